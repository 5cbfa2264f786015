/*
 * Lets the user enter a new delivery address and save it to the server. A receiver name, phone
 * number, a province/city/district chosen in a wheel picker dialog, a street address and a default
 * flag are collected. The inner picker callback stores the chosen region models in fields, and
 * addAdress and onSuccess later read those fields. addAdress checks the inputs in order and posts
 * them as JSON under ADDRESS_ADD. When the post succeeds, the "source" extra decides whether an
 * order confirmation screen gets the new address, and the screen then closes.
 */
package com.belrolin.activity.person;

import android.content.Intent;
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
import com.belrolin.activity.cdz.DzOrderConfirmActivity;
import com.belrolin.activity.order.NewOrderConfirmActivity;
import com.belrolin.bean.AddressBean;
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

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;
	private TextView title_right_text = null;
	private TextView choose_address_view = null;

	/**
	 * Built on the first tap of the address row and kept, so later taps show the same dialog
	 * instance again.
	 */
	private WheelPickerDialog wheelPickerDialog;
	private SlecteDataInterfaceImp slecteDataInterfaceImp;

	/**
	 * Last confirmed region names, joined for the address row text; a level the picker passes as
	 * null keeps its previous name.
	 */
	private String proviceStr = "";
	private String cityStr = "";
	private String disStr = "";
	/**
	 * Filled from the intent in initData; "0" and "2" pick the confirmation screen opened after a
	 * save, and any other value only closes this screen.
	 */
	private String source = "";
	
	private EditText name_ed, tel_ed, address_ed;
	private CheckBox default_cb;
	
	/**
	 * Region chosen in the picker, null until the first confirm; addAdress refuses to send while
	 * any of the three is null, and both the request and the AddressBean take their CODE and NAME.
	 */
	private ProvinceModel current_provinceModel;
	private CityModel current_cityModel;
	private DistrictModel current_districtModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.add_address_activity);
		// initView must run first because initData sets text and listeners on the views it looks
		// up.
		initView();
		initData();
	}

	private void initData() {
		title_text_name.setText(getString(R.string.address_add));
		title_left_layout.setOnClickListener(this);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText(R.string.save);
		choose_address_view.setOnClickListener(this);
		title_right_text.setOnClickListener(this);
		source = this.getIntent().getStringExtra("source");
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
	 * Each check runs in order and the first failure shows a toast and returns, so at most one
	 * message appears; trimming makes whitespace-only input count as empty.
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
		// The row text alone is not enough: all three region models must have been set by a picker
		// confirm before any request is built.
		if(TextUtils.isEmpty(choose_address_view.getText().toString().trim())
				|| current_provinceModel == null || current_cityModel == null
				|| current_districtModel == null){
			MyToast.showText("请选择地址");
			return;
		}
		if(TextUtils.isEmpty(address_ed.getText().toString().trim())){
			MyToast.showText("请输入详细地址");
			return;
		}
		Map<String, String> params = new HashMap<>();
		// With no tokenBean the Token and UserId are sent as empty strings instead of stopping the
		// request.
		params.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
		params.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
		params.put("ReceivingName", name_ed.getText().toString().trim());
		params.put("MobileNo", tel_ed.getText().toString().trim());
		params.put("IsDefault", default_cb.isChecked() ? "1" : "0");
		params.put("Province", current_provinceModel.CODE);
		params.put("City", current_cityModel.CODE);
		params.put("District", current_districtModel.CODE);
		params.put("ProvinceName", current_provinceModel.NAME);
		params.put("CityName", current_cityModel.NAME);
		params.put("DistrictName", current_districtModel.NAME);
		params.put("CAddress", address_ed.getText().toString().trim());
		// The map is serialized to JSON and posted with this activity, and the reply comes back to
		// onSuccess or onFail with the ADDRESS_ADD action.
		String jsonParams = JsonHelper.parserObject2Json(params);
		OkHttpUtils mOkHttpUtils = new OkHttpUtils(AddAddressActivity.this, NetWorkAction.ADDRESS_ADD, jsonParams);
		mOkHttpUtils.post();
	}

	@Override
	public void onSuccess(NetWorkAction action, String data) {
		switch (action) {
		case ADDRESS_ADD:
			// Source "0" hands the address to NewOrderConfirmActivity and source "2" to
			// DzOrderConfirmActivity; both branches build the same bean.
			if(source.equals("0")){
				AddressBean addressBean = new AddressBean();
				addressBean.setUserId(MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
				addressBean.setCAddress(address_ed.getText().toString().trim());
				addressBean.setCity(current_cityModel.CODE);
				addressBean.setCityName(current_cityModel.NAME);
				addressBean.setDistrict(current_districtModel.CODE);
				addressBean.setDistrictName(current_districtModel.NAME);
				addressBean.setProvince(current_provinceModel.CODE);
				addressBean.setProvinceName(current_provinceModel.NAME);
				addressBean.setIsDefault(default_cb.isChecked() ? "1" : "0");
				addressBean.setReceivingName(name_ed.getText().toString().trim()); 
				addressBean.setMobileNo(tel_ed.getText().toString().trim());
				Intent intent = new Intent(getContext(), NewOrderConfirmActivity.class);
				intent.putExtra("addressBean", addressBean);
				// REORDER_TO_FRONT brings an existing instance of the confirmation activity
				// forward instead of stacking a new one, and that instance receives this intent
				// through onNewIntent.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
				startActivity(intent);
			}else if(source.equals("2")){
				AddressBean addressBean = new AddressBean();
				addressBean.setUserId(MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
				addressBean.setCAddress(address_ed.getText().toString().trim());
				addressBean.setCity(current_cityModel.CODE);
				addressBean.setCityName(current_cityModel.NAME);
				addressBean.setDistrict(current_districtModel.CODE);
				addressBean.setDistrictName(current_districtModel.NAME);
				addressBean.setProvince(current_provinceModel.CODE);
				addressBean.setProvinceName(current_provinceModel.NAME);
				addressBean.setIsDefault(default_cb.isChecked() ? "1" : "0");
				addressBean.setReceivingName(name_ed.getText().toString().trim()); 
				addressBean.setMobileNo(tel_ed.getText().toString().trim());
				Intent intent = new Intent(getContext(), DzOrderConfirmActivity.class);
				intent.putExtra("addressBean", addressBean);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
				startActivity(intent);
			}
			// Runs for every source, so the screen closes after a successful save even when no
			// confirmation screen was opened.
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onFail(NetWorkAction action, String data) {
		// The failure text from the server is shown as a toast after the base handling.
		super.onFail(action, data);
		MyToast.showText(data);
	}

	/**
	 * Receives the picker's confirm and cancel events and writes into the outer activity's region
	 * fields.
	 */
	private class SlecteDataInterfaceImp implements SelectDataInterface {

		@Override
		public void confirmSelectData(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel) {
			// Only non-null levels replace the stored ones; confirming with a null district keeps
			// the earlier district's name and model, so the row still shows that old district.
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
			// Names are joined with single spaces; if nothing has ever been chosen the text is two
			// spaces, which trims to empty and fails the region check.
			choose_address_view.setText(proviceStr + " " + cityStr + " " + disStr);

			if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
				wheelPickerDialog.dismiss();
			}

		}

		@Override
		public void cancleSlecteData() {
			// Cancelling only closes the dialog and leaves any earlier selection in place.
			if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
				wheelPickerDialog.dismiss();
			}
		}
		
	}

}
