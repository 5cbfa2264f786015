/*
 * Three-level wheel dialog for province, city and district. onCreate loads the provinces and
 * cascades through updateCities into updateAreas. onChanged repeats that cascade when the province
 * or city wheel moves. The three list fields always hold what each wheel shows, so confirm can map
 * the wheels' current indexes back to models. setSelectDataInterface must be called before either
 * button is tapped.
 */
package com.belrolin.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.belrolin.R;
import com.belrolin.db.CityDataHelper;
import com.belrolin.widgets.OnWheelChangedListener;
import com.belrolin.widgets.WheelView;
import com.belrolin.widgets.adapters.AreaAdapter;
import com.belrolin.widgets.adapters.CitysAdapter;
import com.belrolin.widgets.adapters.ProvinceAdapter;
import com.belrolin.widgets.model.CityModel;
import com.belrolin.widgets.model.DistrictModel;
import com.belrolin.widgets.model.ProvinceModel;

import java.util.List;

/**
 * 省市区三级滚轮选择。A new province reloads the cities and districts, a new city the districts;
 * confirm and cancel go to the SelectDataInterface, which dismisses the dialog.
 */
public class WheelPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView province_wheel, city_wheel, district_wheel;
    private SelectDataInterface selectDataInterface;
    private CityDataHelper dataHelper;
    /**
     * Opened once in onCreate and reused by every cascade query.
     */
    private SQLiteDatabase db;
    private List<ProvinceModel> provinceList;
    private List<CityModel> cityList;
    private List<DistrictModel> districtList;

    public WheelPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSelectDataInterface(SelectDataInterface selectDataInterface) {
        this.selectDataInterface = selectDataInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_picker_dialog);
        province_wheel = (WheelView) findViewById(R.id.province_wheel);
        city_wheel = (WheelView) findViewById(R.id.city_wheel);
        district_wheel = (WheelView) findViewById(R.id.district_wheel);
        findViewById(R.id.picker_cancel_tv).setOnClickListener(this);
        findViewById(R.id.picker_confirm_tv).setOnClickListener(this);
        province_wheel.addChangingListener(this);
        // The district wheel gets no listener because no level below it depends on it.
        city_wheel.addChangingListener(this);

        dataHelper = CityDataHelper.getInstance(getContext());
        db = dataHelper.openDataBase();
        provinceList = dataHelper.getProvice(db);
        province_wheel.setViewAdapter(new ProvinceAdapter(getContext(), provinceList));
        // Fills the city and district wheels for the province at the wheel's current item.
        updateCities();
    }

    private void updateCities() {
        // Needs a non-empty provinceList, since the current province index is read from it
        // directly.
        cityList = dataHelper.getCityByProvince(db, provinceList.get(province_wheel.getCurrentItem()).CODE);
        city_wheel.setViewAdapter(new CitysAdapter(getContext(), cityList));
        updateAreas();
    }

    private void updateAreas() {
        // A province with no cities clears the district wheel and sets districtList to null, which
        // confirm later hands back as null.
        if (cityList.isEmpty()) {
            districtList = null;
            district_wheel.setViewAdapter(null);
            return;
        }
        districtList = dataHelper.getDistrictByCity(db, cityList.get(city_wheel.getCurrentItem()).CODE);
        district_wheel.setViewAdapter(new AreaAdapter(getContext(), districtList));
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // Wheels are told apart by identity; a province change also refreshes districts through
        // updateCities.
        if (wheelView == province_wheel) {
            updateCities();
        } else if (wheelView == city_wheel) {
            updateAreas();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_confirm_tv:
                ProvinceModel province = provinceList.get(province_wheel.getCurrentItem());
                // Null when the shown province has no cities.
                CityModel city = cityList.isEmpty() ? null : cityList.get(city_wheel.getCurrentItem());
                // districtList is null when there were no cities, and empty when the city has no
                // districts; both give a null district.
                DistrictModel district = districtList == null || districtList.isEmpty() ? null : districtList.get(district_wheel.getCurrentItem());
                // The dialog is not dismissed here; the callback does that.
                selectDataInterface.confirmSelectData(province, city, district);
                break;
            case R.id.picker_cancel_tv:
                selectDataInterface.cancleSlecteData();
                break;
        }
    }
}
