/*
 * Registers a user from a phone number, an SMS code and an optional invitation code, then signs
 * them in. Requesting a code posts SEND_SMS, and both its success and its failure start a
 * countdown on the code button. Submitting runs getValue's checks and posts REGISTER. On success
 * the token is stored and used to post USERINFO. That reply stores the profile, marks the app as
 * logged in and opens MainActivity. The invitation code can also come from a QR scan, whose text
 * getParamByUrl searches for a sharecode parameter.
 */
package com.belrolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.zxing.activity.CaptureActivity;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//注册页面
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout home_right_layout = null;//返回键
    private ImageView scan_image = null;//扫描键

    private Button login_but = null;//注册提交按钮
    private EditText iphoneEdit = null;//手机号码
    private EditText codeEdit = null;//验证码
    private EditText invitationCodeEdit = null;//邀请码
    private TextView to_text = null;//查看协议文本
    private CheckBox agree_ck;//是否选中协议框
    private TextView codeBut = null;//验证码

    /**
     * Built in initData on codeBut with 5 * 1000 and 1000, and started after every SMS reply,
     * whether it succeeds or fails.
     */
    private TimeCount timeCount = null;

    private DialogUtils.OnViewClickListener onCusClickListener;//接口

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        initView();
        initData();
    }

    private void initView() {
        login_but = (Button) findViewById(R.id.login_but);
        codeBut = (TextView) findViewById(R.id.codeBut);
        iphoneEdit = (EditText) findViewById(R.id.iphoneEdit);
        codeEdit = (EditText) findViewById(R.id.verificationCodeEdit);
        invitationCodeEdit = (EditText) findViewById(R.id.invitationCodeEdit);
        home_right_layout = (LinearLayout) findViewById(R.id.home_right_layout);
        scan_image = (ImageView) findViewById(R.id.scan_image);
        to_text = (TextView) findViewById(R.id.to_text);

        agree_ck = (CheckBox) findViewById(R.id.agree_check);

        scan_image.setOnClickListener(this);
        login_but.setOnClickListener(this);
        codeBut.setOnClickListener(this);
        home_right_layout.setOnClickListener(this);
    }

    private void initData() {
        timeCount = new TimeCount(codeBut, 5 * 1000, 1000);

        SpannableString spanableInfo = new SpannableString(getString(R.string.login_to));

        // Colours characters 6 to 11 of the agreement text blue, so the string must be at least 12
        // characters long or setSpan throws. The span's own onClick is empty; the agreement page
        // is opened by the to_text case in onClick.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);    //设置文字颜色
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight keeps the tapped span from flashing a background colour.
        to_text.setHighlightColor(Color.TRANSPARENT);
        to_text.setText(spanableInfo);
        to_text.setMovementMethod(LinkMovementMethod.getInstance());
        to_text.setOnClickListener(this);

        onCusClickListener = new OnCusClickListenerImpl();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_right_layout:
                finish();
                break;
            case R.id.scan_image:
                //跳转到扫描界面扫描邀请码
                startActivityForResult(new Intent(RegisterActivity.this, CaptureActivity.class), 11002);
                break;
            case R.id.login_but://注册提交按钮
                // getValue returns an empty string after showing a toast for any missing field, so
                // an empty result means no request is posted.
                String strValue = getValue();
                if (!TextUtils.isEmpty(strValue)) {
                    OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.REGISTER, strValue);
                    okHttpUtils.post();
                }
                break;
            case R.id.to_text:
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The agreement page URL is built on the shared base address and passed to
                // WebviewActivity together with flag "0".
                intent.putExtra("url", MainApplication.URL_ADDRESS + "/web/home/useragreement?from=app");
                intent.putExtra("flag", "0");
                startActivity(intent);
                break;

            case R.id.codeBut://获取验证码
                // Only emptiness is checked here; any non-empty text is sent as the MobileNo.
                String phone = iphoneEdit.getText().toString();

                if (TextUtils.isEmpty(phone)) {
                    MyToast.showText("手机号码不能为空");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("MobileNo", phone);

                    String json = JsonHelper.parserObject2Json(map);

                    OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.SEND_SMS, json);
                    okHttpUtils.post();
                }
                break;
        }
    }

    //获取注册所需的参数
    private String getValue() {
        // Checks run in order (phone, code, then agreement box), and only the first failure is
        // reported. The invitation code is optional and is sent even when empty.
        String phone = iphoneEdit.getText().toString();
        String codeNum = codeEdit.getText().toString();
        String offerCode = invitationCodeEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            MyToast.showText("手机号码不能为空");
            return "";
        }

        if (TextUtils.isEmpty(codeNum)) {
            MyToast.showText("验证码不能为空");
            return "";
        }

        if (!agree_ck.isChecked()) {
            MyToast.showText("请先勾选用户协议");
            return "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("LogName", phone);
        map.put("CheckCode", codeNum);
        map.put("OfferCode", offerCode);

        return JsonHelper.parserObject2Json(map);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);

        switch (action) {
            case REGISTER://注册提交
                //缓存token和id
                CommonUtils.savaJsonData(action, json);

                List<TokenBean> tokenBeanList = JsonHelper.parserJson2List(json, new TypeToken<ArrayList<TokenBean>>() {
                }.getType());
                // The first token entry becomes the shared token. Its token and user id are sent
                // with USERINFO, so the profile fetch depends on this step.
                MainApplication.tokenBean = tokenBeanList.get(0);

                Map<String, String> tokenMap = new HashMap<>();
                tokenMap.put("Token", tokenBeanList.get(0).getToken());
                tokenMap.put("UserId", tokenBeanList.get(0).getUserId());
                String tokenJson = JsonHelper.parserObject2Json(tokenMap);

                OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.USERINFO, tokenJson);
                okHttpUtils.post();

                break;

            case SEND_SMS://发送验证码
                JsonHelper.parserJson2List(json, new TypeToken<ArrayList<CodeNum>>() {
                }.getType());
                // A successful send starts the countdown and shows a toast; the parsed list is not
                // kept.
                timeCount.start();
                MyToast.showText("验证码发送成功..");
                break;

            case USERINFO://跳转界面
                // Stores the current time in milliseconds under the SEND_SMS key, and then stores
                // the profile reply under USERINFO.
                CommonUtils.savaJsonData(NetWorkAction.SEND_SMS, System.currentTimeMillis() + "");
                CommonUtils.savaJsonData(action, json);
                MainApplication.userInfo = JsonHelper.<UserInfo>parserJson2List(json, new TypeToken<ArrayList<UserInfo>>() {
                }.getType()).get(0);

                // Only after the profile is stored is the user marked as logged in and taken to
                // MainActivity, and this screen is closed.
                MainApplication.isLogin = "1";
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        switch (action) {
            case REGISTER:
                MyToast.showText(json);
                break;
            case SEND_SMS:
                // A failed send also starts the countdown, the same as a success.
                timeCount.start();
                MyToast.showText(json);
                break;
            case USERINFO:
                MyToast.showText(json);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false and super is not called, so every key, back included, is
        // reported as not handled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == 11002 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("qr_scan_result");
            String sharecode = getParamByUrl(result, "sharecode");
            if (!TextUtils.isEmpty(sharecode)) {
                invitationCodeEdit.setText(sharecode);
            } else {
                invitationCodeEdit.setHint("请扫描正确的邀请码");
            }
        }
    }

    /**
     * Confirm opens EnterActivity with source "0", and cancel opens MainActivity. Both finish this
     * screen and then dismiss the shared DialogUtils dialog.
     */
    class OnCusClickListenerImpl implements DialogUtils.OnViewClickListener {

        @Override
        public void onConfirmClick() {
            Intent intent = new Intent(RegisterActivity.this, EnterActivity.class);
            intent.putExtra("source", "0");
            startActivity(intent);
            RegisterActivity.this.finish();
            DialogUtils.getInstance().getBuilder().dismiss();
        }

        @Override
        public void onCancleClick() {
            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(intent);
            RegisterActivity.this.finish();
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    /**
     * @Description 获取URL中携带的参数
     */
    public static String getParamByUrl(String url, String paramName) {
        // The pattern needs a trailing "&" after the value, so one is appended to let the last
        // parameter match. For example, "a/reg?sharecode=AB12" becomes "a/reg?sharecode=AB12&",
        // which matches "?sharecode=AB12&". Splitting at "=" gives "AB12&", and removing "&"
        // leaves "AB12". If nothing matches, null is returned. An empty value such as
        // "?sharecode=&" returns an empty string. paramName goes into the regex unescaped.
        url += "&";

        Pattern pattern = Pattern.compile("(\\?|&){1}#{0,1}" + paramName
                + "=[a-zA-Z0-9]*(&{1})");
        Matcher matcher = pattern.matcher(url);
        String result = null;
        if (matcher.find()) {
            System.out.println(matcher.group(0));
            result = matcher.group(0).split("=")[1].replace("&", "");
        }
        return result;
    }


}
