/*
 * ViewPager adapter for home-page advertisements, paging over ImageViews the caller builds in a
 * two-row grid. It uses the same position/size%2 row and position%size column mapping as the goods
 * carousel. Fewer than two ads give a page count equal to the list size, 0 or 1; more give
 * Integer.MAX_VALUE for endless swiping. A tap opens either a web page or a goods detail screen,
 * using data the caller stored on each view.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.bean.home.Advertisement;

import java.util.List;

public class AdapterHomeCarousel extends PagerAdapter {

    //首页轮播图图片
    private List<Advertisement> hCarouselFigure = null;

    private ImageView[][] mImageViews;

    /**
     * 页面传递下来的参数
     */
    public AdapterHomeCarousel(List<Advertisement> hCarouselFigure, ImageView[][] mImageViews) {
        this.mImageViews = mImageViews;
        this.hCarouselFigure = hCarouselFigure;
    }

    @Override
    public int getCount() {
        // With an empty list the count is 0, so no page is ever created.
        return hCarouselFigure.size() < 2 ? hCarouselFigure.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        int size = hCarouselFigure.size();
        // Mirrors the instantiateItem mapping so each removal matches the view that was added.
        if(size == 1){
            ((ViewPager) container).removeView(mImageViews[position/size%2][0]);
        }
        else{
            ((ViewPager) container).removeView(mImageViews[position/size%2][position%size]);
        }
    }


    /**
     * getTransitionName below needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Object instantiateItem(View container, int position) {
        int size = hCarouselFigure.size();
        View view = null;
        if(size == 1){
            view = mImageViews[position/size%2][0];
            ((ViewPager) container).addView(view);
        }
        else{
            // Only the multi-ad path sets adjust-bounds and FIT_XY scaling. A single ad keeps
            // whatever settings the caller gave it.
            final ImageView imageView = mImageViews[position/size%2][position%size];
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view = imageView;

            ((ViewPager) container).addView(imageView);
        }

        //获取广告图图片绑定的url作为 类似ID
        final String transitionName = view.getTransitionName();
        final int type = view.getBaseline();

        /**
         * 设置广告图监听
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context mContext = MainApplication.mContext;
                Intent intent;
                // Type 1 opens the link in WebviewActivity. Any other type opens
                // GoodDetailActivity, with the same string used as the goods id.
                if (type == 1) {
                    intent = new Intent(mContext, WebviewActivity.class);
                    // The suffix begins with "&", so the stored link is expected to already carry
                    // a query string.
                    intent.putExtra("url", transitionName + "&from=app");
                    intent.putExtra("flag", "6");
                } else {
                    intent = new Intent(mContext, GoodDetailActivity.class);
                    intent.putExtra("goodID", transitionName);
                }
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 获取广告图上的链接
     */
    private String getUrl(Context context, String url) {
        // Appends the marker as a new "?" query, unlike the "&from=app" used in the click handler.
        url += "?from=app";
        return url;
    }
}
