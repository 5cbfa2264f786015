/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the
 * picker's settings, ending in forResult. Written from the app's calls. The picker honours the
 * kind of media, the number to pick (min/max, single or multiple) and the already picked media;
 * the other settings (camera, crop, compression, preview, grid look, video length, style) are
 * taken and not used: the stand-in lists the files and hands back the picked ones as they are.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {

	private final Activity activity;
	private final Intent intent;

	PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
		this.activity = activity;
		intent = new Intent(activity, PictureSelectorActivity.class);
		intent.putExtra(PictureConfig.EXTRA_MIME_TYPE, mimeType);
		intent.putExtra(PictureConfig.EXTRA_CAMERA, camera);
	}

	public PictureSelectionModel theme(int themeStyleId) {
		return this;
	}

	public PictureSelectionModel maxSelectNum(int maxSelectNum) {
		intent.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, maxSelectNum);
		return this;
	}

	public PictureSelectionModel minSelectNum(int minSelectNum) {
		intent.putExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, minSelectNum);
		return this;
	}

	public PictureSelectionModel imageSpanCount(int imageSpanCount) {
		return this;
	}

	public PictureSelectionModel selectionMode(int selectionMode) {
		intent.putExtra(PictureConfig.EXTRA_SELECTION_MODE, selectionMode);
		return this;
	}

	public PictureSelectionModel previewImage(boolean enable) {
		return this;
	}

	public PictureSelectionModel previewVideo(boolean enable) {
		return this;
	}

	public PictureSelectionModel enablePreviewAudio(boolean enable) {
		return this;
	}

	public PictureSelectionModel isCamera(boolean isCamera) {
		return this;
	}

	public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
		return this;
	}

	public PictureSelectionModel imageFormat(String suffix) {
		return this;
	}

	public PictureSelectionModel enableCrop(boolean enable) {
		return this;
	}

	public PictureSelectionModel compress(boolean compress) {
		return this;
	}

	public PictureSelectionModel synOrAsy(boolean synOrAsy) {
		return this;
	}

	public PictureSelectionModel glideOverride(int width, int height) {
		return this;
	}

	public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
		return this;
	}

	public PictureSelectionModel hideBottomControls(boolean hide) {
		return this;
	}

	public PictureSelectionModel cropCompressQuality(int quality) {
		return this;
	}

	public PictureSelectionModel minimumCompressSize(int kb) {
		return this;
	}

	public PictureSelectionModel videoQuality(int quality) {
		return this;
	}

	public PictureSelectionModel videoMaxSecond(int seconds) {
		return this;
	}

	public PictureSelectionModel videoMinSecond(int seconds) {
		return this;
	}

	public PictureSelectionModel recordVideoSecond(int seconds) {
		return this;
	}

	/** Media picked before: the picker shows them ticked. */
	public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
		if (selectionMedia != null) {
			intent.putExtra(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<LocalMedia>(selectionMedia));
		}
		return this;
	}

	public void forResult(int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
}
