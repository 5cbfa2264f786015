/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the
 * picker's file helpers. Written from the app's calls.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

	private PictureFileUtils() {
	}

	/**
	 * Deletes the files in the picker's cache folder (its compressed or cropped copies). This
	 * stand-in hands back the picked files themselves, which stay.
	 */
	public static void deleteCacheDirFile(Context context) {
		File[] files = new File(context.getCacheDir(), "picture_selector").listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}
}
