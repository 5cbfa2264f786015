package com.selnotro.network.common;

import java.util.UUID;

/**
 * 网络配置
 */
public class NetConfig {
	/** 当前 multipart 请求的分隔符 */
	public static String BOUNDARY = getBound();

	/**
	 * 生成一个新的 multipart 分隔符
	 */
	public static String getBound() {
		return "----" + UUID.randomUUID().toString().replace("-", "");
	}
}
