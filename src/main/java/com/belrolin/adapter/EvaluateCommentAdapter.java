/*
 * Binds a list of goods comment beans to list rows showing avatar, nickname, comment time, a star
 * rating, the comment text and a grid of attached pictures. getView reuses recycled rows through a
 * holder kept in the row's tag. It then rebuilds the row's picture list from the bean's
 * comma-separated picture string, prefixing each name with MainApplication.URL_ICON_ADDRESS. That
 * list feeds both a GridGoodsImageAdapter and the PictureSelector preview opened by tapping a grid
 * cell, so the Context given to the constructor must be an Activity for the cast in the click
 * listener. setUpdata swaps in a new list and redraws.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.EvaluateGoodsBean;
import com.belrolin.utils.ImageUtils;
import com.belrolin.view.MyGridView;
import com.belrolin.view.RatingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情评论的adapter
 */
public class EvaluateCommentAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    private EvaluateCommentViewHolder holder;
    private Context mContext;
    private List<EvaluateGoodsBean> evaluateBeanList;
    /**
     * Style resource handed to PictureSelector.themeStyle when a picture is previewed.
     */
    private int themeId;//选择照片风格

    public EvaluateCommentAdapter(Context mContext, List<EvaluateGoodsBean> evaluateBeanList) {
        this.holder = null;
        this.mContext = null;
        // This empty list is replaced three lines below by the caller's list, which is kept by
        // reference.
        this.evaluateBeanList = new ArrayList<EvaluateGoodsBean>();
        this.themeId = R.style.picture_default_style;
        this.mContext = mContext;
        this.evaluateBeanList = evaluateBeanList;
    }

    /**
     * Replaces the list reference wholesale; notifyDataSetChanged makes the list call getCount and
     * getView again against it, so the new list must not be null.
     */
    public void setUpdata(List<EvaluateGoodsBean> evaluateBeanList) {
        this.evaluateBeanList = evaluateBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return evaluateBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluateBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when setUpdata reorders the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no recycled row, the layout is inflated once and its child views are cached in a
        // new holder set as the row's tag; a recycled row hands that holder back through getTag.
        if (convertView == null) {
            holder = new EvaluateCommentViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.evaluate_comment_adapter, null);
            holder.evaluate_head_image = (ImageView) convertView.findViewById(R.id.evaluate_head_image);
            holder.evaluate_name = (TextView) convertView.findViewById(R.id.evaluate_name);
            holder.evaluate_time = (TextView) convertView.findViewById(R.id.evaluate_time);
            holder.evaluater_rating_bar = (RatingBar) convertView.findViewById(R.id.evaluater_rating_bar);
            holder.evaluate_context = (TextView) convertView.findViewById(R.id.evaluate_context);
            holder.evaluateGridView = (MyGridView) convertView.findViewById(R.id.evaluateGridView);
            convertView.setTag(holder);
        } else {
            holder = (EvaluateCommentViewHolder) convertView.getTag();
        }
        //头像
        ImageUtils.setHeadImageView(mContext, MainApplication.URL_ICON_ADDRESS+evaluateBeanList.get(position).getHeadPicUrl(), holder.evaluate_head_image, 6);
        //昵称
        holder.evaluate_name.setText(evaluateBeanList.get(position).getNickName());
        //评论时间
        holder.evaluate_time.setText(evaluateBeanList.get(position).getCommentTime());
        //设置评分
        holder.evaluater_rating_bar.setClickable(false);//不能点击点星
        holder.evaluater_rating_bar.setStar(Float.valueOf(evaluateBeanList.get(position).getGoodsLev()));
        //评论内容
        holder.evaluate_context.setText(evaluateBeanList.get(position).getContent());

        // A fresh list per bind, declared final so the grid click listener below captures this
        // row's pictures rather than another row's.
        final List<LocalMedia> sList = new ArrayList<>();
        String picUrls = evaluateBeanList.get(position).getPicUrls();
        if (!TextUtils.isEmpty(picUrls)){
            // Example: "a.jpg,b.jpg" splits into two entries with base+"a.jpg" and base+"b.jpg". A
            // value without a comma becomes one entry. A trailing comma adds no empty entry,
            // because split drops trailing empty strings.
            if (picUrls.contains(",")) {
                String[] picStrs = picUrls.split(",");
                for (String str:picStrs){
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(MainApplication.URL_ICON_ADDRESS+str);
                    // Path and cut path both get the same full URL.
                    localMedia.setCutPath(MainApplication.URL_ICON_ADDRESS+str);
                    sList.add(localMedia);
                }
            }else {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(MainApplication.URL_ICON_ADDRESS+picUrls);
                localMedia.setCutPath(MainApplication.URL_ICON_ADDRESS+picUrls);
                sList.add(localMedia);
            }
            GridGoodsImageAdapter gridGoodsImageAdapter = new GridGoodsImageAdapter(mContext,sList);
            holder.evaluateGridView.setAdapter(gridGoodsImageAdapter);
            // The listener's position parameter shadows the row position: it is the tapped cell's
            // index and becomes the first picture shown in the preview.
            holder.evaluateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //预览图片
                    PictureSelector.create((Activity) mContext).themeStyle(themeId).openExternalPreview(position, sList);
                }
            });
        } else {
            // Clearing both the adapter and the listener keeps a recycled row from showing or
            // previewing the pictures of the row it displayed before.
            holder.evaluateGridView.setAdapter(null);
            holder.evaluateGridView.setOnItemClickListener(null);
        }


        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class EvaluateCommentViewHolder {
        MyGridView evaluateGridView;//评论图片
        TextView evaluate_name;//姓名
        TextView evaluate_time;//评论时间
        TextView evaluate_context;//评论内容
        RatingBar evaluater_rating_bar;//评分
        ImageView evaluate_head_image;//头像
    }
}
