/*
 * Confirmation screen shown after a successful withdrawal, with a titled back button and an
 * acknowledge button. Back simply closes this screen. Acknowledge opens MainActivity and then
 * closes this screen.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.utils.Utils;

/**
 * @desc 提现结果界面
 */

public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView know_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_result_activity);
        Utils.addToStack(this);
        // initView must run first, because initData sets text and listeners on the views it finds.
        initView();
        initData();
    }

    private void initData() {
        title_text_name.setText(getString(R.string.wallet_withdraw));
        title_left_layout.setOnClickListener(this);
        know_tv.setOnClickListener(this);
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        know_tv = (TextView) findViewById(R.id.iknow_tv);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            // Finishing after starting MainActivity keeps this result screen out of the back
            // stack.
            case R.id.iknow_tv:
                startActivity(new Intent(WithdrawResultActivity.this, MainActivity.class));
                finish();
                break;
        }
    }
}
