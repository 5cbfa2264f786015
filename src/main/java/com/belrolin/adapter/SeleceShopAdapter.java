/*
 * Feeds a list of stores, showing a picture, name, distance and address for each SeleceShopBean.
 * setUpdata swaps in a new list and redraws, so getCount, getItem and getView read whichever list
 * was set last. The inflater is built once in the constructor and reused for every new row.
 * Recycled rows carry their view holder in the tag, so the views are looked up only when a row is
 * first inflated.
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
import com.belrolin.bean.SeleceShopBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

/**
 * @explain 选择门店BaseAdapter类
 */

public class SeleceShopAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context so each new row inflates without looking the
     * service up again.
     */
    private LayoutInflater inflater = null;
    private Context mContext = null;
    private List<SeleceShopBean> seleceShopBeanList = null;
    private SeleceShopViewHolder viewHolder = null;

    public SeleceShopAdapter(Context context, List<SeleceShopBean> seleceShopBeanList) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.seleceShopBeanList = seleceShopBeanList;
    }

    //Update Data
    public void setUpdata(List<SeleceShopBean> seleceShopBeanList) {
        // Replacing the reference and notifying makes the list re-read its count and rows from the
        // new data on the next layout.
        this.seleceShopBeanList = seleceShopBeanList;
        notifyDataSetChanged();
    }


    /*
    *  大小
    */
    @Override
    public int getCount() {
        return seleceShopBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return seleceShopBeanList.get(position);
    }

    /*
    *  下标
    */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
    *  视图
    */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row, so the layout is inflated and its four views are
        // stored in a new holder.
        if (convertView == null) {
            viewHolder = new SeleceShopViewHolder();
            convertView = inflater.inflate(R.layout.selece_shop_itme, null);
            viewHolder.shopImageView = convertView.findViewById(R.id.shopImageView);
            viewHolder.shopName = convertView.findViewById(R.id.shopName);
            viewHolder.shopPositionInfo = convertView.findViewById(R.id.shopPositionInfo);
            viewHolder.shopAddres = convertView.findViewById(R.id.shopAddres);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SeleceShopViewHolder) convertView.getTag();
        }

        // The picture address is the shared icon base URL followed by the store's picture path;
        // the trailing 6 is passed unchanged to ImageUtils.
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + seleceShopBeanList.get(position).getStorePics(), viewHolder.shopImageView, 6);
        viewHolder.shopName.setText(seleceShopBeanList.get(position).getStoreName());
        // The distance is turned into text with a km suffix, so a distance of 2.5 shows as 2.5km.
        viewHolder.shopPositionInfo.setText(String.valueOf(seleceShopBeanList.get(position).getDistance()) + "km");
        viewHolder.shopAddres.setText(seleceShopBeanList.get(position).getStoreAddress());


        return convertView;
    }


    class SeleceShopViewHolder {
        private ImageView shopImageView;
        private TextView shopName;
        private TextView shopPositionInfo;
        private TextView shopAddres;
    }


}
