/*
 * One named request value; the value's type decides how BaseHttp's helpers send it.
 */
package com.selnotro.network.common;

/**
 * 请求参数：值为 String、File 或 Bitmap
 */
public class RequestParameter {
	public String key;
	/**
	 * Kept as Object. BaseHttp picks String, File or Bitmap with instanceof and skips any other
	 * type.
	 */
	private Object value;

	public RequestParameter(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
