/*
 * Runs one HTTP request on the thread that calls run() and hands the response text back through a
 * Handler to the success or failure callback. When a NetWorkAction is set, run() adds txnCode from
 * its modelName, File values as their own parameters, and jsonArg, a JSON object of functionCode
 * plus the String values. The request type picks the GetHttp or PostHttp call, and the errorCode
 * value in the body decides which callback fires.
 */
package com.selnotro.network.example;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.logs.LogHelper;
import com.selnotro.network.common.AsyncProgressCallBack;
import com.selnotro.network.common.NetRequestType;
import com.selnotro.network.common.NetWorkApplication;
import com.selnotro.network.common.RequestParameter;
import com.selnotro.network.http.GetHttp;
import com.selnotro.network.http.PostHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class AsyncHttp implements Runnable {
	/**
	 * 日志参数
	 */
	protected static LogHelper log = LogHelper.getInstance("AsyncHttp");

	/**
	 * 网络请求路径
	 */
	private String url = NetWorkApplication.getWebPath();

	/**
	 * 请求类型
	 */
	private NetRequestType requestType = NetRequestType.REQUEST_JSONGET;

	/**
	 * 功能消息
	 */
	private NetWorkAction netWorkAction = null;

	/**
	 * 请求参数
	 */
	private ArrayList<RequestParameter> requestParameters = null;

	/**
	 * 需要下载的文件源
	 */
	private File downFile = null;

	/**
	 * 异步回调对象
	 */
	private AsyncHttpCallBack asyncHttpCallBack = null;

	/**
	 * 异步进度回调对象
	 */
	private AsyncProgressCallBack asyncFileCallBack = null;

	/**
	 * 消息返回成功
	 */
	private final int RESPONSE_SUCCESS = 1;

	/**
	 * 消息返回失败
	 */
	private final int RESPONSE_FAIL = 2;

	/**
	 * 构造函数
	 * 
	 * @param netWorkAction
	 *            功能代码，模块名称
	 * @param requestParameters
	 *            请求参数
	 * @param requestType
	 *            请求类型
	 * @param asyncHttpCallBack
	 *            异步回调函数
	 */
	public AsyncHttp(NetWorkAction netWorkAction, ArrayList<RequestParameter> requestParameters, AsyncHttpCallBack asyncHttpCallBack,
			NetRequestType requestType) {
		this.netWorkAction = netWorkAction;
		this.requestParameters = requestParameters;
		this.asyncHttpCallBack = asyncHttpCallBack;
		this.requestType = requestType;
		this.url = NetWorkApplication.getWebPath();
	}

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            请求路径
	 * @param file
	 *            需要下载的文件
	 * @param asyncHttpCallBack
	 *            异步回调函数
	 * @param requestType
	 *            请求类型
	 */
	public AsyncHttp(String url, File file, AsyncHttpCallBack asyncHttpCallBack, NetRequestType requestType) {
		// No NetWorkAction is set here, so run() sends none of txnCode, jsonArg or caller
		// parameters; only url and file matter.
		this.url = url;
		this.downFile = file;
		this.asyncHttpCallBack = asyncHttpCallBack;
		this.requestType = requestType;
	}

	public void setAsyncFileCallBack(AsyncProgressCallBack asyncFileCallBack) {
		this.asyncFileCallBack = asyncFileCallBack;
	}

	@Override
	public void run() {
		String retStr = "";

		ArrayList<RequestParameter> tmpRequestParameters = new ArrayList<RequestParameter>();
		if (netWorkAction != null) {
			tmpRequestParameters.add(new RequestParameter("txnCode", netWorkAction.modelName));

			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("functionCode", netWorkAction.functionName);
			// 请求参数不为空
			if (requestParameters != null && requestParameters.size() > 0) {
				for (RequestParameter item : requestParameters) {
					// Null items and values that are neither String nor File are skipped; a
					// repeated String key, including functionCode, keeps the last value.
					Object obj = item == null ? null : item.getValue();
					// 入参为String数据类型
					if (obj instanceof String) {
						hashMap.put(item.getKey(), obj.toString());
					}
					// 入参为文件类型
					else if (obj instanceof File) {
						tmpRequestParameters.add(new RequestParameter(item.getKey(), (File) obj));
					}
				}
			}
			// Example: functionName "login" with a String param user=a gives jsonArg like
			// {"functionCode":"login","user":"a"}, with key order set by the HashMap.
			String jsonStr = JsonHelper.parserObject2Json(hashMap);
			tmpRequestParameters.add(new RequestParameter("jsonArg", jsonStr));
		}

		switch (requestType) {
		case REQUEST_JSONGET:
			retStr = GetHttp.jsonGet(url, tmpRequestParameters);
			break;
		case REQUEST_FILEGET:
			// Only this branch uses downFile; asyncFileCallBack is null unless
			// setAsyncFileCallBack was called before run().
			retStr = GetHttp.fileGet(0, url, downFile, asyncFileCallBack);
			break;
		case REQUEST_VALUEPOST:
			retStr = PostHttp.valuePost(url, tmpRequestParameters);
			break;
		case REQUEST_FORMPOST:
			retStr = PostHttp.formPost(0, url, tmpRequestParameters, asyncFileCallBack);
			break;
		default:
			break;
		}
		// The outcome rests only on the errorCode value JsonHelper finds in the body: null or
		// empty means success, anything else failure, and both pass the full body on.
		String errroCode = JsonHelper.getJSONValueByKey(retStr, "errorCode");
		if (TextUtils.isEmpty(errroCode)) {
			mHandler.sendMessage(mHandler.obtainMessage(RESPONSE_SUCCESS, retStr));
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(RESPONSE_FAIL, retStr));
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * AsyncHttp must be created on a thread with a Looper, such as the main thread; callbacks then
	 * run there while run() works on another thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESPONSE_SUCCESS:
				if (asyncHttpCallBack != null) {
					asyncHttpCallBack.onSuccess(netWorkAction, msg.obj.toString());
				}
				break;
			case RESPONSE_FAIL:
				if (asyncHttpCallBack != null) {
					asyncHttpCallBack.onFail(netWorkAction, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		};
	};
}
