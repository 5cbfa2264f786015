/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves: one
 * picked or shown picture/video. Written from the app's calls.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private String compressPath;
	private String cutPath;
	/** A MIME type such as "image/png" or "video/mp4"; see PictureMimeType.pictureToVideo. */
	private String pictureType;

	public LocalMedia() {
	}

	public LocalMedia(String path, String pictureType) {
		this.path = path;
		this.pictureType = pictureType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isCompressed() {
		return compressPath != null;
	}

	public String getCompressPath() {
		return compressPath;
	}

	public void setCompressPath(String compressPath) {
		this.compressPath = compressPath;
	}

	public void setCutPath(String cutPath) {
		this.cutPath = cutPath;
	}

	public String getPictureType() {
		return pictureType;
	}
}
