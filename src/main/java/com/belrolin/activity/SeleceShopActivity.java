/*
 * Lets the user pick a store, after one device location fix, from a recommended list and a nearby
 * list. onCreate reads the source extra and starts the AMap client, and onLocationChanged stores
 * the coordinates, posts them with the user's token as a GETSTORE request, then tears the client
 * down. onSuccess parses the reply, keeps the first picture entry per store and posts a message so
 * the handler builds both adapters. A tapped row's bean goes as an extra to one of two screens
 * chosen by source.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrolin.R;
import com.belrolin.activity.cdz.DzOrderConfirmActivity;
import com.belrolin.activity.cdz.VolumeBodyActivity;
import com.belrolin.adapter.SeleceShopAdapter;
import com.belrolin.bean.SeleceShopBean;
import com.belrolin.bean.SeleceShopBeanList;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店
 */
public class SeleceShopActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener {
    private LinearLayout title_left_layout = null;
    private TextView title_text_name = null;

    private ListView recommendList = null;
    private ListView nearbyList = null;

    private PullToRefreshScrollView pullToRefreshScrollView = null;
    private SeleceShopAdapter recommendSSAdapter = null;
    private SeleceShopAdapter nearbySSAdapter = null;
    /**
     * Filled by onSuccess; only element 0 is used, its offer list backing recommendList and its
     * nearby list backing nearbyList, by both the handler and the click listeners.
     */
    private List<SeleceShopBeanList> seleceShopBeanLists = null;

    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption;
    /**
     * Both stay 0 until the first location callback, and the store request is only sent from that
     * callback.
     */
    private double latitude = 0;
    private double longitude = 0;

    private List<ShoppingCartBean> cartBeans = new ArrayList<>();
    private String source = "";

    /*source 为 0 时进入量体，否则进入订单确认*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selece_shop_activity);
        Utils.addToStack(this);
        source = getIntent().getStringExtra("source");
        // activate() only starts the location request; the fix arrives later through
        // onLocationChanged, and the resulting store list reaches the list views set up by
        // initView.
        activate();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance is reused, only the transition animation is replayed; source
        // keeps the value read in onCreate.
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.slide_left_on,R.anim.slide_right_on);
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // Refresh gestures are off; the scroll view only hosts the two lists, whose heights are
        // expanded in the handler.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        title_text_name = (TextView) findViewById(R.id.title_text_name);

        recommendList = (ListView) findViewById(R.id.recommendList);
        nearbyList = (ListView) findViewById(R.id.nearbyList);

        title_text_name.setText(R.string.selece_shop_title);
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, indexes the offer list that backs recommendList; the
                // bean travels as the "seleceShopBean" extra to whichever screen source selects.
                SeleceShopBean seleceShopBean = seleceShopBeanLists.get(0).getOffer().get((int) id);
                if (source.equals("0")) {
                    Intent intent = new Intent(SeleceShopActivity.this, VolumeBodyActivity.class);
                    intent.putExtra("seleceShopBean", seleceShopBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SeleceShopActivity.this, DzOrderConfirmActivity.class);
                    intent.putExtra("seleceShopBean", seleceShopBean);
                    startActivity(intent);
                }
            }
        });

        nearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the recommended list, but indexing the nearby list that backs
                // nearbyList.
                SeleceShopBean seleceShopBean = seleceShopBeanLists.get(0).getNearby().get((int) id);
                if (source.equals("0")) {
                    Intent intent = new Intent(SeleceShopActivity.this, VolumeBodyActivity.class);
                    intent.putExtra("seleceShopBean", seleceShopBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SeleceShopActivity.this, DzOrderConfirmActivity.class);
                    intent.putExtra("seleceShopBean", seleceShopBean);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // The body carries the token and user id, empty strings when nobody is logged in, plus the
        // current coordinates; the reply comes back through onSuccess or onFail tagged GETSTORE.
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        String data = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.GETSTORE, data).post();
    }


    /*****
     * 高德定位
     *******/
    public void activate() {
        // The null check stops a second call from creating a second client; deactivate clears the
        // field, so a later call would build a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // A one-shot request delivers a single fix, which matches onLocationChanged sending
            // the store request once and then destroying the client.
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    public void deactivate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // The field is cleared after stop and destroy, so onDestroy skips a client that was
            // already released here.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Without a fix the error is shown, and the stores are still listed so that one can be
        // picked by hand.
        if (aMapLocation.getErrorCode() != 0) {
            MyToast.showText(aMapLocation.getErrorInfo());
        }
        // Coordinates are copied to the fields before initData, which reads them when building the
        // request body.
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        initData();
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is still non-null here only if no location callback arrived before the screen
        // closed.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String obj) {
        super.onSuccess(netWorkAction, obj);
        switch (netWorkAction) {
            case GETSTORE:
                // The reply is a JSON array of SeleceShopBeanList; only its first element is read
                // below.
                seleceShopBeanLists = JsonHelper.parserJson2List(obj, new TypeToken<ArrayList<SeleceShopBeanList>>() {
                }.getType());
                for (SeleceShopBean seleceShopBean : seleceShopBeanLists.get(0).getOffer()) {
                    // storePics is a comma-separated list and only the first entry is kept, so
                    // "a.jpg,b.jpg" becomes "a.jpg"; null or empty values are left untouched.
                    if (!TextUtils.isEmpty(seleceShopBean.getStorePics()))
                        seleceShopBean.setStorePics(seleceShopBean.getStorePics().split(",")[0]);
                }
                for (SeleceShopBean seleceShopBean : seleceShopBeanLists.get(0).getNearby()) {
                    if (!TextUtils.isEmpty(seleceShopBean.getStorePics()))
                        seleceShopBean.setStorePics(seleceShopBean.getStorePics().split(",")[0]);
                }
                // Adapter work runs through the handler, which was created with the activity and
                // so posts onto the main thread's looper whatever thread onSuccess runs on.
                handler.sendEmptyMessage(0);
                break;
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                // Each adapter is built over the same lists the click listeners index into, so a
                // row's id maps back to the bean shown.
                recommendSSAdapter = new SeleceShopAdapter(SeleceShopActivity.this, seleceShopBeanLists.get(0).getOffer());
                nearbySSAdapter = new SeleceShopAdapter(SeleceShopActivity.this, seleceShopBeanLists.get(0).getNearby());
                recommendList.setAdapter(recommendSSAdapter);
                // The height helper is applied only after the adapter is attached, because it
                // works from the list's rows.
                ListViewHeigh.setListViewHeightBasedOnChildren(recommendList);
                nearbyList.setAdapter(nearbySSAdapter);
                ListViewHeigh.setListViewHeightBasedOnChildren(nearbyList);
            }
        }
    };

    @Override
    public void onFail(NetWorkAction netWorkAction, String obj) {
        super.onFail(netWorkAction, obj);
        // The error text from the network layer is shown as a toast, and the lists stay as they
        // were.
        MyToast.showText(obj);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }
}
