/*
 * Null-safe empty and non-empty tests for strings. Whitespace counts as content.
 */
package com.selnotro.baselib.util;

/**
 * 字符串工具类
 */
public class StringHelper {

	/**
	 * null 或长度为 0 时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
