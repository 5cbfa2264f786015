/*
 * Receives WeChat SDK callbacks. On creation it builds and registers the shared IWXAPI and passes
 * the launch intent to it, and onNewIntent routes each later intent the same way. The SDK then
 * calls back onReq or onResp on this activity. onResp shows the result as a toast, opens the
 * payment-success screen on success, and then closes the activity.
 */
package com.belrolin.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belrolin.R;
import com.belrolin.activity.PaySuccessActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXPayEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

	public static String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Static and set only in onCreate, so onNewIntent depends on onCreate having run first.
	 */
	public static IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this intent rather than
		// the launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
		switch (req.getType()) {
		case 6:
            Toast.makeText(this, "000000", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			Intent intent = new Intent(this, PaySuccessActivity.class);
      		startActivity(intent);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		// Any code other than success, user cancel or auth denied lands here and shows the
		// unknown-error text.
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// Every branch sets result to a string resource id, so this uses the resource-id overload
		// of makeText, and the activity finishes after each response.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
