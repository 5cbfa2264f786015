/*
 * ViewPager whose swipe paging can be switched off and on through setSlide.
 */
package com.belrolin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends ViewPager {

    //是否可以进行滑动
    private boolean isSlide = false;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainViewPager(Context context) {
        super(context);
    }

    //设置是否能进行滑动
    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While isSlide is false, which is the default, the pager never intercepts touches, so
        // drags reach the child pages instead of turning pages.
        return isSlide && super.onInterceptTouchEvent(event);
    }

}
