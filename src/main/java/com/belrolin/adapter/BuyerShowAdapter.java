/*
 * Serves a list of pictures to a ViewPager as a looping carousel, drawing each page from a two-row
 * grid of ImageViews that the caller builds in advance. A page position maps to row (position /
 * size) % 2 and column position % size, so each pass through the list uses the other row, and the
 * page leaving the screen is not the one being added. For example, with three pictures, position 7
 * maps to row 0, column 1. instantiateItem and destroyItem use the same mapping, so the view a
 * page adds is the view it later removes. Tapping a page opens a full-screen preview of the whole
 * list, starting at that picture.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belrolin.R;
import com.belrolin.activity.BuyerShowActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnotro.baselib.util.SharePreferenceHelper;

import java.util.List;

public class BuyerShowAdapter extends PagerAdapter {
	/**
	 * Needs two rows, each with at least as many views as there are pictures; the row index is
	 * always 0 or 1.
	 */
	private ImageView[][] mImageViews;
	private Context mContext;
	private List<LocalMedia> hCarouselFigure = null;

	private int themeId = R.style.picture_default_style;

	/**
	 * The activity is kept as the Context because the click handler casts it back to Activity to
	 * start the preview.
	 */
	public BuyerShowAdapter(BuyerShowActivity mContext, List<LocalMedia> hCarouselFigure, ImageView[][] mImageViews) {
		this.mContext = mContext;
		this.mImageViews = mImageViews;
		this.hCarouselFigure = hCarouselFigure;

	}

	@Override
	public int getCount() {
		// A near-unlimited page count keeps swiping going; positions are folded back into the list
		// by modulo. One picture is one page: no carousel.
		return hCarouselFigure.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	/**根据position移除View，对两组imageView进行循环使用
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The list must not be empty, because its size is used as a divisor.
		int maxSize = hCarouselFigure.size();
		if(maxSize == 1){
			((ViewPager) container).removeView(mImageViews[(position/maxSize)%2][0]);
		}else{
			((ViewPager) container).removeView(mImageViews[(position / maxSize) % 2][position % maxSize]);
		}
	}

	/**根据position添加View，两组imageView交替显示，模拟无限轮播
	 */

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public Object instantiateItem(View container, final int position) {

		View view = null;
		int maxSize = hCarouselFigure.size();
		// With one picture, getCount is 1, so the position is always 0 and this gives row 0,
		// column 0.
		if(maxSize == 1){
			//只有一条不需要无限轮播，直接使用第一个即可
			view = mImageViews[(position/maxSize)%2][0];
			((ViewPager) container).addView(view, 0);
		}else{
			//按position选取组和组内位置
			((ViewPager) container).addView(mImageViews[(position / maxSize) % 2][position % maxSize], 0);
			view = mImageViews[(position / maxSize) % 2][position % maxSize];
		}

		view.getTransitionName();

		// The listener captures this page's position and folds it back into the list. For example,
		// with three pictures, position 7 opens the preview at index 1.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//预览图片 可长按保存，可自由放大，缩小
				PictureSelector.create((Activity)mContext)
						.themeStyle(themeId)
						.openExternalPreview(position % hCarouselFigure.size(), hCarouselFigure);
			}
		});
		// The returned view is the key that isViewFromObject later compares.
		return view;

	}
	/**
	 * Appends the preference stored under "md5" to any URL that carries a "&uid=" parameter; any
	 * other URL is returned unchanged.
	 */
	private String getUrl(Context context, String imageUrl){
		if(imageUrl.contains("&uid=")){
			imageUrl = imageUrl + SharePreferenceHelper.getString(context, "md5");
		}
		return imageUrl;
	}
}
