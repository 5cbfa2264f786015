/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a web page to
 * share. Written from the app's calls (utils.ShareUtils). It keeps the link and title only, for a
 * test to read; the text and picture go nowhere, as no platform is reached here.
 */
package com.umeng.socialize.media;

public class UMWeb {

	private final String url;
	private String title;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
	}

	public void setThumb(UMImage thumb) {
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
