/*
 * Stand-in for luck PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the
 * preview screen (views built in code, no resources). Given a list and a position it shows one
 * picture at a time with its number and path; a tap on the picture shows the next one. A local
 * file is decoded from disk, an http(s) address is fetched on a worker thread. Given a single
 * media path (video or audio) it plays it in a VideoView.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PictureExternalPreviewActivity extends Activity {

	private List<LocalMedia> medias = new ArrayList<LocalMedia>();
	private int position;
	private TextView titleView;
	private ImageView imageView;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setId(android.R.id.title);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		titleView.setPadding(pad, pad, pad, pad);
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		String mediaPath = getIntent().getStringExtra(PictureConfig.EXTRA_MEDIA_PATH);
		if (mediaPath != null) {
			titleView.setText(mediaPath);
			VideoView videoView = new VideoView(this);
			root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			videoView.setMediaController(new MediaController(this));
			videoView.setVideoPath(mediaPath);
			videoView.start();
			return;
		}

		List<LocalMedia> list = (List<LocalMedia>) getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
		if (list != null) {
			medias = list;
		}
		position = getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0);
		imageView = new ImageView(this);
		imageView.setId(android.R.id.icon);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!medias.isEmpty()) {
					position = (position + 1) % medias.size();
					show();
				}
			}
		});
		root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		show();
	}

	private void show() {
		imageView.setImageDrawable(null);
		if (position < 0 || position >= medias.size()) {
			titleView.setText("没有可预览的图片");
			return;
		}
		final String path = medias.get(position).getPath();
		titleView.setText((position + 1) + "/" + medias.size() + "  " + path);
		if (path == null) {
			return;
		}
		final boolean remote = path.startsWith("http://") || path.startsWith("https://");
		final int shown = position;
		Runnable load = new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = remote ? new URL(path).openStream() : new FileInputStream(path);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// Left blank: the path stays shown in the title.
				}
				final Bitmap loaded = bitmap;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (shown == position && !isFinishing()) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		};
		if (remote) {
			new Thread(load).start();
		} else {
			load.run();
		}
	}
}
