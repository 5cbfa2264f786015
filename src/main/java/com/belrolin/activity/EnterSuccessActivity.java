/*
 * Shows the confirmation screen that opens after a successful entry application, with a back
 * control that closes it and a button that opens MainActivity. onCreate binds the views in
 * initView before initData sets the title and the click listeners.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.utils.Utils;

public class EnterSuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private Button gotoMain_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_success_activity);
        Utils.addToStack(this);
        initView();
        initData();
    }

    private void initData() {
        title_text_name.setText("申请入驻");
        title_left_layout.setOnClickListener(this);
        gotoMain_btn.setOnClickListener(this);
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        gotoMain_btn = (Button) findViewById(R.id.goto_main_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.right_text:
                break;
            // MainActivity is started without finishing this screen, so back from it returns here;
            // the right_text case takes no action.
            case R.id.goto_main_btn:
                startActivity(new Intent(EnterSuccessActivity.this, MainActivity.class));
                break;
        }
    }
}
