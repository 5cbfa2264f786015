/*
 * Reads a whole UTF-8 text file into one string, dropping line breaks, and turns any read failure
 * into an empty string.
 */
package com.selnotro.baselib.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件工具类
 */
public class FileHelper {

	/**
	 * 读取文本文件，各行直接相连（不含换行符），文件不存在或读取失败时返回 ""
	 */
	public static String readFile(String path) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			// A missing or unreadable file, or a failure partway through reading, surfaces as
			// IOException and gives "". Any text read before a later failure is discarded.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					// A failure while closing is ignored, so the text already read is still
					// returned.
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return builder.toString();
	}
}
