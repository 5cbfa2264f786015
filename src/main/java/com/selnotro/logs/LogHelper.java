/*
 * Thin wrapper that sends info messages to the MyLogger obtained for a tag.
 */
package com.selnotro.logs;

import com.selnotro.baselib.util.MyLogger;

/**
 * 日志类：按 tag 取得，写入 MyLogger 的同名日志（logcat 与日志文件）
 */
public class LogHelper {
	private MyLogger logger;

	private LogHelper(String tag) {
		logger = MyLogger.getLogger(tag);
	}

	public static LogHelper getInstance(String tag) {
		// Makes a new wrapper on each call; this class caches nothing.
		return new LogHelper(tag);
	}

	public void info(String message) {
		logger.info(message);
	}
}
