/*
 * Collects a line of embroidery text and returns it to the caller as the "content" extra with
 * RESULT_OK. Confirming requires non-empty trimmed text, while the back button returns an empty
 * string, also with RESULT_OK.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;

/**
 * 绣字内容
 */
public class XiuziContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    /**
     * The right-hand title text acts as the confirm button; initViews makes it visible.
     */
    private TextView title_right=null;

    private EditText editText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.xiuzicontent_activity);

        initViews();
        initData();
    }


    private void initViews(){
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_right=(TextView)findViewById(R.id.right_text);
        title_right.setVisibility(View.VISIBLE);
        editText=(EditText)findViewById(R.id.content_et);
}

    private void initData(){
        title_text_name.setText("绣字内容");
        title_right.setText("确定");
        title_left_layout.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_layout:
                // Back also reports RESULT_OK, so callers cannot tell back from confirm by result
                // code; only the empty content separates them.
                Intent content_intent=new Intent();
                content_intent.putExtra("content","");
                setResult(RESULT_OK,content_intent);
                finish();
                break;
            case R.id.right_text:
                // Trimmed before the check, so whitespace-only input counts as empty and "  AB "
                // is returned as "AB".
                String content=editText.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    // On empty input the screen stays open and nothing is returned.
                    MyToast.showText("请输入绣字内容");
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("content",content);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }
}
