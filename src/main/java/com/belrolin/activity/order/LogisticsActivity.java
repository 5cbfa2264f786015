/*
 * Shows the shipping progress of one order. onCreate takes the "orderId" extra before getData
 * posts it with the token and user id under EXPRESSINFO. The reply reaches onSuccess, which parses
 * it with Gson into a LogisticsBean, sets the name and express number texts, and lists the bean's
 * log entries in a ListView through LogisticsAdapter. onFail shows the message as a toast.
 */
package com.belrolin.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.LogisticsAdapter;
import com.belrolin.bean.order.LogisticsBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看物流
 */

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView name_tv;
    private TextView number_tv;
    private ListView logistcsListView;

    private String orderId = "";
    private LogisticsBean logisticsBean;
    private LogisticsAdapter mAdapter;
    private List<LogisticsBean.LogList> mList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.logistics_activity);
        // Read before getData runs, because getData copies orderId into the request body.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData();
        getData();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        name_tv = (TextView) findViewById(R.id.logistics_name);
        number_tv = (TextView) findViewById(R.id.logistics_number);
        logistcsListView = (ListView) findViewById(R.id.logistics_progress);
    }

    private void initData() {
        title_text_name.setText("查看物流");
        title_left_layout.setOnClickListener(this);
    }

    private void getData() {
        Map<Object, Object> map = new HashMap<>();
        // Without a token bean, Token and UserId are sent as empty strings rather than failing
        // here.
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("OrderId", orderId);
        String json = JsonHelper.parserObject2Json(map);
        OkHttpUtils utils = new OkHttpUtils(this, NetWorkAction.EXPRESSINFO, json);
        utils.post();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case EXPRESSINFO:
                // The TypeToken names a non-generic class, so this type is the same as
                // LogisticsBean.class.
                Type type = new TypeToken<LogisticsBean>() {
                }.getType();
                // mList is reset on every reply and replaced by the bean's list only when that
                // list has entries.
                mList = new ArrayList<>();
                // Gson returns null for an empty result, which the null check below turns into no
                // change on screen.
                logisticsBean = new Gson().fromJson(result, type);
                if (logisticsBean != null) {
                    // A null or empty list leaves the ListView's current adapter in place, while
                    // the name and number texts are still set below.
                    if (logisticsBean.getList() != null && logisticsBean.getList().size() != 0) {
                        mList = logisticsBean.getList();
                        mAdapter = new LogisticsAdapter(this, mList);
                        logistcsListView.setAdapter(mAdapter);
                    }
                    name_tv.setText(logisticsBean.getName());
                    number_tv.setText(logisticsBean.getExpressNumber());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String msg) {
        super.onFail(action, msg);
        MyToast.showText(msg);
    }
}
