/*
 * Lists the goods in an order, showing for each the first of its pictures, its name, model number,
 * unit price and quantity from a GoodInfoBean. Row views are inflated once and cached in a holder
 * stored in the view's tag, then rebound with each item's values. The picture field may hold
 * several comma-separated paths, and only the first one is loaded.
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
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DzOrderGoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodInfoBean> mList = null;
    /**
     * Scratch field that each getView call overwrites; it holds only the holder of the row being
     * bound.
     */
    private DzGoodsItemHolder itemHolder = null;

    public DzOrderGoodsListAdapter(Context context,
                           List<GoodInfoBean> list) {
        this.mContext = context;
        this.mList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given; otherwise the cached holder
        // is read from the tag.
        if(null == convertView) {
            itemHolder = new DzGoodsItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_goods_list_adapter,null);
            itemHolder.ordergoods_url = (ImageView) convertView.findViewById(R.id.ordergoods_url);
            itemHolder.order_name = (TextView) convertView.findViewById(R.id.order_name);
            itemHolder.order_goods_prices = (TextView) convertView.findViewById(R.id.order_goods_prices);
            itemHolder.orderMl = (TextView) convertView.findViewById(R.id.orderMl);
            itemHolder.order_goods_number = (TextView) convertView.findViewById(R.id.order_goods_number);
            convertView.setTag(itemHolder);
        }else{
            itemHolder = (DzGoodsItemHolder) convertView.getTag();
        }
        // Splits the comma-separated picture paths, so "a.jpg,b.jpg" gives [a.jpg, b.jpg] and
        // a.jpg is loaded. A value without a comma becomes a one-element list, so index 0 always
        // exists; an empty value yields an empty path.
        List<String> tempPicList = new ArrayList<>();
        if(mList.get(position).getPicUrl().contains(",")){
            String[] temPly = mList.get(position).getPicUrl().split(",");
            tempPicList.addAll(Arrays.asList(temPly));
        }else{
            tempPicList.add(mList.get(position).getPicUrl());
        }
        // The picture path is relative, so the icon base address is prefixed to it.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + tempPicList.get(0), itemHolder.ordergoods_url, 6);
        itemHolder.order_name.setText(mList.get(position).getGoodsName());
        itemHolder.orderMl.setText("商品版型号: "+ mList.get(position).getGoodsNumber());
        itemHolder.order_goods_prices.setText("¥ " + mList.get(position).getGoodsPrice());
        // The quantity is shown with an "X " prefix, so a count of 2 reads "X 2".
        itemHolder.order_goods_number.setText("X " + mList.get(position).getNum());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    class DzGoodsItemHolder {
        ImageView ordergoods_url;   //商品图片
        TextView order_name;    //商品的name
        TextView order_goods_prices;   //商品的 价格
        TextView orderMl;  //商品 的版型号
        TextView order_goods_number; //商品的数量
    }


}
