/*
 * Shows a payment-success screen whose detail button depends on a globally stored order id. The
 * detail button appears only when MainApplication.orderId is non-empty. It opens
 * OrderDetailsActivity or NewOrderDetailsActivity depending on MainApplication.isStore, passing
 * that id as "OrderId". Both the home button and the title's back area call Utils.clearHomeStack
 * and then finish this screen.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.order.NewOrderDetailsActivity;
import com.belrolin.activity.order.OrderDetailsActivity;
import com.belrolin.utils.Utils;

/**
 * 支付成功界面
 */
public class PaySuccessActivity extends BaseActivity {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView paySuccess;
    private TextView textContext;
    private Button goto_detail_btn, goto_main_btn;
    private String orderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加入到堆栈管理
        Utils.addToStack(this);
        // The layout must be set before initView, whose findViewById calls depend on it.
        setContentView(R.layout.enter_success_activity);
        initView();
        // Visibility is decided after initView, so goto_detail_btn is already bound.
        if (!TextUtils.isEmpty(MainApplication.orderId))
            goto_detail_btn.setVisibility(View.VISIBLE);
        else
            goto_detail_btn.setVisibility(View.GONE);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_text_name.setText(R.string.pay_success);
        paySuccess = (TextView) findViewById(R.id.paySuccess);
        paySuccess.setText(R.string.pay_success);
        textContext = (TextView) findViewById(R.id.textContext);
        textContext.setText("");
        textContext.setTextSize(12);
        goto_main_btn = (Button) findViewById(R.id.goto_main_btn);
        goto_detail_btn = (Button) findViewById(R.id.goto_detail_btn);
        goto_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isStore is read at click time, so the target screen follows its value then, not
                // its value at creation.
                if (MainApplication.isStore) {
                    Intent in = new Intent(getContext(), OrderDetailsActivity.class);
                    in.putExtra("OrderId", MainApplication.orderId);
                    startActivity(in);
                } else {
                    Intent in = new Intent(getContext(), NewOrderDetailsActivity.class);
                    in.putExtra("OrderId", MainApplication.orderId);
                    startActivity(in);
                }
            }
        });
        goto_main_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the title back area below, so both exits leave this screen the
                // same way.
                Utils.clearHomeStack(getContext());
                finish();
            }
        });
        title_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.clearHomeStack(getContext());
                finish();
            }
        });
    }
}
