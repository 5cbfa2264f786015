/*
 * Pages through a caller-supplied list of views and opens a full-screen preview of the media list
 * when a page is tapped. The views list sets the page count and is used to add and remove pages.
 * The media list is only handed to the preview, which starts at the tapped page's index, so both
 * lists must line up by position.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrolin.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

//查看大图的首页滑动
public class GoodDtailViewPager extends PagerAdapter {

    private Context context = null;
    private List<View> views = null;//需要滑动的控件
    private List<LocalMedia> localMediaList = null;//所有图片的点击元素指向
    /**
     * Style resource passed to the preview; it is never reassigned in this class.
     */
    private int themeId = R.style.picture_default_style;//查看大图配置对象

    public GoodDtailViewPager(Context context, List<LocalMedia> localMediaList, List<View> views) {
        super();
        this.context = context;
        this.views = views;
        this.localMediaList = localMediaList;
    }

    //返回数据的size
    @Override
    public int getCount() {
        // The count follows views, not localMediaList, so a longer media list is only reachable by
        // swiping inside the preview.
        return views.size();
    }
    //初始化item的View对象
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        //确定当前滑动的View
        View itemView = views.get(position);
        // The listener captures position, so a tap opens the preview at the same index in
        // localMediaList. The context must be an Activity, or the cast in onClick throws
        // ClassCastException.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入查看大图
                PictureSelector.create((Activity) context)
                        .themeStyle(themeId)
                        .openExternalPreview(position, localMediaList);
            }
        });
        container.addView(itemView);
        return itemView;
    }
    //判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是相同的
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's key is the view itself, because instantiateItem returns the view it added.
        return view == (object);
    }
    //销毁item的View对象
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is looked up by position rather than taken from object; since each page's key
        // is its own view, both give the same view.
        View view = views.get(position);
        container.removeView(view);
    }



}
