package com.selnotro.network.common;

/**
 * 请求类型
 */
public enum NetRequestType {
	/** GET，返回文本 */
	REQUEST_JSONGET,
	/** GET，下载到文件 */
	REQUEST_FILEGET,
	/** POST，表单键值对 */
	REQUEST_VALUEPOST,
	/** POST，multipart 表单（含文件） */
	REQUEST_FORMPOST
}
