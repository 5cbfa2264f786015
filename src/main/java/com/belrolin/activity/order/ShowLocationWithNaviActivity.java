/*
 * Shows a store's name, address and coordinates from the intent, and offers driving routes to the
 * store from a start point that is also passed in. Tapping navi_tv opens the NaviStyleWindow at
 * the bottom of linearPop. Each of its three items builds a route uri in one map app's own scheme
 * and passes it to openNavi, which starts that app or shows a toast that it is not installed. The
 * start and end coordinates are fixed when the screen opens and are only read afterwards.
 */
package com.belrolin.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.NaviStyleWindow;

/**
 * 门店位置与导航。Stands in for a map (a renderer, not rebuilt here): shows the store's name,
 * address and coordinates as text; "导航" offers the route from (fromlongtitude, fromlatitude) in
 * an installed map app through NaviStyleWindow.
 */
public class ShowLocationWithNaviActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private LinearLayout linearPop;
    private NaviStyleWindow naviStyleWindow;

    private double longtitude, latitude, fromlongtitude, fromlatitude;
    private String storeName, address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.show_location_navi_activity);
        // Missing coordinate extras default to 0, and those zeros then go into the route uris as
        // they are.
        longtitude = getIntent().getDoubleExtra("longtitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        fromlongtitude = getIntent().getDoubleExtra("fromlongtitude", 0);
        fromlatitude = getIntent().getDoubleExtra("fromlatitude", 0);
        storeName = getIntent().getStringExtra("storeName");
        address = getIntent().getStringExtra("address");

        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        linearPop = (LinearLayout) findViewById(R.id.linearPop);
        title_text_name.setText(R.string.show_location_title);
        ((TextView) findViewById(R.id.store_name_tv)).setText(storeName);
        ((TextView) findViewById(R.id.store_address_tv)).setText(address);
        ((TextView) findViewById(R.id.location_tv)).setText(getString(R.string.show_location_point, longtitude, latitude));
        title_left_layout.setOnClickListener(this);
        findViewById(R.id.navi_tv).setOnClickListener(this);

        // The window and its listener are set up once, and the three callbacks read the coordinate
        // fields when tapped.
        naviStyleWindow = new NaviStyleWindow(this);
        naviStyleWindow.setOnItemClickListener(new NaviStyleWindow.OnItemClickListener() {
            @Override
            public void onItemGaodeClick() {
                // In each pair here, latitude comes before longitude. Names pass through
                // Uri.encode so that spaces and non-ASCII text survive in the query string.
                openNavi("androidamap://route?sourceApplication=" + getString(R.string.app_name)
                        + "&slat=" + fromlatitude + "&slon=" + fromlongtitude + "&sname=" + Uri.encode("我的位置")
                        + "&dlat=" + latitude + "&dlon=" + longtitude + "&dname=" + Uri.encode(storeName) + "&dev=0&t=0");
            }

            @Override
            public void onItembaiduClick() {
                // Here the origin is a "lat,lon" pair and the destination is one encoded
                // "name:...|latlng:..." value, so its separators are escaped too.
                openNavi("baidumap://map/direction?origin=" + fromlatitude + "," + fromlongtitude
                        + "&destination=" + Uri.encode("name:" + storeName + "|latlng:" + latitude + "," + longtitude)
                        + "&coord_type=gcj02&mode=driving");
            }

            @Override
            public void onItemTengxunClick() {
                // Each endpoint appears twice: once as an encoded label and once as a "lat,lon"
                // pair.
                openNavi("qqmap://map/routeplan?type=drive&from=" + Uri.encode("我的位置")
                        + "&fromcoord=" + fromlatitude + "," + fromlongtitude
                        + "&to=" + Uri.encode(storeName) + "&tocoord=" + latitude + "," + longtitude);
            }
        });
    }

    /**
     * Hands the route to the map app that answers the uri, or says that none is installed.
     */
    private void openNavi(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Checking for a handler first avoids ActivityNotFoundException when no app takes the
        // scheme. In that case the window stays open, so another item can be tried.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            naviStyleWindow.dismiss();
        } else {
            MyToast.showText("未安装该地图应用");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.navi_tv:
                // The window is shown at the bottom centre; linearPop only supplies the window to
                // attach it to.
                naviStyleWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
