/*
 * Shows a place's longitude and latitude, read from the intent, as text through the
 * show_location_point format string. The back arrow is the only action.
 */
package com.belrolin.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.utils.Utils;

/**
 * 查看位置。Stands in for a map (a renderer, not rebuilt here): shows the place's coordinates,
 * extras "longtitude" (sic) and "latitude", as text.
 */
public class ShowLocationActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView location_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.show_location_activity);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        location_tv = (TextView) findViewById(R.id.location_tv);
        title_text_name.setText(R.string.show_location_title);
        title_left_layout.setOnClickListener(this);
        // Missing extras default to 0, so the screen shows zero coordinates rather than failing.
        double longtitude = getIntent().getDoubleExtra("longtitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        // The arguments go in as longitude first, then latitude.
        location_tv.setText(getString(R.string.show_location_point, longtitude, latitude));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
