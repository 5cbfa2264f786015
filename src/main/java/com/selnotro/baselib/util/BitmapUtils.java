/*
 * Renders a drawable onto an ARGB_8888 bitmap and returns its PNG bytes as a single Base64 line.
 */
package com.selnotro.baselib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

	/**
	 * Drawable 按其固有大小（无固有大小时 1x1）画成 PNG，返回 Base64 文本
	 */
	public static String drawableToBase64(Drawable drawable) {
		// A drawable without an intrinsic size reports -1. The max turns that into 1, because
		// createBitmap rejects sizes of 0 or less.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		bitmap.recycle();
		// NO_WRAP keeps the whole encoding on one line, with no line breaks. The bitmap was
		// already recycled, since only its compressed bytes are needed.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
