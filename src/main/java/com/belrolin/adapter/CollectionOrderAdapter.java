/*
 * Lists goods entries, binding each row's picture, name and price from an AllGoodsBean in the list
 * given to the constructor. Each row's child views are looked up once, when its layout is
 * inflated, and then cached in the view's tag for reuse.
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
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class CollectionOrderAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<AllGoodsBean> mList = null;
    /**
     * Shared scratch field that each getView call overwrites; it holds only the holder of the row
     * being bound.
     */
    private OrderItemHolder itemHolder = null;

    public CollectionOrderAdapter(Context context,
                          List<AllGoodsBean> list) {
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
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order, not the goods themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child lookups are cached; a recycled row reuses the holder from its tag.
        if(convertView == null) {
            itemHolder = new OrderItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_order_list_item,null);
            itemHolder.urlImage = convertView.findViewById(R.id.order_url);
            itemHolder.nameText = convertView.findViewById(R.id.order_name);
            itemHolder.priceText = convertView.findViewById(R.id.order_pirce);
            convertView.setTag(itemHolder);
        }else{
            itemHolder = (OrderItemHolder) convertView.getTag();
        }
        // The bean holds a relative picture path, so the icon base address is prefixed to it.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getPicUrl(), itemHolder.urlImage, 0);
        itemHolder.nameText.setText(mList.get(position).getGoodsName());
        // Every field is rebound on each call, because a recycled row still shows the previous
        // item's values.
        itemHolder.priceText.setText("¥  " + mList.get(position).getGoodsPrice());
        return convertView;
    }

    class OrderItemHolder {
        ImageView urlImage;    //图片
        TextView nameText;       //商品 名
        TextView priceText;    //价格

    }
}
