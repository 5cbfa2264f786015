/*
 * Edits a saved delivery address passed in as the serializable "address" extra, using the same
 * layout as the add-address screen. initData opens the local city database through CityDataHelper,
 * fills the form from the bean and turns its region codes into display names. A picker confirm
 * replaces the region models, and addAdress falls back to the bean's codes and the looked-up names
 * for anything not replaced. The changes are posted as ADDRESS_EDIT with the bean's id, and the
 * screen closes on success.
 */
package com.belrolin.activity.person;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.AddressBean;
import com.belrolin.db.CityDataHelper;
import com.belrolin.dialogs.SelectDataInterface;
import com.belrolin.dialogs.WheelPickerDialog;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.widgets.model.CityModel;
import com.belrolin.widgets.model.DistrictModel;
import com.belrolin.widgets.model.ProvinceModel;
import com.selnotro.baselib.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;
	private TextView title_right_text = null;
	private TextView choose_address_view = null;

	private WheelPickerDialog wheelPickerDialog;
	private SlecteDataInterfaceImp slecteDataInterfaceImp;

	private String proviceStr = "";
	private String cityStr = "";
	private String disStr = "";

	private EditText name_ed, tel_ed, address_ed;
	private CheckBox default_cb;
	
	/**
	 * Opened in initData and used only to look up region names by code while filling the form.
	 */
	private SQLiteDatabase db;
	private CityDataHelper dataHelper;
	private AddressBean addressBean;
	private ProvinceModel current_provinceModel;
	private CityModel current_cityModel;
	private DistrictModel current_districtModel;
	/**
	 * Names looked up from the bean's codes; addAdress sends them as the *Name fields while a
	 * region model has no NAME.
	 */
	private String province = "";
	private String city = "";
	private String district = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.add_address_activity);
		initView();
		initData();
	}

	private void initData() {
		// The database must be open before the getNameByCode calls below.
		dataHelper = CityDataHelper.getInstance(ChangeAddressActivity.this);
		db = dataHelper.openDataBase();
		title_text_name.setText(getString(R.string.address_change));
		title_left_layout.setOnClickListener(this);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText(R.string.save);
		choose_address_view.setOnClickListener(this);
		title_right_text.setOnClickListener(this);
		
		// Every prefilled field and the AddressId in the request come from this bean.
		addressBean = (AddressBean) this.getIntent().getSerializableExtra("address");
		
		name_ed.setText(addressBean.getReceivingName());
		tel_ed.setText(addressBean.getMobileNo());
		
		if(!TextUtils.isEmpty(addressBean.getProvince())){
			// The model gets only the CODE; NAME is not set here, which is why addAdress checks
			// NAME for null and falls back to the looked-up name.
			current_provinceModel = new ProvinceModel();
			current_provinceModel.CODE = addressBean.getProvince();
			province = CityDataHelper.getInstance(ChangeAddressActivity.this).getNameByCode(db, addressBean.getProvince());
		}
		if(!TextUtils.isEmpty(addressBean.getCity())){
			current_cityModel = new CityModel();
			current_cityModel.CODE = addressBean.getCity();
			city = CityDataHelper.getInstance(ChangeAddressActivity.this).getNameByCode(db, addressBean.getCity());
		}
		if(!TextUtils.isEmpty(addressBean.getDistrict())){
			current_districtModel = new DistrictModel();
			current_districtModel.CODE = addressBean.getDistrict();
			district = CityDataHelper.getInstance(ChangeAddressActivity.this).getNameByCode(db, addressBean.getDistrict());
		}
		
		// A level with an empty code leaves its name as "", so an address without a district shows
		// as province, a space, city and a trailing space.
		choose_address_view.setText(province +" "+ city +" "+ district);
		address_ed.setText(addressBean.getCAddress());
		// Only "1" checks the default box; any other value leaves it unchecked.
		if(addressBean.getIsDefault().equals("1")){
			default_cb.setChecked(true);
		}else{
			default_cb.setChecked(false);
		}
	}

	private void initView() {
		title_text_name = (TextView) findViewById(R.id.title_text_name);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
		title_right_text = (TextView) findViewById(R.id.right_text);
		choose_address_view = (TextView) findViewById(R.id.choose_address_tv);
		slecteDataInterfaceImp = new SlecteDataInterfaceImp();
		name_ed = (EditText) findViewById(R.id.receive_name);
		tel_ed = (EditText) findViewById(R.id.receive_tel);
		address_ed = (EditText) findViewById(R.id.receive_cadress);
		default_cb = (CheckBox) findViewById(R.id.is_default_ck);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_layout:
			finish();
			break;
		case R.id.choose_address_tv:
			if (wheelPickerDialog == null) {
				wheelPickerDialog = new WheelPickerDialog(this,
						R.style.CustomWheelPickerDialog);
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
	 * The region check looks only at the row text, because the models may still be the prefilled
	 * code-only ones; the saved address always has some region text to show.
	 */
	private void addAdress(){
		if(TextUtils.isEmpty(name_ed.getText().toString().trim())){
			MyToast.showText("请输入收件人姓名");
			return;
		}
		if(TextUtils.isEmpty(tel_ed.getText().toString().trim())){
			MyToast.showText("请输入手机号码");
			return;
		}
		if(TextUtils.isEmpty(choose_address_view.getText().toString().trim())){
			MyToast.showText("请选择地址");
			return;
		}
		if(TextUtils.isEmpty(address_ed.getText().toString().trim())){
			MyToast.showText("请输入详细地址");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
		params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
		// AddressId tells the server which saved record to change.
		params.put("AddressId", addressBean.getId());
		params.put("ReceivingName", name_ed.getText().toString().trim());
		params.put("MobileNo", tel_ed.getText().toString().trim());
		params.put("IsDefault", default_cb.isChecked() ? "1" : "0");
		// Codes come from the picker models when set, and otherwise from the bean.
		params.put("Province", current_provinceModel == null ? addressBean.getProvince() : current_provinceModel.CODE);
		params.put("City", current_cityModel == null ? addressBean.getCity() : current_cityModel.CODE);
		params.put("District", current_districtModel == null ? addressBean.getDistrict() : current_districtModel.CODE);
		// For example, if the user changes only the street, the prefilled model has no NAME, so
		// the name looked up in initData is sent as ProvinceName.
		params.put("ProvinceName", current_provinceModel == null || current_provinceModel.NAME == null ? province : current_provinceModel.NAME);
		params.put("CityName", current_cityModel == null || current_cityModel.NAME == null ? city : current_cityModel.NAME);
		params.put("DistrictName", current_districtModel == null || current_districtModel.NAME == null ? district : current_districtModel.NAME);
		params.put("CAddress", address_ed.getText().toString().trim());
		String jsonParams = JsonHelper.parserObject2Json(params);
		OkHttpUtils mOkHttpUtils = new OkHttpUtils(ChangeAddressActivity.this, NetWorkAction.ADDRESS_EDIT, jsonParams);
		mOkHttpUtils.post();
	}

	/**
	 * On a successful edit the screen closes without returning any data.
	 */
	@Override
	public void onSuccess(NetWorkAction action, String data) {
		switch (action) {
		case ADDRESS_EDIT:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFail(NetWorkAction action, String data) {
		super.onFail(action, data);
		MyToast.showText(data);
	}

	private class SlecteDataInterfaceImp implements SelectDataInterface {

		/**
		 * Same picker callback as on the add screen, but proviceStr, cityStr and disStr start
		 * empty here.
		 */
		@Override
		public void confirmSelectData(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel) {
			if (provinceModel != null) {
				proviceStr = provinceModel.NAME;
				current_provinceModel = provinceModel;
			}
			if (cityModel != null) {
				cityStr = cityModel.NAME;
				current_cityModel = cityModel;
			}
			// If the picker passes a null district after the form was prefilled, the row shows an
			// empty district while the prefilled district model stays and its looked-up name is
			// still sent.
			if (districtModel != null) {
				disStr = districtModel.NAME;
				current_districtModel = districtModel;
			}
			choose_address_view.setText(proviceStr + " " + cityStr + " " + disStr);

			if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
				wheelPickerDialog.dismiss();
			}

		}

		@Override
		public void cancleSlecteData() {
			if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
				wheelPickerDialog.dismiss();
			}
		}
		
	}

}
