/*
 * Null-tolerant emptiness checks: null counts as empty for both arrays and maps.
 */
package com.selnotro.baselib.util;

import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionHelper {

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
