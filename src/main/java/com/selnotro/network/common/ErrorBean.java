package com.selnotro.network.common;

/**
 * 网络请求的错误信息，以 JSON 返回给调用者
 */
public class ErrorBean {
	/** HTTP 状态码，或 529xx 表示本地异常 */
	public int errorCode;
	public String errorName;
	public String exceptionDesc;
}
