/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share of a
 * web page to one platform. Written from the app's calls (utils.ShareUtils). The social platforms
 * are an outside service that is not rebuilt here: share() answers at once with onError.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

	/** The web page of the last share handed over, kept so a test can read what reached here. */
	public static UMWeb lastWeb;

	private SHARE_MEDIA platform;
	private UMWeb web;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** Shares to the platform: not available here. */
	public void share() {
		lastWeb = web;
		if (listener == null) {
			return;
		}
		listener.onStart(platform);
		listener.onError(platform, new UnsupportedOperationException("sharing to " + platform + " is not available here"));
	}
}
