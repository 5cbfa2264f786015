/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves: media
 * kinds. Written from the app's calls.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

	public static final String PNG = ".png";

	private static final int IMAGE = 1;
	private static final int VIDEO = 2;
	private static final int AUDIO = 3;

	private PictureMimeType() {
	}

	public static int ofImage() {
		return IMAGE;
	}

	public static int ofVideo() {
		return VIDEO;
	}

	/** The kind of a LocalMedia's pictureType: 1 picture (also when unknown), 2 video, 3 audio. */
	public static int pictureToVideo(String pictureType) {
		if (pictureType != null && pictureType.startsWith("video")) {
			return VIDEO;
		}
		if (pictureType != null && pictureType.startsWith("audio")) {
			return AUDIO;
		}
		return IMAGE;
	}
}
