/*
 * Reads string values from the app's default SharedPreferences.
 */
package com.selnotro.baselib.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 工具类（应用默认的 SharedPreferences）
 */
public class SharePreferenceHelper {

	/**
	 * 取字符串，不存在时返回 ""
	 */
	public static String getString(Context context, String key) {
		// A value of another type stored under this key makes getString throw ClassCastException
		// instead of returning "".
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
