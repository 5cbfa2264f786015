/*
 * Checks whether a string is made only of digits.
 */
package com.selnotro.baselib.util;

/**
 * 格式校验工具类
 */
public class FormatHelper {

	/**
	 * 是否全部为数字（至少一位）
	 */
	public static boolean isDigits(String str) {
		if (StringHelper.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit also accepts digits of other scripts, such as full-width digits,
			// not only 0-9.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
