/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. Written from
 * the app's calls. Sharing and signing in through the social platforms are outside services that
 * are not rebuilt here: getPlatformInfo answers at once with onError, and no request is ever
 * pending for onActivityResult to finish.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {

	/** The action reported to the listener: fetching the user's platform info. */
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** Hands back the result of a platform's screen; this stand-in never starts one. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Signs in with the platform to get the user's info (openid...): not available here. */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart(platform);
		listener.onError(platform, ACTION_GET_PROFILE,
				new UnsupportedOperationException("signing in with " + platform + " is not available here"));
	}
}
