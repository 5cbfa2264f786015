/*
 * Signs the user in with a phone number and an SMS code. If USERINFO JSON is already cached, the
 * screen goes straight to MainActivity. Otherwise codeBut posts SEND_SMS and login_but posts
 * LOGIN, after which onSuccess chains LOGIN into a USERINFO request, stores the token and user
 * info in MainApplication and the cache, and finishes. When the "setting" extra is "1", each of
 * the three exits (close button, back key, finished login) opens MainActivity first.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.User.CodeNum;
import com.belrolin.bean.User.TokenBean;
import com.belrolin.bean.User.UserInfo;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.TimeCount;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 操作类型:登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout home_right_layout = null;
    private Button login_but = null;
    private EditText iphoneEdit = null, codeEdit = null;
    private TextView codeBut = null, register = null;
    private TimeCount timeCount = null;
    /**
     * Defaults to empty, so the equals("1") checks below only pass when the extra carried "1".
     */
    private String setting = "" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        if (getIntent().hasExtra("setting")) {
            setting = getIntent().getStringExtra("setting");
        }
        // Cached user info means the user is already signed in. In that branch the views are never
        // initialised and the activity finishes immediately.
        if (TextUtils.isEmpty(CommonUtils.getJsonData(NetWorkAction.USERINFO))){
            initView();
            initData();
        }else{
            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * 初始化View控件
     */
    private void initView() {
        login_but = (Button) findViewById(R.id.login_but);
        codeBut = (TextView) findViewById(R.id.codeBut);
        iphoneEdit = (EditText) findViewById(R.id.iphoneEdit);
        codeEdit = (EditText) findViewById(R.id.verificationCodeEdit);
        home_right_layout = (LinearLayout) findViewById(R.id.home_right_layout);
        register = (TextView) findViewById(R.id.newuser_register);
        register.setOnClickListener(this);
        login_but.setOnClickListener(this);
        codeBut.setOnClickListener(this);
        home_right_layout.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Countdown on codeBut with a 5000 ms total and a 1000 ms step. It starts only once the
        // SMS request returns, on success or failure.
        timeCount = new TimeCount(codeBut, 5 * 1000L, 1000L);//时间间隔
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_but:
                // getValue shows a toast and returns an empty string when either field is blank,
                // so no request is sent.
                String params = getValue();
                if (!TextUtils.isEmpty(params)) {
                    new OkHttpUtils(LoginActivity.this, NetWorkAction.LOGIN, params).post();
                }
                break;

            case R.id.codeBut:
                String iphoneStr = iphoneEdit.getText().toString();
                if (TextUtils.isEmpty(iphoneStr)) {
                    MyToast.showText("手机号码不能为空");
                    return;
                } else {
                    Map<String, String> requestparam = new HashMap<String, String>();
                    requestparam.put("MobileNo", iphoneStr);
                    String params2 = JsonHelper.parserObject2Json(requestparam);
                    new OkHttpUtils(LoginActivity.this, NetWorkAction.SEND_SMS, params2).post();
                }
                break;
            case R.id.home_right_layout:
                if (setting.equals("1")){
                    jumpActivity();
                }
                finish();
                break;

            case R.id.newuser_register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
                break;
        }
    }


    private String getValue() {
        Map<String, String> requestparam = new HashMap<String, String>();
        String iphoneStr = iphoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(iphoneStr)) {
            MyToast.showText("手机号码不能为空");
            return "";
        }

        if (TextUtils.isEmpty(code)) {
            MyToast.showText("验证码不能为空");
            return "";
        }
        // For example, phone "13800000000" and code "1234" give a JSON map with LogName and
        // CheckCode set to those values.
        requestparam.put("LogName", iphoneStr);
        requestparam.put("CheckCode", code);
        return JsonHelper.parserObject2Json(requestparam);
    }


    @Override
    public void onSuccess(NetWorkAction netWorkAction, String response) {
        super.onSuccess(netWorkAction, response);
        switch (netWorkAction) {
            case SEND_SMS:
                Type typeSMs = new TypeToken<ArrayList<CodeNum>>() {
                }.getType();
                JsonHelper.parserJson2List(response, typeSMs);
                timeCount.start();
                MyToast.showText("验证码发送成功..");
                break;
            case LOGIN:
                // The raw response is cached before parsing. The first TokenBean becomes the
                // global token, whose token and user id are then sent with the USERINFO request.
                CommonUtils.savaJsonData(netWorkAction, response);
                Type typeToken = new TypeToken<ArrayList<TokenBean>>() {
                }.getType();
                MainApplication.isLogin = "1";
                ArrayList<TokenBean> arraylist = JsonHelper.parserJson2List(response, typeToken);
                MainApplication.tokenBean = arraylist.get(0);
                Map<String, String> requestparam = new HashMap<>();
                requestparam.put("Token", arraylist.get(0).getToken());
                requestparam.put("UserId", arraylist.get(0).getUserId());
                String params = JsonHelper.parserObject2Json(requestparam);
                new OkHttpUtils(LoginActivity.this, NetWorkAction.USERINFO, params).post();
                break;
            case USERINFO:
                // Stores the current time in milliseconds under the SEND_SMS key, then the user
                // info JSON under USERINFO, which onCreate checks on the next launch.
                CommonUtils.savaJsonData(NetWorkAction.SEND_SMS, "" + System.currentTimeMillis());
                CommonUtils.savaJsonData(netWorkAction, response);
                Type type = new TypeToken<ArrayList<UserInfo>>() {
                }.getType();
                ArrayList<UserInfo> list = JsonHelper.parserJson2List(response, type);
                // The first UserInfo becomes the global user that HomePageActivity reads without a
                // null check.
                MainApplication.userInfo = list.get(0);
                if (setting.equals("1")){
                    jumpActivity();
                }
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String msg) {
        super.onFail(netWorkAction, msg);
        switch (netWorkAction) {
            case SEND_SMS:
                // A failed send also starts the countdown, so codeBut waits through the same
                // interval before it can be tapped again.
                timeCount.start();
                MyToast.showText(msg);
                break;
            case LOGIN:
                MyToast.showText(msg);
                break;
            case USERINFO:
                MyToast.showText(msg);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled. Any dialog held by DialogUtils is
        // dismissed before the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (setting.equals("1")){
                jumpActivity();
            }
            if (DialogUtils.getInstance().getBuilder() != null) {
                DialogUtils.getInstance().getBuilder().dismiss();
            }
            finish();
            return false;
        }
        return false;
    }

    /**
     * Starts MainActivity without finishing; each caller calls finish itself right after.
     */
    private void jumpActivity(){
        Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(loginIntent);
    }
}
