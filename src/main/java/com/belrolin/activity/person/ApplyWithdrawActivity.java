/*
 * Asks the server to pay out a withdrawal to an Alipay account. The amount comes in the
 * "withdrawMoney" extra, and the user types the account, the real name and a pay password. submit
 * checks that all three are filled and that the MD5 of the password matches the hash stored in
 * MainApplication.userInfo before posting MY_WITHDRAW. A success opens the withdrawal result
 * screen and closes this one; a failure shows the error text.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MD5;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请提现
 * */
public class ApplyWithdrawActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText number_et,name_et,psw_et;
	private TextView insure_tv, title_text_name = null;
	private LinearLayout title_left_layout = null,alipay_layout,password_layout;
	private String withdrawMoney="",style="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.apply_withdraw_activity);
		// Extras are read before the views are set up; withdrawMoney is sent unchanged as the
		// Money field.
		withdrawMoney=getIntent().getStringExtra("withdrawMoney");
		style=getIntent().getStringExtra("style");
		initView();
		initData();
	}

	private void initView() {
		title_text_name = (TextView) findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
		alipay_layout=(LinearLayout)findViewById(R.id.ailpay_layout);
		password_layout=(LinearLayout)findViewById(R.id.password_layout);
		number_et=(EditText)findViewById(R.id.alipay_number);
		name_et=(EditText)findViewById(R.id.alipay_name);
		psw_et=(EditText)findViewById(R.id.password_tv);
		insure_tv=(TextView)findViewById(R.id.submit_tv);
	}
	
	private void initData(){
		title_text_name.setText("申请提现");
		title_left_layout.setOnClickListener(this);
		insure_tv.setOnClickListener(this);
	}
	
	/**
	 * Unlike the address screens, these inputs are not trimmed, so a field holding only spaces
	 * passes the empty checks.
	 */
	private void submit(){
		if(TextUtils.isEmpty(number_et.getText().toString())){
			MyToast.showText("请输入支付宝账户");
			return;
		}
		if(TextUtils.isEmpty(name_et.getText().toString())){
			MyToast.showText("请输入账户真实姓名");
			return;
		}
		if(TextUtils.isEmpty(psw_et.getText().toString())){
			MyToast.showText("请输入支付密码");
			return;
		}
		// The typed password is hashed with MD5 and compared with the stored hash; a mismatch
		// stops before any request is sent.
		if(!MainApplication.userInfo.getPayPwd().equals(MD5.md5(psw_et.getText().toString()))){
			MyToast.showText("支付密码不正确，请重新输入");
			return;
		}
		
		Map<String, String> params = new HashMap<>();
		params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
		params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
		params.put("Money", withdrawMoney);
		// PayType is always "0" here, matching the Alipay fields sent with it.
		params.put("PayType", "0");
		params.put("AliAccount", number_et.getText().toString());
		params.put("RealName", name_et.getText().toString());
		String jsonParams = JsonHelper.parserObject2Json(params);
		OkHttpUtils mOkHttpUtils = new OkHttpUtils(this, NetWorkAction.MY_WITHDRAW, jsonParams);
		mOkHttpUtils.post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
			finish();
			break;
		case R.id.submit_tv:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Any success, whatever the action or data, opens the result screen and closes this one.
	 */
	@Override
	public void onSuccess(NetWorkAction action, String data) {
		startActivity(new Intent(this, WithdrawResultActivity.class));
		finish();
	}

	@Override
	public void onFail(NetWorkAction action, String errorInfo) {
		MyToast.showText(errorInfo);
	}
}
