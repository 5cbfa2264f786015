/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves. Written
 * from the app's calls: openGallery/openCamera start PictureSelectorActivity, which lists the
 * device's picture or movie files and returns the ticked ones; openExternalPreview,
 * externalPictureVideo and externalPictureAudio start PictureExternalPreviewActivity.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

	private final Activity activity;

	private PictureSelector(Activity activity) {
		this.activity = activity;
	}

	public static PictureSelector create(Activity activity) {
		return new PictureSelector(activity);
	}

	/** The media the picker returned in its result Intent; empty when there is none. */
	@SuppressWarnings("unchecked")
	public static List<LocalMedia> obtainMultipleResult(Intent data) {
		List<LocalMedia> list = data == null ? null
				: (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
		return list == null ? new ArrayList<LocalMedia>() : list;
	}

	public PictureSelectionModel openGallery(int mimeType) {
		return new PictureSelectionModel(activity, mimeType, false);
	}

	/** There is no camera here: the picker opens on the files already on the device. */
	public PictureSelectionModel openCamera(int mimeType) {
		return new PictureSelectionModel(activity, mimeType, true);
	}

	/** The preview builds its views in code, so the style is not used. */
	public PictureSelector themeStyle(int themeStyleId) {
		return this;
	}

	public void openExternalPreview(int position, List<LocalMedia> medias) {
		Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
		intent.putExtra(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<LocalMedia>(medias));
		intent.putExtra(PictureConfig.EXTRA_POSITION, position);
		activity.startActivity(intent);
	}

	public void externalPictureVideo(String path) {
		play(path);
	}

	public void externalPictureAudio(String path) {
		play(path);
	}

	private void play(String path) {
		Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
		intent.putExtra(PictureConfig.EXTRA_MEDIA_PATH, path);
		activity.startActivity(intent);
	}
}
