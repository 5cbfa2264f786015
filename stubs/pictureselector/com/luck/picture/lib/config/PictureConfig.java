/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves: request
 * code, selection modes and the picker's Intent keys. Written from the app's calls.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

	public static final int CHOOSE_REQUEST = 188;
	public static final int SINGLE = 1;
	public static final int MULTIPLE = 2;

	/** Result Intent extra: the picked LocalMedia as a Serializable ArrayList. */
	public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
	/** Starting Intent extras of the picker and preview activities. */
	public static final String EXTRA_MIME_TYPE = "mime_type";
	public static final String EXTRA_CAMERA = "camera";
	public static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
	public static final String EXTRA_MIN_SELECT_NUM = "min_select_num";
	public static final String EXTRA_SELECTION_MODE = "selection_mode";
	public static final String EXTRA_SELECT_LIST = "select_list";
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_MEDIA_PATH = "media_path";

	private PictureConfig() {
	}
}
