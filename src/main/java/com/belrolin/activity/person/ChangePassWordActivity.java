/*
 * Lets the user set a payment password: two input fields are checked locally, the value is posted
 * to the server as a SAVE_USERPAYPWD request, and only after the server confirms it does the
 * activity update the in-memory user record and the cached user info. The plain password is kept
 * in a field between the request and the success callback, so the callback hashes the value that
 * was sent rather than rereading the inputs. A server failure only shows the returned message and
 * leaves the form open for another try.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.User.UserInfo;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.FormatTools;
import com.belrolin.utils.MD5;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改密码
 * 
 */

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;
	private TextView title_right_text = null;

	private EditText new_pw;
	private EditText insure_pw;
	/**
	 * Set just before the request is posted and read in onSuccess, so it holds the new password as
	 * sent, not as currently typed.
	 */
	private String sentPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.setting_password_activity);
		initView();
		initData();
	}

	private void initData() {
		title_text_name.setText(getString(R.string.change_password));
		title_left_layout.setOnClickListener(this);

		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText(R.string.change_insure);
		title_right_text.setOnClickListener(this);
	}

	private void initView() {
		title_text_name = (TextView) findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
		title_right_text = (TextView) findViewById(R.id.right_text);

		new_pw = (EditText) findViewById(R.id.new_password_ed);
		insure_pw = (EditText) findViewById(R.id.insure_password_ed);
	}
	
	/**
	 * The checks run in a fixed order, and the first one that fails shows its toast and returns
	 * without sending anything: empty input, too short, disallowed characters, mismatch.
	 */
	private void setPaywd() {
		String npwd = new_pw.getText().toString().trim();
		String ipwd = insure_pw.getText().toString().trim();
		// Removing every character outside ASCII letters and digits and comparing the result with
		// the original catches anything else: "ab12" is unchanged and passes, while "ab-12"
		// becomes "ab12", differs, and is rejected.
		String npwdf = npwd.replaceAll("[^a-zA-Z0-9]", "");
		String ipwdf = ipwd.replaceAll("[^a-zA-Z0-9]", "");
		if (TextUtils.isEmpty(npwd) || TextUtils.isEmpty(ipwd)) {
			MyToast.showText("请输入支付密码");
			return;
		}
		// Either field measuring under 6 by FormatTools.getStringLength rejects the input.
		if (FormatTools.getStringLength(npwd) < 6 || FormatTools.getStringLength(ipwd) < 6) {
			MyToast.showText("支付密码6-8位");
			return;
		}
		if (!npwdf.equals(npwd) || !ipwdf.equals(ipwd)) {
			MyToast.showText("支付密码只支持纯数字、纯字母或数字加字母的组合");
			return;
		}
		// Reached only when both inputs are non-empty and purely alphanumeric, so a plain equals
		// is enough to confirm they match.
		if (!npwd.equals(ipwd)) {
			MyToast.showText("两次密码不同，请重新输入");
			return;
		}

		Map<Object, Object> param = new HashMap<Object, Object>();
		// A missing token bean sends empty strings for Token and UserId instead of throwing.
		param.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
		param.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
		param.put("PassWd", npwd);
		// Assigned before the post so that the success callback has the value to hash.
		sentPwd = npwd;
		param.put("RePass", ipwd);
		String json4SaveUserPayPwd = JsonHelper.parserObject2Json(param);
		new OkHttpUtils(ChangePassWordActivity.this, NetWorkAction.SAVE_USERPAYPWD, json4SaveUserPayPwd).post();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
			finish();
			break;

		case R.id.right_text:
			setPaywd();
			break;
		}
	}

	@Override
	public void onSuccess(NetWorkAction netWorkAction, String result) {
		switch (netWorkAction) {
		case SAVE_USERPAYPWD:
			UserInfo userInfo = MainApplication.userInfo;
			// The stored value is the MD5 of the password that was sent with the request.
			userInfo.setPayPwd(MD5.md5(sentPwd));
			MainApplication.userInfo = userInfo;
			// The cache stores the user as a one-element JSON array, so the single record is
			// wrapped in a list before it is serialised under the USERINFO key.
			List<UserInfo> uis = new ArrayList<UserInfo>();
			uis.add(userInfo);
			String resultStr = new Gson().toJson(uis);
			CommonUtils.savaJsonData(NetWorkAction.USERINFO, resultStr);
			// The screen closes only on success, so after a failure the entered values stay in
			// place.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction netWorkAction, String message) {
		switch (netWorkAction) {
		case SAVE_USERPAYPWD:
			MyToast.showText(message);
			break;

		default:
			break;
		}
	}
}
