/*
 * Holds the server base address, which initNetWork reads from a system property.
 */
package com.selnotro.network.common;

import android.content.Context;

/**
 * 网络请求应用上下文
 */
public class NetWorkApplication {
	/** 服务器地址的设置（系统属性），未设时为本机 8080 端口 */
	public static final String WEB_PATH_PROPERTY = "selnotro.webpath";

	/**
	 * Null until initNetWork runs, so getWebPath returns null before that call.
	 */
	private static String webPath;

	/**
	 * 读取服务器地址，须在创建 AsyncHttp 之前调用
	 */
	public static void initNetWork(Context context) {
		// The property is read only at this call, so a value set later needs another initNetWork
		// call.
		webPath = System.getProperty(WEB_PATH_PROPERTY, "http://127.0.0.1:8080");
	}

	public static String getWebPath() {
		return webPath;
	}
}
