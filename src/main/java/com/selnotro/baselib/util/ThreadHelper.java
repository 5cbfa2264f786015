/*
 * Formats a throwable together with the place it was thrown, for log lines.
 */
package com.selnotro.baselib.util;

/**
 * 线程与调用栈工具类
 */
public class ThreadHelper {

	/**
	 * 异常说明及其抛出位置，如 "java.io.IOException: x [ GetHttp.java:57 jsonGet ]"
	 */
	public static String getFunctionName(Throwable e) {
		if (e == null) {
			return "";
		}
		StackTraceElement[] sts = e.getStackTrace();
		// A throwable created without a stack trace has an empty array, and then only its toString
		// is returned.
		if (sts == null || sts.length == 0) {
			return e.toString();
		}
		// Element 0 is the innermost frame, where the throwable was created. A frame without that
		// information gives a null file name or a negative line number, and these are printed as
		// they are.
		StackTraceElement st = sts[0];
		return e.toString() + " [ " + st.getFileName() + ":" + st.getLineNumber() + " " + st.getMethodName() + " ]";
	}
}
