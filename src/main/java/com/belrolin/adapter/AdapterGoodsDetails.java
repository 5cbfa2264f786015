/*
 * ViewPager adapter that pages through a list of LocalMedia images using ImageViews the caller
 * builds ahead of time in a two-row grid. When there is more than one image, it reports
 * Integer.MAX_VALUE pages so swiping seems endless. Each position is folded back onto the grid by
 * row position/size%2 and column position%size. Every page shows the same toast when tapped.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belrolin.utils.MyToast;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.SharePreferenceHelper;

import java.util.List;

public class AdapterGoodsDetails extends PagerAdapter{

    //轮播图图片
    private List<LocalMedia> hCarouselFigure = null;

    /**
     * Two rows per image, because a View can have only one parent. With 2 images, neighbouring
     * positions 3, 4 and 5 map to columns 1, 0 and 1, but rows 1, 0 and 0. Pages 3 and 5 therefore
     * get different views.
     */
    private ImageView[][] mImageViews;

    /**
     * 页面传递下来的参数
     */
    public AdapterGoodsDetails(List<LocalMedia> hCarouselFigure, ImageView[][] mImageViews) {
        this.mImageViews = mImageViews;
        this.hCarouselFigure = hCarouselFigure;
    }

    @Override
    public int getCount() {
        // A single image yields one non-scrolling page. Any other size yields the endless count.
        return hCarouselFigure.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        int size = hCarouselFigure.size();
        // The same mapping as instantiateItem, so the removed view is the one that was added. With
        // size 1 the column is always 0.
        if(size == 1){
            ((ViewPager) container).removeView(mImageViews[position/size%2][0]);
        }
        else{
            ((ViewPager) container).removeView(mImageViews[position/size%2][position%size]);
        }
    }


    @Override
    public Object instantiateItem(View container, int position) {
        int size = hCarouselFigure.size();
        View view = null;
        // Example with 3 images at position 7: row 7/3%2 = 0 and column 7%3 = 1.
        if(size == 1){
            ((ViewPager) container).addView(mImageViews[position/size%2][0], 0);
            view = mImageViews[position/size%2][0];
        }
        else{
            ((ViewPager) container).addView(mImageViews[position/size%2][position%size], 0);
            view = mImageViews[position/size%2][position%size];
        }

        //获取广告图图片绑定的url作为 类似ID
        String url = (String) view.getTag();

        /**
         * 设置广告图监听
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToast.showText("我点击了轮播图");
            }
        });

        return view;
    }

    /**
     * 获取广告图上的链接
     */
    private String getUrl(Context context, String url) {
        // Appends the stored "md5" preference value to links containing "&uid=". Other links are
        // returned unchanged.
        if (url.contains("&uid=")) {
            String md5 = SharePreferenceHelper.getString(context, "md5");
            url += md5;
        }
        return url;
    }
}
