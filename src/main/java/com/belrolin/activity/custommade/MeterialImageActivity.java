/*
 * Shows one material picture and lets the user pick that material for the order being built. The
 * material name, id, source and picture path come from intent extras. Tapping the choose area
 * ticks the checkbox and opens CustomMadeActivity when source is "1", or DzGoodsInfoActivity
 * otherwise, passing the name and id. Tapping the outer layout closes the screen.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.cdz.DzGoodsInfoActivity;
import com.belrolin.utils.ImageUtils;

/**
 * 在面料列表页添加选择的按钮，点击选择。并且点击区域，可直接进入定制/商品购买详情页，选择面料。
 **/
public class MeterialImageActivity extends BaseActivity {

    private CheckBox choose_ck;
    private LinearLayout linearLayout;
    private ImageView imageView;
    private RelativeLayout main_layout;
    private String url = "", MaterialId = "", MaterialName = "", source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meterial_image_activity);
        initViews();
        // Read before initData, which needs url. The click handlers read their fields only when
        // tapped, so setting them after initViews is enough.
        MaterialId = getIntent().getStringExtra("MaterialId");
        MaterialName = getIntent().getStringExtra("MaterialName");
        source = getIntent().getStringExtra("source");
        url = getIntent().getStringExtra("url");
        initData();
    }

    private void initViews() {
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        choose_ck = (CheckBox) findViewById(R.id.choose_meterial_ck);
        imageView = (ImageView) findViewById(R.id.image_iv);
        linearLayout = (LinearLayout) findViewById(R.id.choose_layout);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not closed, so it stays beneath the screen it opens.
                choose_ck.setChecked(true);
                if (source.equals("1")) {
                    Intent intent = new Intent(getContext(), CustomMadeActivity.class);
                    intent.putExtra("MaterialName", MaterialName);
                    intent.putExtra("MaterialId", MaterialId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), DzGoodsInfoActivity.class);
                    intent.putExtra("MaterialName", MaterialName);
                    intent.putExtra("MaterialId", MaterialId);
                    startActivity(intent);
                }
            }
        });

        main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initData() {
        // The full picture address is MainApplication.URL_ICON_ADDRESS followed by the url extra.
        ImageUtils.setImageView(this, MainApplication.URL_ICON_ADDRESS + url, imageView, 0);
    }
}
