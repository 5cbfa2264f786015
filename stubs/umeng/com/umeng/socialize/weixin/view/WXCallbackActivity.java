/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the screen
 * WeChat answers to (the app's wxapi.WXPayEntryActivity extends it). Written from the app's calls.
 * WeChat's own types come from the served WeChat SDK. The Umeng sign-in and share it relayed are
 * not rebuilt: an answer that reaches it here just closes the screen.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
