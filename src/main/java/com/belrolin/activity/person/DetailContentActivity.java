/*
 * Shows the detail of one income record. onCreate reads the record id from the launching intent
 * and posts it with the session token as an INCOME_DETAIL request. The success callback parses the
 * reply into an InComeDetail and hands drawing over to a Handler. The layout has six generic label
 * and value rows, and the handler fills and shows them according to the record's type, so the same
 * TextViews carry different labels for different types. A failed request only shows the server
 * message.
 */
package com.belrolin.activity.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.InComeDetail;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 账单详情
 *
 */
public class DetailContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    private RelativeLayout layout_1, layout_2, layout_3, layout_4, layout_5, layout_6;

    private TextView name_tv_1, name_tv_2, name_tv_3, name_tv_4, name_tv_5, name_tv_6;
    private TextView content_tv_1, content_tv_2, content_tv_3, content_tv_4, content_tv_5, content_tv_6;
    private TextView income_money_tv;

    /**
     * Overwritten in initData by the "id" intent extra, and getStringExtra returns null when that
     * extra is absent, so this value can become null before the request is built.
     */
    private String Id = "";

    private InComeDetail detailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.detailcontent_activity);
        initView();
        initData();
        // Must follow initData, because the request reads Id, which initData takes from the
        // intent.
        getData();
    }

    private void initData() {
        title_text_name.setText("账单详情");
        title_left_layout.setOnClickListener(this);

        Id = getIntent().getStringExtra("id");
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);

        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
        layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
        layout_5 = (RelativeLayout) findViewById(R.id.layout_5);
        layout_6 = (RelativeLayout) findViewById(R.id.layout_6);

        name_tv_1 = (TextView) findViewById(R.id.name_tv_1);
        name_tv_2 = (TextView) findViewById(R.id.name_tv_2);
        name_tv_3 = (TextView) findViewById(R.id.name_tv_3);
        name_tv_4 = (TextView) findViewById(R.id.name_tv_4);
        name_tv_5 = (TextView) findViewById(R.id.name_tv_5);
        name_tv_6 = (TextView) findViewById(R.id.name_tv_6);

        content_tv_1 = (TextView) findViewById(R.id.content_tv_1);
        content_tv_2 = (TextView) findViewById(R.id.content_tv_2);
        content_tv_3 = (TextView) findViewById(R.id.content_tv_3);
        content_tv_4 = (TextView) findViewById(R.id.content_tv_4);
        content_tv_5 = (TextView) findViewById(R.id.content_tv_5);
        content_tv_6 = (TextView) findViewById(R.id.content_tv_6);

        income_money_tv = (TextView) findViewById(R.id.income_money);
    }

    private void getData() {
        Map<Object, Object> param = new HashMap<>();
        param.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        param.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        param.put("Id", Id);
        String stat = JsonHelper.parserObject2Json(param);
        new OkHttpUtils(DetailContentActivity.this, NetWorkAction.INCOME_DETAIL, stat).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_layout:
            finish();
            break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        super.onSuccess(netWorkAction, result);
        // The action is not checked; this activity only posts INCOME_DETAIL, so any success is
        // treated as that reply. detailBean is assigned before the message is sent because the
        // handler reads it.
        detailBean = new Gson().fromJson(result, InComeDetail.class);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String message) {
        super.onFail(netWorkAction, message);
        MyToast.showText(message);
    }

    /**
     * Built with the no-argument constructor while the activity object is being constructed, so it
     * is bound to the main thread's looper and the view updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The income always gets a leading plus sign, so a value of 12.5 is shown as
                // "+12.5".
                income_money_tv.setText("+" + detailBean.getIncomeMoney());
                // Type 0 fills all six rows, including order id, order amount and rate, and makes
                // rows 5 and 6 visible.
                if (detailBean.getType() == 0) {
                    layout_5.setVisibility(View.VISIBLE);
                    layout_6.setVisibility(View.VISIBLE);
                    name_tv_1.setText("收益类型");
                    content_tv_1.setText("佣金");
                    name_tv_2.setText("结算时间");
                    content_tv_2.setText(detailBean.getOverTime() + "");
                    name_tv_3.setText("来源订单");
                    content_tv_3.setText(detailBean.getOrderId());
                    name_tv_4.setText("订单金额");
                    content_tv_4.setText("¥" + detailBean.getOrderMoney());
                    name_tv_5.setText("佣金比例");
                    content_tv_5.setText(detailBean.getRate());
                    name_tv_6.setText("备注");
                    content_tv_6.setText(detailBean.getMemos());

                } else if (detailBean.getType() == 1) {
                    layout_5.setVisibility(View.GONE);
                    layout_6.setVisibility(View.GONE);
                    name_tv_1.setText("收益类型");
                    content_tv_1.setText("业绩奖");
                    name_tv_2.setText("结算时间");
                    content_tv_2.setText(detailBean.getOverTime() + "");
                    name_tv_3.setText("业绩比例");
                    content_tv_3.setText(detailBean.getRate());
                    name_tv_4.setText("备注");
                    content_tv_4.setText(detailBean.getMemos());
                } else {
                    layout_5.setVisibility(View.GONE);
                    layout_6.setVisibility(View.GONE);
                    name_tv_1.setText("收益类型");
                    content_tv_1.setText("开发奖");
                    name_tv_2.setText("结算时间");
                    content_tv_2.setText(detailBean.getOverTime() + "");
                    name_tv_3.setText("开发类型");
                    // memberType 0 and 1 each have their own label; any other value, such as 2,
                    // shows "城市分享者".
                    if (detailBean.getMemberType() == 0) {
                        content_tv_3.setText("用户");
                    } else if (detailBean.getMemberType() == 1) {
                        content_tv_3.setText("店铺合伙人");
                    } else {
                        content_tv_3.setText("城市分享者");
                    }
                    name_tv_4.setText("开发时间");
                    content_tv_4.setText(detailBean.getRegTime());
                }
            }
        }
    };
}
