package com.selnotro.network.common;

/**
 * 文件上传、下载的进度回调
 */
public interface AsyncProgressCallBack {
	/**
	 * @param id 请求编号
	 * @param percent 已完成的百分比
	 */
	void progress(int id, int percent);

	void onSucceed(int id);

	void onFailed(int id);
}
