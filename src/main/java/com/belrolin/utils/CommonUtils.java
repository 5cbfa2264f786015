package com.belrolin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrolin.activity.MainApplication;
import com.belrolin.net.NetWorkAction;

/**
 * Keeps the last reply of some requests (login, user info, first pages) by action, so they
 * outlive the app; "" clears one. Also screen size helpers.
 */
public class CommonUtils {
    private static final String JSON_CACHE = "json_cache";

    private static SharedPreferences preferences() {
        return MainApplication.mContext.getSharedPreferences(JSON_CACHE, Context.MODE_PRIVATE);
    }

    public static void savaJsonData(NetWorkAction action, String json) {
        preferences().edit().putString(action.name(), json).commit();
    }

    /**
     * The saved text, or "" when none is saved.
     */
    public static String getJsonData(NetWorkAction action) {
        return preferences().getString(action.name(), "");
    }

    public static int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
