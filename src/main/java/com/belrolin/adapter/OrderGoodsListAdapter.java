/*
 * Binds the goods shown on the order confirmation screen, a list of OrderConfirmGoodsListBean, to
 * list rows. Rows are reused through a view holder in the tag, and each bind fills the image,
 * name, goods number, price and quantity from the bean at that position.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.OrderConfirmGoodsListBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

/**
 *订单确认页面商品列表Adapter
 *
 */
public class OrderGoodsListAdapter extends BaseAdapter {
    /**
     * Scratch holder shared by all getView calls; it points at the row being bound only during one
     * call.
     */
    private OrderGoodsListViewHolder holder = null;
    private Context mContext = null;

    private List<OrderConfirmGoodsListBean> mList = null;
    public OrderGoodsListAdapter(Context mContext, List<OrderConfirmGoodsListBean> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and looks up children only when there is no row to reuse; a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new OrderGoodsListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_goods_list_adapter, null);
            holder.ordergoods_url = (ImageView) convertView.findViewById(R.id.ordergoods_url);
            holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
            holder.order_goods_prices = (TextView) convertView.findViewById(R.id.order_goods_prices);
            holder.orderMl = (TextView) convertView.findViewById(R.id.orderMl);
            holder.order_goods_number = (TextView) convertView.findViewById(R.id.order_goods_number);

            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsListViewHolder) convertView.getTag();
        }
        // The image address is the shared base address followed by the item's picture path.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getPicUrl(), holder.ordergoods_url, 6);
        holder.order_name.setText(mList.get(position).getGoodsName());
        // Labels the goods number, so a number "A1" reads 商品编号: A1.
        holder.orderMl.setText("商品编号: "+ mList.get(position).getGoodsNumber());
        holder.order_goods_prices.setText("¥ " + mList.get(position).getGoodsPrice());
        // Quantity comes from getNum and is shown with an "X " prefix, so 2 reads X 2.
        holder.order_goods_number.setText("X " + mList.get(position).getNum());
        return convertView;
    }

    /**
     * Child views of one confirmation goods row, kept as that row's tag.
     */
    class OrderGoodsListViewHolder {
        ImageView ordergoods_url;
        TextView order_name;
        TextView order_goods_prices;
        TextView orderMl;
        TextView order_goods_number;
    }
}
