package com.belrolin.dialogs;

import com.belrolin.widgets.model.CityModel;
import com.belrolin.widgets.model.DistrictModel;
import com.belrolin.widgets.model.ProvinceModel;

/**
 * 地址选择回调。confirm hands back the wheels' current province, city and district; a level with
 * no rows is handed back as null.
 */
public interface SelectDataInterface {

    void confirmSelectData(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel);

    void cancleSlecteData();
}
