/*
 * Lets the user pick a measuring time for one order and submits it. chooseTime is static and is
 * also used by AppointmentLtsActivity. It only writes the formatted time into the TextView it is
 * given, and submit later reads that text back. submit posts Token, UserId, OrderId and
 * MassBodyTime as JSON with TIME_SUBMIT. Success sets RESULT_OK and closes the screen, while
 * failure shows the server message and keeps the screen open.
 */
package com.belrolin.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.bigkoo.pickerview.TimePickerView;
import com.selnotro.baselib.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择量体时间。Picks a date and time for the order "orderId" and submits it with TIME_SUBMIT;
 * success answers RESULT_OK and closes the screen.
 */
public class ShowTimeChooseActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView appointment_time_tv;
    private String orderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.show_time_choose_activity);
        orderId = getIntent().getStringExtra("orderId");
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        appointment_time_tv = (TextView) findViewById(R.id.appointment_time_tv);
        title_text_name.setText(R.string.show_time_title);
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
                chooseTime(getContext(), appointment_time_tv);
                break;
            case R.id.submit_tv:
                submit();
                break;
        }
    }

    /** Picks a date and time from now on and shows it in the view as "yyyy-MM-dd HH:mm". */
    public static void chooseTime(Context context, final TextView timeView) {
        // Sets the picker's upper limit. Calendar months count from 0, so month 1 is February and
        // the range ends on 1 February 2200; the hour and minute keep the current values.
        Calendar end = Calendar.getInstance();
        end.set(2200, 1, 1);
        // The flags enable year, month, day, hour and minute and hide seconds. The picker starts
        // at the current time and cannot go earlier than it.
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // HH is the 24-hour clock, so 9:07 pm is written as 21:07; seconds are dropped.
                timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setDate(Calendar.getInstance())
                .setRangDate(Calendar.getInstance(), end)
                .build();
        pvTime.show();
    }

    private void submit() {
        // Only checks that a time was picked, since the text is the formatted string that
        // chooseTime wrote.
        if (TextUtils.isEmpty(appointment_time_tv.getText().toString())) {
            MyToast.showText("请选择量体时间");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Without a login, Token and UserId are sent as empty strings.
        params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        params.put("OrderId", orderId);
        params.put("MassBodyTime", appointment_time_tv.getText().toString());
        String json = JsonHelper.parserObject2Json(params);
        new OkHttpUtils(this, NetWorkAction.TIME_SUBMIT, json).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case TIME_SUBMIT:
                MyToast.showText("提交成功");
                // RESULT_OK is set without data, so the caller only learns that the time was
                // saved.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String message) {
        super.onFail(action, message);
        MyToast.showText(message);
    }
}
