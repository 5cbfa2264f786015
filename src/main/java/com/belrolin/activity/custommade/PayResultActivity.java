/*
 * Shows the outcome of a payment passed in as the "result" extra, with "0" meaning failure and
 * anything else success, along with a matching image, text and action label. For failure, the
 * action ("pay again") opens OrderDzDetailsActivity for the same order, whose button leads back to
 * payment. For success, the action ("view order") just closes this screen.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.utils.Utils;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    private ImageView result_iv;
    private TextView status_tv;
    private TextView result_tv;

    /**
     * Read from the intent in initDatas and checked again in onClick, so both places apply the
     * same "0" test.
     */
    private String result="";
    private String orderId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.pay_result_activity);

        initViews();
        initDatas();
    }

    private void initViews(){
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);

        result_iv=(ImageView)findViewById(R.id.pay_result_iv);
        status_tv=(TextView)findViewById(R.id.pay_result_action_tv);
        result_tv=(TextView)findViewById(R.id.pay_result_tv);
    }

    private void initDatas(){
        title_text_name.setText(result);
        title_left_layout.setOnClickListener(this);
        result=getIntent().getStringExtra("result");
        orderId=getIntent().getStringExtra("orderId");
        // Only the exact string "0" means failure, and any other value shows the success state.
        if(result.equals("0")){
            result_iv.setImageResource(R.mipmap.pay_fail);
            result_tv.setText("支付失败");
            status_tv.setText("重新支付");
        }else{
            result_iv.setImageResource(R.mipmap.pay_success);
            result_tv.setText("支付成功");
            status_tv.setText("查看订单");
        }
        // The listener is attached after the label is chosen, so it applies to either case.
        status_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.pay_result_action_tv:
                // Repeats the initDatas test so the action matches the label the user saw.
                if(result.equals("0")){
                    Intent intent=new Intent(getContext(),OrderDzDetailsActivity.class);
                    // The key "OrderId" matches the one OrderDzDetailsActivity reads in initDatas.
                    intent.putExtra("OrderId",orderId);
                    startActivity(intent);
                }else{
                    finish();
                }

                break;
        }
    }
}
