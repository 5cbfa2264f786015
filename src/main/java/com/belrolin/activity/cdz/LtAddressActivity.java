/*
 * Lets the user pick a province, city and district from a wheel dialog and type a detailed
 * address, then sends them as an AddressBean to VolumeBodyActivity. The dialog reports back
 * through SlecteDataInterfaceImp, which stores the names and models in fields, updates the label
 * and closes the dialog. addAdress validates those fields and the typed text before building the
 * bean.
 */
package com.belrolin.activity.cdz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.bean.AddressBean;
import com.belrolin.dialogs.LtWheelPickerDialog;
import com.belrolin.dialogs.SelectDataInterface;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.widgets.model.CityModel;
import com.belrolin.widgets.model.DistrictModel;
import com.belrolin.widgets.model.ProvinceModel;

/**
 * 选择量体所在地
 */
public class LtAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * views define
     */
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private TextView title_right_text = null;
    private TextView choose_address_view = null;
    private LtWheelPickerDialog wheelPickerDialog;
    /**
     * One callback instance is created in initView and attached to each new dialog.
     */
    private SlecteDataInterfaceImp slecteDataInterfaceImp;
    private EditText address_ed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.lt_address_activity);
        initView();
        initData();
    }

    private void initData() {
        title_text_name.setText("量体地址");
        title_left_layout.setOnClickListener(this);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(R.string.save);
        choose_address_view.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
    }

    private void initView() {
        title_text_name = findViewById(R.id.title_text_name);
        title_left_layout = findViewById(R.id.title_left_layout);
        title_right_text = findViewById(R.id.right_text);
        choose_address_view = findViewById(R.id.choose_address_tv);
        slecteDataInterfaceImp = new SlecteDataInterfaceImp();
        address_ed = findViewById(R.id.receive_cadress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.choose_address_tv:
                // The dialog is created on first use. Both callbacks set the field to null after
                // dismissing, so the next tap after a confirm or cancel builds a new dialog.
                if (wheelPickerDialog == null) {
                    wheelPickerDialog = new LtWheelPickerDialog(this, R.style.CustomWheelPickerDialog);
                    wheelPickerDialog.setSelectDataInterface(slecteDataInterfaceImp);
                    wheelPickerDialog.show();
                } else {
                    wheelPickerDialog.show();
                }
                break;

            case R.id.right_text:
                addAdress();
                break;
            default:
                break;
        }
    }

    /**
     * Names shown in the label. Each keeps its last value until a non-null model replaces it.
     */
    private String proviceStr = "";
    private String cityStr = "";
    private String disStr = "";
    private String source = "";

    /**
     * slecteDataInterface
     */
    private class SlecteDataInterfaceImp implements SelectDataInterface {

        @Override
        public void confirmSelectData(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel) {
            // Each level is updated only when non-null, so a null model keeps the earlier choice
            // for that level.
            if (provinceModel != null) {
                proviceStr = provinceModel.NAME;
                current_provinceModel = provinceModel;
            }
            if (cityModel != null) {
                cityStr = cityModel.NAME;
                current_cityModel = cityModel;

            }

            if (districtModel != null) {
                disStr = districtModel.NAME;
                current_districtModel = districtModel;
            }
            // Joins the names with single spaces. With nothing chosen the label is two spaces,
            // which trims to empty and fails the check in addAdress.
            choose_address_view.setText(proviceStr + " " + cityStr + " " + disStr);
            // After dismissal the dialog field is set to null, so the next tap creates a fresh
            // dialog.
            if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
                wheelPickerDialog.dismiss();
                wheelPickerDialog = null;
            }

        }

        @Override
        public void cancleSlecteData() {
            if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
                wheelPickerDialog.dismiss();
                wheelPickerDialog = null;
            }

        }
    }

    private ProvinceModel current_provinceModel;
    private CityModel current_cityModel;
    private DistrictModel current_districtModel;

    /**
     * 添加地址。传回地址
     */
    private void addAdress() {
        // A non-blank label is not enough: all three models are required, because the bean takes
        // both CODE and NAME from each.
        if (TextUtils.isEmpty(choose_address_view.getText().toString().trim())
                || current_provinceModel == null || current_cityModel == null
                || current_districtModel == null) {
            MyToast.showText("请选择地址");
            return;
        }
        if (TextUtils.isEmpty(address_ed.getText().toString().trim())) {
            MyToast.showText("请输入详细地址");
            return;
        }
        AddressBean addressBean = new AddressBean();
        addressBean.setCAddress(address_ed.getText().toString().trim());
        addressBean.setCity(current_cityModel.CODE);
        addressBean.setCityName(current_cityModel.NAME);
        addressBean.setDistrict(current_districtModel.CODE);
        addressBean.setDistrictName(current_districtModel.NAME);
        addressBean.setProvince(current_provinceModel.CODE);
        addressBean.setProvinceName(current_provinceModel.NAME);

        Intent intent = new Intent(getContext(), VolumeBodyActivity.class);
        intent.putExtra("addressBean", addressBean);
        // REORDER_TO_FRONT brings an existing VolumeBodyActivity forward and delivers this intent
        // to its onNewIntent rather than creating a new instance. This screen is not finished
        // here.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }


}
