/*
 * Result callback that carries the requested action and either the result text or a failure
 * reason.
 */
package com.selnotro.network.example;

/**
 * AsyncHttp 的结果回调，在创建 AsyncHttp 的线程上执行
 */
public interface AsyncHttpCallBack {
	void onSuccess(NetWorkAction action, String result);

	void onFail(NetWorkAction action, String reason);
}
