/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the platforms
 * the app shares to or signs in with. Written from the app's calls.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QZONE, SINA
}
