/*
 * Binds the goods of one order, a list of OrderGoodBean, to rows in the order detail view. Rows
 * are reused through a view holder kept in each row's tag. Each row shows an image, a name, a
 * material-or-size line, a price and a quantity.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

/**
 * 订单详情商品
 *
 */
public class OrderDetailGoodsAdapter extends BaseAdapter {

    /**
     * Scratch holder shared by all getView calls; it is valid only while one row is being bound.
     */
    private OrderDetailGoodsViewHolder holder = null;
    private Context mContext = null;
    private List<OrderGoodBean> mList = null;

    public OrderDetailGoodsAdapter(Context mContext, List<OrderGoodBean> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            holder = new OrderDetailGoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_good_list_item, null);
            // The generic findViewById infers each holder field's type, so no casts are needed
            // here.
            holder.picUrl_view = convertView.findViewById(R.id.ordergoods_url);
            holder.goodName_view = convertView.findViewById(R.id.good_name);
            holder.metrial_view = convertView.findViewById(R.id.material_tv);
            holder.price_view = convertView.findViewById(R.id.order_goods_prices);
            holder.num_view = convertView.findViewById(R.id.order_goods_number);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailGoodsViewHolder) convertView.getTag();
        }
        // The image address is the shared base address followed by the item's picture path.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getPicUrl(), holder.picUrl_view, 0);
        holder.goodName_view.setText(mList.get(position).getGoodsName() );

        //判断size
        if (!TextUtils.isEmpty(mList.get(position).getMaterialName())) {
            // Material wins over size: with material "Wool" and size "L", the line reads 已选择：Wool.
            // Size is shown only when the material is empty. When both are empty the text is
            // cleared, so a reused row keeps no old value.
            holder.metrial_view.setText("已选择：" + mList.get(position).getMaterialName());
        } else if (!TextUtils.isEmpty(mList.get(position).getSizeName())) {
            holder.metrial_view.setText("尺码：" + mList.get(position).getSizeName());
        } else {
            holder.metrial_view.setText("");
        }

        // Price and count are shown as read from the bean, with a currency sign and an "X " prefix
        // added.
        holder.price_view.setText("¥ " + mList.get(position).getGoodsPrice());
        holder.num_view.setText("X " + mList.get(position).getGoodsNum());
        return convertView;
    }

    /**
     * Child views of one goods row, kept as that row's tag.
     */
    class OrderDetailGoodsViewHolder {
        ImageView picUrl_view;
        TextView goodName_view;
        TextView metrial_view;
        TextView price_view;
        TextView num_view;
    }
}
