/*
 * Shows a picture of where embroidery is placed. The "type" extra "1" selects the shirt image and
 * any other value selects the suit image; the title bar's back area closes the screen.
 */
package com.belrolin.activity.custommade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.utils.Utils;

/**
 * 绣字部位
 */
public class XiuziPartActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    /**
     * Set from the intent in onCreate and only used there to pick the image.
     */
    private String type="";//1代表衬衫，其他代表礼服


    private ImageView part_iv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.xiuzipart_activity);

        initViews();
        initData();


        // Runs after initViews because part_iv must be bound before the image is set.
        type=getIntent().getStringExtra("type");
        if(type.equals("1")){
            part_iv.setImageResource(R.mipmap.pic_shirt);
        }else{
            part_iv.setImageResource(R.mipmap.pic_suit);
        }
    }

    private void initViews(){
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        part_iv=(ImageView)findViewById(R.id.xiuzi_part_iv);
    }

    private void initData(){
        title_text_name.setText("绣字部位");
        title_left_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
