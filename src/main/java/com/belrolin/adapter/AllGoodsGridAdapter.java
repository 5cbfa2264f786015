/*
 * Grid adapter for goods, showing each item's image, name and price. The caller can swap in a new
 * list with setUpdata, which redraws the grid. Row views are recycled through a holder kept in
 * each view's tag.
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

/**
 * @desc 全部商品网格适配器
 */

public class AllGoodsGridAdapter extends BaseAdapter {
    private AllGoodsViewHolder viewHolder = null;
    private Context mContext = null;
    private List<AllGoodsBean> allGoodsBeanList = null;

    /**
     * Keeps the caller's list itself and tells the grid to redraw, so getCount and getView read
     * the new list from then on.
     */
    public void setUpdata(List<AllGoodsBean> allGoodsBeanList) {
        this.allGoodsBeanList = allGoodsBeanList;
        notifyDataSetChanged();
    }


    public AllGoodsGridAdapter(Context mContext, List<AllGoodsBean> allGoodsBeanList) {
        this.mContext = mContext;
        this.allGoodsBeanList = allGoodsBeanList;//刚初始化的商品
    }

    @Override
    public int getCount() {
        return allGoodsBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return allGoodsBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated only when there is no recycled view. Otherwise the cached holder
        // is reused.
        if (view == null) {
            viewHolder = new AllGoodsViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.all_goods_grid_adapter, null);
            viewHolder.all_goods_image = (ImageView) view.findViewById(R.id.all_goods_image);
            viewHolder.all_goods_title = (TextView) view.findViewById(R.id.all_goods_title); //文字部分
            viewHolder.all_goods_price = (TextView) view.findViewById(R.id.all_goods_price); //文字部分
            view.setTag(viewHolder);
        } else {
            viewHolder = (AllGoodsViewHolder) view.getTag();
        }
        //图片地址
        ImageUtils.setImageView(mContext, MainApplication.URL_ICON_ADDRESS + allGoodsBeanList.get(i).getPicUrl(),
                viewHolder.all_goods_image, 0);

        viewHolder.all_goods_title.setText(allGoodsBeanList.get(i).getGoodsName());

        // The price is shown as stored, with "¥" in front and no further formatting.
        viewHolder.all_goods_price.setText("¥" + allGoodsBeanList.get(i).getGoodsPrice());

        return view;
    }

    class AllGoodsViewHolder {
        ImageView all_goods_image;
        TextView all_goods_title;
        TextView all_goods_price;
    }
}
