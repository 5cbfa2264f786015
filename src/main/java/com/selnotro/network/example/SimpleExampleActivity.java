/*
 * Demo screen whose four buttons each start one request type against the configured web path and
 * show the returned text or failure reason in a Toast. initNetWork runs in onCreate before the
 * buttons get listeners, and each click then reads the web path from NetWorkApplication.
 */
package com.selnotro.network.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selnotro.network.R;
import com.selnotro.network.common.NetRequestType;
import com.selnotro.network.common.NetWorkApplication;

import java.io.File;

public class SimpleExampleActivity extends Activity {
	private Button jsonGet = null;
	private Button fileGet = null;
	private Button jsonPost = null;
	private Button filePost = null;

	/**
	 * 点击监听器
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = NetWorkApplication.getWebPath();
			AsyncHttp asyncHttp;
			switch (v.getId()) {
			case R.id.jsonGet:
				// The url-and-file constructor leaves NetWorkAction null, so these requests carry
				// no txnCode or jsonArg parameters.
				asyncHttp = new AsyncHttp(url, null, asyncHttpCallBack, NetRequestType.REQUEST_JSONGET);
				break;
			case R.id.fileGet:
				// The download goes to a file named fileGet in the app cache directory.
				asyncHttp = new AsyncHttp(url, new File(getCacheDir(), "fileGet"), asyncHttpCallBack, NetRequestType.REQUEST_FILEGET);
				break;
			case R.id.jsonPost:
				asyncHttp = new AsyncHttp(url, null, asyncHttpCallBack, NetRequestType.REQUEST_VALUEPOST);
				break;
			case R.id.filePost:
				asyncHttp = new AsyncHttp(url, null, asyncHttpCallBack, NetRequestType.REQUEST_FORMPOST);
				break;
			default:
				// Other view ids return before any thread is started.
				return;
			}
			// 请求在新线程中执行，结果回到主线程的 asyncHttpCallBack
			new Thread(asyncHttp).start();
		}
	};

	/**
	 * 异步http请求回调
	 */
	private AsyncHttpCallBack asyncHttpCallBack = new AsyncHttpCallBack() {

		@Override
		public void onSuccess(NetWorkAction action, String result) {
			// AsyncHttp was built on the main thread in onClick, so this runs there and can show a
			// Toast.
			Toast.makeText(SimpleExampleActivity.this, result, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFail(NetWorkAction action, String reason) {
			Toast.makeText(SimpleExampleActivity.this, reason, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.main);
		// 初始化网络请求应用上下文
		NetWorkApplication.initNetWork(getApplicationContext());
		// 参照加载
		jsonGet = (Button) findViewById(R.id.jsonGet);
		fileGet = (Button) findViewById(R.id.fileGet);
		jsonPost = (Button) findViewById(R.id.jsonPost);
		filePost = (Button) findViewById(R.id.filePost);
		// 设置点击监听
		jsonGet.setOnClickListener(onClickListener);
		fileGet.setOnClickListener(onClickListener);
		jsonPost.setOnClickListener(onClickListener);
		filePost.setOnClickListener(onClickListener);
	}
}
