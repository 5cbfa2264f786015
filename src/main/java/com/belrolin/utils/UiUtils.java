/*
 * dip2px uses CommonUtils' rounding; getScreenWidth reads the current display width in pixels;
 * neither needs a Context.
 */
package com.belrolin.utils;

import com.belrolin.activity.MainApplication;

/**
 * Screen helpers on the application context.
 */
public class UiUtils {
    public static int dip2px(int dip) {
        return CommonUtils.dip2px(MainApplication.mContext, dip);
    }

    public static int getScreenWidth() {
        return MainApplication.mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
