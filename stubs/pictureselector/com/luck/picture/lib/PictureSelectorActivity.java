/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the
 * picker screen (views built in code, no resources). It lists the picture files under the
 * device's Pictures folder and/or the video files under its Movies folder, newest first, after
 * the media picked before (shown ticked). Tapping a row ticks it, up to the maximum; the confirm
 * button (android.R.id.button1) returns the ticked media, if at least the minimum, as the
 * PictureConfig.EXTRA_RESULT_SELECTION extra that PictureSelector.obtainMultipleResult reads.
 * There is no camera: opened for the camera, it lists the same files.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Finds its media by walking the Pictures and Movies folders and judging each file's kind by its
 * extension, where the library's picker queries the MediaStore, so files kept elsewhere on the
 * device or with another extension never appear. Rows show only file names in a ListView, not the
 * library's grid of thumbnails.
 */
public class PictureSelectorActivity extends Activity {

	private final List<LocalMedia> medias = new ArrayList<LocalMedia>();
	private int maxSelectNum;
	private int minSelectNum;
	private ListView listView;
	private TextView titleView;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int mimeType = intent.getIntExtra(PictureConfig.EXTRA_MIME_TYPE, PictureMimeType.ofImage());
		maxSelectNum = intent.getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 9);
		minSelectNum = intent.getIntExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, 0);
		boolean single = intent.getIntExtra(PictureConfig.EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
		List<LocalMedia> selected = (List<LocalMedia>) intent.getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);

		List<String> paths = new ArrayList<String>();
		if (selected != null) {
			for (LocalMedia media : selected) {
				if (media.getPath() != null && !paths.contains(media.getPath())) {
					medias.add(media);
					paths.add(media.getPath());
				}
			}
		}
		int selectedCount = medias.size();
		List<File> files = new ArrayList<File>();
		if (mimeType != PictureMimeType.ofVideo()) {
			collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
		}
		if (mimeType != PictureMimeType.ofImage()) {
			collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), files);
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			String type = typeOf(file.getName(), mimeType);
			if (type != null && !paths.contains(file.getAbsolutePath())) {
				medias.add(new LocalMedia(file.getAbsolutePath(), type));
				paths.add(file.getAbsolutePath());
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setId(android.R.id.title);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		titleView.setPadding(pad, pad, pad, pad);
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView = new ListView(this);
		listView.setId(android.R.id.list);
		listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		List<String> names = new ArrayList<String>();
		for (LocalMedia media : medias) {
			names.add(new File(media.getPath()).getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < selectedCount && i < maxSelectNum; i++) {
			listView.setItemChecked(i, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView.isItemChecked(position) && checkedPositions().size() > maxSelectNum) {
					listView.setItemChecked(position, false);
					Toast.makeText(PictureSelectorActivity.this, "最多可以选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
				}
				updateTitle();
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		Button confirm = new Button(this);
		confirm.setId(android.R.id.button1);
		confirm.setText("完成");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		updateTitle();
	}

	private void confirm() {
		List<Integer> checked = checkedPositions();
		if (checked.size() < minSelectNum) {
			Toast.makeText(this, "至少选择" + minSelectNum + "个", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<LocalMedia> result = new ArrayList<LocalMedia>();
		for (int position : checked) {
			result.add(medias.get(position));
		}
		Intent data = new Intent();
		data.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result);
		setResult(RESULT_OK, data);
		finish();
	}

	private List<Integer> checkedPositions() {
		List<Integer> checked = new ArrayList<Integer>();
		SparseBooleanArray states = listView.getCheckedItemPositions();
		for (int i = 0; states != null && i < medias.size(); i++) {
			if (states.get(i)) {
				checked.add(i);
			}
		}
		return checked;
	}

	private void updateTitle() {
		String what = getIntent().getBooleanExtra(PictureConfig.EXTRA_CAMERA, false) ? "没有相机，请从相册选择" : "请选择";
		titleView.setText(medias.isEmpty() ? "没有可选的文件" : what + " (" + checkedPositions().size() + "/" + maxSelectNum + ")");
	}

	private static void collect(File dir, List<File> out) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, out);
			} else {
				out.add(child);
			}
		}
	}

	/** The MIME type of a file of the wanted kind (picture, video or either), or null. */
	private static String typeOf(String fileName, int mimeType) {
		int dot = fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
		if (mimeType != PictureMimeType.ofVideo() && ext.matches("jpe?g|png|gif|webp|bmp")) {
			return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
		}
		if (mimeType != PictureMimeType.ofImage() && ext.matches("mp4|3gp|webm|mkv|mov")) {
			return "video/" + ext;
		}
		return null;
	}
}
