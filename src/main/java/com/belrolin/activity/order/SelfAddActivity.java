/*
 * Form for adding a person by name and mobile number. Submitting validates the two fields, posts
 * them with the session token and user ID as a SELFADD request, and closes the screen on success
 * or shows the server message on failure.
 */
package com.belrolin.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功 能： 定制人添加
 */

public class SelfAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    /**
     * Typed name, read on submit without trimming.
     */
    private EditText name_Et;//定制人姓名
    private EditText phone_Et;//电话号码
    private TextView submit_tv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.self_add_activity);
        initView();
        initData();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        name_Et = (EditText) findViewById(R.id.dzr_name_ed);
        phone_Et = (EditText) findViewById(R.id.dzr_phone_ed);
        submit_tv= (TextView) findViewById(R.id.submit_tv);

    }

    private void initData() {
        title_text_name.setText("添加定制人");
        title_left_layout.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
    }
    /**
     * The checks run in order; the first one that fails shows a toast and returns, so no request
     * is sent.
     */
    private void addSelf() {
        String name=name_Et.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a name made only of spaces
        // passes.
        if(TextUtils.isEmpty(name)){
            MyToast.showText("请输入定制人姓名");
            return;
        }
        String phone=phone_Et.getText().toString();
        if(TextUtils.isEmpty(phone)){
            MyToast.showText("请输入电话号码");
            return;
        }
        // A non-empty number must also match RegexUtils' exact mobile-number pattern, e.g. a
        // letter anywhere fails here.
        if(!RegexUtils.isMobileExact(phone)){
            MyToast.showText("电话号码格式有误,请重新输入");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // With no tokenBean, both Token and UserId go out as empty strings and the request is
        // still posted.
        map.put("Token", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken()));
        map.put("UserId", (MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId()));
        map.put("SelfPerson",name);//定制人
        map.put("SelfTel",phone);//电话号码
        String json = JsonHelper.parserObject2Json(map);
        // The response for this action comes back through onSuccess or onFail below, matched by
        // SELFADD.
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.SELFADD, json);
        okHttpUtils.post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case SELFADD://添加定制人信息
                // Closing returns to the previous screen; SelfListActivity reloads its list in
                // onResume.
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String msg) {
        switch (action) {
            case SELFADD://添加定制人信息
                // The screen stays open with the typed values, so the user can retry.
                MyToast.showText(msg);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            // Submit runs validation and the request.
            case R.id.submit_tv:
                addSelf();
                break;
            default:
                break;
        }
    }

}
