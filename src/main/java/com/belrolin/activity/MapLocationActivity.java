package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrolin.utils.MyToast;

/**
 * Picks the shop's position for the settle-in form (EnterActivity, request 4): takes one
 * location fix and hands back "longtitude", "latitude" (doubles), "address" and "city". The map
 * itself is not drawn here. Without a fix it tells why and closes with no result.
 */
public class MapLocationActivity extends BaseActivity implements AMapLocationListener {
    private AMapLocationClient mlocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(option);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            Intent data = new Intent();
            data.putExtra("longtitude", aMapLocation.getLongitude());
            data.putExtra("latitude", aMapLocation.getLatitude());
            data.putExtra("address", aMapLocation.getAddress());
            data.putExtra("city", aMapLocation.getCity());
            setResult(RESULT_OK, data);
        } else {
            MyToast.showText(aMapLocation == null ? "定位失败" : "定位失败：" + aMapLocation.getErrorInfo());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }
}
