package com.selnotro.network.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selnotro.network.R;
import com.selnotro.network.common.NetWorkApplication;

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

		}
	};

	/**
	 * 异步http请求回调
	 */
	private AsyncHttpCallBack asyncHttpCallBack = new AsyncHttpCallBack() {

		@Override
		public void onSuccess(NetWorkAction action, String result) {

		}

		@Override
		public void onFail(NetWorkAction action, String reason) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initNetWork must run before any AsyncHttp is created, since its url field reads
		// NetWorkApplication.getWebPath() at construction.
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
