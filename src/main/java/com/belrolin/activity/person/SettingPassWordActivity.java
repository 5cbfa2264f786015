/*
 * Lets the user set a payment password: the right-hand title text calls setPaywd, which validates
 * the two fields and posts SAVE_USERPAYPWD. On success the MD5 of the sent password is stored in
 * MainApplication.userInfo, the user info is saved again as a one-element JSON array under
 * USERINFO, and the screen finishes; a failure shows the server error as a toast.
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

public class SettingPassWordActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right_text = null;


    private EditText new_pw;
    private EditText insure_pw;
    /**
     * Plain-text copy of the last submitted password, set just before the request so onSuccess can
     * hash it.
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
        title_text_name.setText(getString(R.string.setting_password_title));
        title_left_layout.setOnClickListener(this);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(R.string.setting_password_right);
        title_right_text.setOnClickListener(this);
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_right_text = (TextView) findViewById(R.id.right_text);
        new_pw = (EditText) findViewById(R.id.new_password_ed);
        insure_pw = (EditText) findViewById(R.id.insure_password_ed);
    }


    private void setPaywd() {
        // Both inputs are trimmed, so leading and trailing spaces never count toward length or
        // matching.
        String new_pwd = new_pw.getText().toString().trim();
        String insure_pwd = insure_pw.getText().toString().trim();
        // Matches any character that is not an ASCII letter or digit; stripping those and
        // comparing with the original detects them. For example "abc12!" becomes "abc12", differs,
        // and is rejected, while "abc123" is unchanged and passes.
        String p = "[^a-zA-Z0-9]";
        String new_pwd_match = new_pwd.replaceAll(p, "");
        String insure_pwd_match = insure_pwd.replaceAll(p, "");
        // Checks run in order (empty, length, characters, match), and the first failure shows its
        // toast and returns without sending anything.
        if (TextUtils.isEmpty(new_pwd) || TextUtils.isEmpty(insure_pwd)) {
            MyToast.showText("请输入支付密码");
            return;
        }
        // Only the lower bound is checked here: either field shorter than 6 by
        // FormatTools.getStringLength is rejected.
        if (FormatTools.getStringLength(new_pwd) < 6 || FormatTools.getStringLength(insure_pwd) < 6) {
            MyToast.showText("支付密码6-8位");
            return;
        }
        if (!new_pwd_match.equals(new_pwd) || !insure_pwd_match.equals(insure_pwd)) {
            MyToast.showText("支付密码只支持纯数字、纯字母或数字加字母的组合");
            return;
        }
        if (!new_pwd.equals(insure_pwd)) {
            MyToast.showText("两次密码不同，请重新输入");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        // Both entries are sent as PassWd and RePass.
        map.put("PassWd", new_pwd);
        sentPwd = new_pwd;
        map.put("RePass", insure_pwd);
        String jsonMap = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(SettingPassWordActivity.this, NetWorkAction.SAVE_USERPAYPWD, jsonMap).post();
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
            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        switch (action) {
            case SAVE_USERPAYPWD:
                UserInfo userInfo = MainApplication.userInfo;
                // Storing the hash makes payPwd non-empty, so SettingActivity switches to the
                // change-password label and screen.
                userInfo.setPayPwd(MD5.md5(sentPwd));
                MainApplication.userInfo = userInfo;
                // The user info is wrapped in a one-element list so it is saved as a JSON array.
                List<UserInfo> userInfoList = new ArrayList<>();
                userInfoList.add(userInfo);
                String json = new Gson().toJson(userInfoList);
                CommonUtils.savaJsonData(NetWorkAction.USERINFO, json);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String jsonError) {
        // Only SAVE_USERPAYPWD failures are shown; failures of other actions are ignored.
        switch (action) {
            case SAVE_USERPAYPWD:
                MyToast.showText(jsonError);
                break;
            default:
                break;
        }
    }
}
