/*
 * Binds the goods inside one user order row, a list of OrderGoodBean, to rows of the nested goods
 * ListView. Rows are reused through a view holder kept in the tag. Each row shows the image, name,
 * a size-or-number line, price and count. OrderAdapter creates a new instance for each order row
 * it binds.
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
 * 用户订单  商品
 *
 */

public class OrderGoodsAdapter extends BaseAdapter {

    /**
     * Scratch holder shared by all getView calls; it is valid only during one bind.
     */
    private OrderGoodsViewHolder holder = null;
    private Context mContext = null;
    private List<OrderGoodBean> mList = null;

    public OrderGoodsAdapter(Context mContext, List<OrderGoodBean> mList) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            holder = new OrderGoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_good_list_item, null);
            // The generic findViewById infers each field's view type, so no casts are needed.
            holder.picUrl_view = convertView.findViewById(R.id.ordergoods_url);
            holder.goodName_view = convertView.findViewById(R.id.good_name);
            holder.metrial_view = convertView.findViewById(R.id.material_tv);
            holder.price_view = convertView.findViewById(R.id.order_goods_prices);
            holder.num_view = convertView.findViewById(R.id.order_goods_number);
            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) convertView.getTag();
        }
        // The image address is the shared base address followed by the item's picture path.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getPicUrl(), holder.picUrl_view, 0);
        holder.goodName_view.setText(mList.get(position).getGoodsName());

        //判断size
        if (!TextUtils.isEmpty(mList.get(position).getSizeName())) {
            // Size wins over goods number: with size "L" and number "A1", the line reads 尺码：L. The
            // number is shown only when size is empty. When both are empty the text is cleared, so
            // a reused row does not keep the old value.
            holder.metrial_view.setText("尺码：" + mList.get(position).getSizeName());
        } else if (!TextUtils.isEmpty(mList.get(position).getGoodsNumber())) {
            holder.metrial_view.setText("已选择：" + mList.get(position).getGoodsNumber());
        } else {
            holder.metrial_view.setText("");
        }

        // Price and count are shown as read, with a currency sign and an "X " prefix added.
        holder.price_view.setText("¥ " + mList.get(position).getGoodsPrice());
        holder.num_view.setText("X " + mList.get(position).getGoodsNum());
        return convertView;
    }

    /**
     * Child views of one goods row, kept as that row's tag.
     */
    class OrderGoodsViewHolder {
        ImageView picUrl_view;
        TextView goodName_view;
        TextView metrial_view;
        TextView price_view;
        TextView num_view;
    }
}
