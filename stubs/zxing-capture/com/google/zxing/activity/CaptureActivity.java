/*
 * Stand-in for the zxing scanner module's com.google.zxing.activity.CaptureActivity (not part of
 * zxing core; no registry serves it). Written from the app's calls. The camera is a device and is
 * not rebuilt: this screen (views built in code, no resources) decodes a QR code from a picture
 * file with the served zxing core. The file is the starting Intent's data (a file Uri or path) or
 * one tapped in the list of the pictures under the device's Pictures folder. A code found is
 * returned as RESULT_OK with the String extra "qr_scan_result"; otherwise the screen says so and
 * stays open.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CaptureActivity extends Activity {

	private static final String RESULT_EXTRA = "qr_scan_result";

	private final List<File> pictures = new ArrayList<File>();
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setId(android.R.id.title);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setText("没有相机：请选择含二维码的图片");
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		List<String> names = new ArrayList<String>();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
					pictures.add(file);
				}
			}
		}
		Collections.sort(pictures);
		for (File file : pictures) {
			names.add(file.getName());
		}
		ListView listView = new ListView(this);
		listView.setId(android.R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				scan(pictures.get(position).getAbsolutePath());
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		Uri data = getIntent().getData();
		if (data != null) {
			scan(data.getPath() != null ? data.getPath() : data.toString());
		}
	}

	/** Decodes the picture and, if it holds a code, returns it to the caller. */
	private void scan(String path) {
		String text = decode(path);
		if (text == null) {
			titleView.setText("未识别到二维码：" + new File(path).getName());
			return;
		}
		Intent result = new Intent();
		result.putExtra(RESULT_EXTRA, text);
		setResult(RESULT_OK, result);
		finish();
	}

	private static String decode(String path) {
		Bitmap bitmap;
		try {
			InputStream in = new FileInputStream(path);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
