/*
 * Collects a place typed in by hand (city, detailed address, and decimal longitude and latitude)
 * and hands it back to the caller. save checks the two text fields first, then parses both
 * coordinates. It sets RESULT_OK and finishes only when all four values are valid. Any failure
 * shows a toast and keeps the screen open with no result set. Leaving with the back arrow finishes
 * without setting a result, so the caller sees a cancel.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;

/**
 * 选择店铺位置。Stands in for a map picker (a map is a renderer, not rebuilt here): the city, the
 * address and the coordinates are typed in, and save answers RESULT_OK with the doubles
 * "longtitude" and "latitude" and the strings "address" and "city".
 */
public class MapLocationActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right_text = null;
    private EditText city_ed, address_ed, longitude_ed, latitude_ed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.map_location_activity);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_right_text = (TextView) findViewById(R.id.right_text);
        city_ed = (EditText) findViewById(R.id.location_city_ed);
        address_ed = (EditText) findViewById(R.id.location_address_ed);
        longitude_ed = (EditText) findViewById(R.id.location_longitude_ed);
        latitude_ed = (EditText) findViewById(R.id.location_latitude_ed);
        title_text_name.setText(R.string.map_location_title);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(R.string.save);
        title_left_layout.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
        }
    }

    private void save() {
        String city = city_ed.getText().toString().trim();
        String address = address_ed.getText().toString().trim();
        // City and address are trimmed first, so spaces alone count as missing.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
            MyToast.showText("请输入城市和详细地址");
            return;
        }
        double longtitude, latitude;
        // Both numbers are parsed before any result is built. For example, "120.15" parses, while
        // an empty field or "120,15" throws NumberFormatException and ends save with a toast.
        try {
            longtitude = Double.parseDouble(longitude_ed.getText().toString().trim());
            latitude = Double.parseDouble(latitude_ed.getText().toString().trim());
        } catch (NumberFormatException e) {
            MyToast.showText("请输入经纬度");
            return;
        }
        Intent intent = new Intent();
        // The key is spelled "longtitude" and must match what the caller reads.
        intent.putExtra("longtitude", longtitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("address", address);
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }
}
