/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the picture
 * shown with a shared page, from an address, a drawable or a bitmap. Written from the app's calls
 * (utils.ShareUtils). No platform is reached here, so it keeps nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
