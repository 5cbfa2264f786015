/*
 * Collects a made-to-measure visit request: the customer's name and phone, the measuring address,
 * and a time picked through ShowTimeChooseActivity.chooseTime, which writes into
 * appointment_time_tv. submit checks the four fields in order and stops at the first empty one
 * with a toast. It posts APPOINTMENT only after the confirm click in the summary dialog. onSuccess
 * then toasts and closes the screen, while onFail shows the server message and leaves the form
 * filled in.
 */
package com.belrolin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.order.ShowTimeChooseActivity;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.selnotro.baselib.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约量体师 (partners): the customer's name and phone, the address and the time of the
 * measuring visit; after the confirm dialog the work order goes out with APPOINTMENT.
 */
public class AppointmentLtsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private EditText self_name, self_phone, address_ed;
    private TextView appointment_time_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.appointment_lts_activity);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        self_name = (EditText) findViewById(R.id.self_name);
        self_phone = (EditText) findViewById(R.id.self_phone);
        address_ed = (EditText) findViewById(R.id.receive_cadress);
        appointment_time_tv = (TextView) findViewById(R.id.appointment_time_tv);
        title_text_name.setText(R.string.appointment_lts_title);
        title_left_layout.setOnClickListener(this);
        findViewById(R.id.time_layout).setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.time_layout:
                // The picker writes the chosen time straight into appointment_time_tv, and submit
                // reads it back from there.
                ShowTimeChooseActivity.chooseTime(getContext(), appointment_time_tv);
                break;
            case R.id.submit_tv:
                submit();
                break;
        }
    }

    private void submit() {
        // Name, phone and address are trimmed, so input made only of spaces counts as empty. The
        // time text comes from the picker and is taken as it is.
        final String name = self_name.getText().toString().trim();
        final String tel = self_phone.getText().toString().trim();
        final String address = address_ed.getText().toString().trim();
        final String time = appointment_time_tv.getText().toString();
        if (TextUtils.isEmpty(name)) {
            MyToast.showText("请输入定制人姓名");
            return;
        }
        if (TextUtils.isEmpty(tel)) {
            MyToast.showText("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            MyToast.showText("请先输入量体地址");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            MyToast.showText("请选择量体时间");
            return;
        }
        // Nothing is sent until the user confirms. The values are captured as final locals, so
        // edits made while the dialog is open are not sent. The dialog body shows name and phone
        // on one line, then the address, then the time.
        DialogUtils.getInstance().setMyViewClickListener(new DialogUtils.OnMyViewClickListener() {
            @Override
            public void onConfirmClick() {
                DialogUtils.getInstance().getBuilder().dismiss();
                Map<String, String> map = new HashMap<>();
                // Without a login, Token and UserId are sent as empty strings rather than being
                // left out.
                map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
                map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
                map.put("SelfPerson", name);
                map.put("SelfTel", tel);
                map.put("MassAddress", address);
                map.put("MassBodyTime", time);
                new OkHttpUtils(AppointmentLtsActivity.this, NetWorkAction.APPOINTMENT, JsonHelper.parserObject2Json(map)).post();
            }
        }).showLiangTiDialog(getContext(), getString(R.string.appointment_lts_title),
                name + " " + tel + "\n" + address + "\n" + time);
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case APPOINTMENT:
                MyToast.showText("预约成功");
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        super.onFail(action, message);
        // The form keeps its values, so the user can try again without retyping.
        MyToast.showText(message);
    }
}
