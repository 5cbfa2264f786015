/*
 * Books a body-measurement appointment, either at a chosen service point or at a home address, and
 * posts it to the server. The two checkboxes act as a pair, so exactly one way is chosen at a
 * time, and they switch which layout is shown. The shop and address pickers are separate
 * activities whose picks come back through onNewIntent; those beans are stored in fields and shown
 * through the Handler. submit checks the chosen way, the name, the date and the time before
 * saveMeasure posts the request, and onSuccess or onFail react to each network action.
 */
package com.belrolin.activity.cdz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.SeleceShopActivity;
import com.belrolin.bean.AddressBean;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.bean.SeleceShopBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.selnotro.baselib.util.JsonHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VolumeBodyActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private EditText self_name;//姓名
    private TextView self_tel;//电话
    private RelativeLayout choose_fwd_layout;//选择服务点布局
    private CheckBox fwd_cb;//到服务点量体
    private CheckBox smlt_cb;//上门量体
    private TextView add_address_tv;//增加量体地址
    private TextView shop_lxr_tv;//服务点联系人
    private RelativeLayout dp_contact_layout;//服务点联系
    private GoodInfoBean goodInfoBean;//商品信息

    /**
     * Set only in onNewIntent, just before message 1 is sent, so the Handler can read it safely in
     * that case.
     */
    private AddressBean addressBean = null;
    private ImageView dp_headurl = null;// 商家头像
    private TextView seleceShopNameText = null;//商家名称
    private TextView locationDistance = null;// 距离
    private TextView addressText = null;//商家地址
    private LinearLayout seleceShop_layout;
    private RelativeLayout choose_address_layout;
    /**
     * Full address text used by submit for a home visit; it is filled by the QUERYADDRESS response
     * or by an address picked in onNewIntent, whichever comes last.
     */
    private String address;
    /**
     * Stays null until a shop is picked; the service-point listener and submit both check it to
     * decide what to show or whether to refuse.
     */
    private SeleceShopBean shopBean;
    private RelativeLayout date_layout, time_layout;
    private TextView appointment_date_tv, appointment_time_tv;
    private TextView submit_tv;
    private DialogUtils.OnMyViewClickListener onCusClickListener;
    private LinearLayout smlt_layout;
    /**
     * Stays empty unless the launching intent carries "hasSelf"; only the value "0" hides the
     * home-visit option in message 2.
     */
    private String hasself = "";

    /***
     * 处理消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    seleceShop_layout.setVisibility(View.VISIBLE);
                    choose_fwd_layout.setVisibility(View.GONE);
                    // Expects shopBean to be set, which onNewIntent does before sending message 0;
                    // the distance text gets a "km" suffix.
                    ImageUtils.setImageView(VolumeBodyActivity.this, MainApplication.URL_ICON_ADDRESS + shopBean.getStorePics(), dp_headurl, 0);
                    seleceShopNameText.setText(shopBean.getStoreName());
                    locationDistance.setText(shopBean.getDistance() + "km");
                    addressText.setText(shopBean.getStoreAddress());
                    shop_lxr_tv.setText(shopBean.getUserName());
                    break;
                case 1:
                    add_address_tv.setText("量体地址：" + addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getDistrictName() + addressBean.getCAddress());
                    break;
                case 2:
                    if (hasself.equals("0")) { //只能到服务点量体  无上门量体
                        smlt_layout.setVisibility(View.GONE);
                        // With no home option, the service point is forced on and cannot be
                        // unchecked, so the pair can never end up with the home-visit box checked.
                        fwd_cb.setChecked(true);
                        fwd_cb.setClickable(false);
                    } else {
                        smlt_layout.setVisibility(View.VISIBLE);
                        fwd_cb.setClickable(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.volumebody_activity);
        // initView must run before initData, which writes into the views it looks up; queryAddress
        // then loads a saved address in the background.
        initView();
        initData();
        queryAddress();
    }


    private void initView() {

        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        fwd_cb = (CheckBox) findViewById(R.id.style_fwd);
        smlt_cb = (CheckBox) findViewById(R.id.style_smqh);
        choose_fwd_layout = (RelativeLayout) findViewById(R.id.choose_fwd_layout);
        choose_address_layout = (RelativeLayout) findViewById(R.id.choose_address_layout);
        seleceShop_layout = (LinearLayout) findViewById(R.id.seleceShop_layout);
        dp_headurl = (ImageView) findViewById(R.id.dp_headurl);
        seleceShopNameText = (TextView) findViewById(R.id.seleceShopNameText);
        locationDistance = (TextView) findViewById(R.id.locationDistance);
        addressText = (TextView) findViewById(R.id.addressText);
        shop_lxr_tv = (TextView) findViewById(R.id.dp_lxr_tv);
        dp_contact_layout = (RelativeLayout) findViewById(R.id.dp_contact_layout);
        add_address_tv = (TextView) findViewById(R.id.add_address_tv);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        smlt_layout = (LinearLayout) findViewById(R.id.smlt_layout);
        dp_contact_layout.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        self_name = (EditText) findViewById(R.id.self_name);//姓名
        self_tel = (TextView) findViewById(R.id.self_phone);//电话
        appointment_date_tv = (TextView) findViewById(R.id.appointment_date_tv);
        appointment_time_tv = (TextView) findViewById(R.id.appointment_time_tv);
        time_layout = (RelativeLayout) findViewById(R.id.time_layout);
        date_layout = (RelativeLayout) findViewById(R.id.date_layout);
        time_layout.setOnClickListener(this);
        date_layout.setOnClickListener(this);

        choose_fwd_layout.setOnClickListener(this);
        seleceShop_layout.setOnClickListener(this);
        choose_address_layout.setOnClickListener(this);
        // Checked before the listener is attached, so this default does not trigger the layout
        // switching below and the XML visibilities stay as they are.
        fwd_cb.setChecked(true);//默认到店量体
        fwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other box calls back into its listener, which then sets this box
                // to true again; since it is already checked, CompoundButton reports no change and
                // the loop ends.
                if (isChecked) {
                    smlt_cb.setChecked(false);
                    // Shows the "choose a service point" prompt until a shop exists, then the shop
                    // card in its place.
                    if (shopBean == null) {
                        choose_fwd_layout.setVisibility(View.VISIBLE);
                        seleceShop_layout.setVisibility(View.GONE);
                        choose_address_layout.setVisibility(View.GONE);
                    } else {
                        choose_fwd_layout.setVisibility(View.GONE);
                        seleceShop_layout.setVisibility(View.VISIBLE);
                        choose_address_layout.setVisibility(View.GONE);
                    }

                } else {
                    // Unchecking this box by hand checks the other one, so one of the two is
                    // always checked.
                    smlt_cb.setChecked(true);
                }
            }
        });
        smlt_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fwd_cb.setChecked(false);
                    choose_fwd_layout.setVisibility(View.GONE);
                    seleceShop_layout.setVisibility(View.GONE);
                    choose_address_layout.setVisibility(View.VISIBLE);
                    // If no address is known yet, the label keeps its previous text.
                    if (!TextUtils.isEmpty(address)) {
                        add_address_tv.setText("量体地址：" + address);
                    }
                } else {
                    fwd_cb.setChecked(true);
                }
            }
        });

    }

    private void initData() {
        title_text_name.setText("预约量体");
        title_left_layout.setOnClickListener(this);
        // Prefers the real name and falls back to the nickname when the real name is empty.
        if (TextUtils.isEmpty(MainApplication.userInfo.getRealName())) {
            self_name.setText(MainApplication.userInfo.getNickName());
        } else {
            self_name.setText(MainApplication.userInfo.getRealName());
        }
        self_tel.setText(MainApplication.userInfo.getTel());
        onCusClickListener = new OnCusClickListenerImpl();
        if (getIntent().hasExtra("hasSelf")) {
            hasself = getIntent().getStringExtra("hasSelf");
            // goodInfoBean is read only in this branch, and saveMeasure later sends its id as
            // GoodsId.
            goodInfoBean = (GoodInfoBean) getIntent().getSerializableExtra("goodBean");
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("aaaa", "========new=======");
        // Picks returned by SeleceShopActivity or LtAddressActivity arrive here as new intents
        // rather than as activity results.
        if (intent.hasExtra("seleceShopBean")) {
            shopBean = (SeleceShopBean) intent.getSerializableExtra("seleceShopBean");
            handler.sendEmptyMessage(0);
        }
        if (intent.hasExtra("addressBean")) {
            addressBean = (AddressBean) intent.getSerializableExtra("addressBean");
            // Builds the same province, city, district and street text that message 1 shows, so
            // submit sends exactly what the user sees.
            address = addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getDistrictName() + addressBean.getCAddress();
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.choose_fwd_layout:
            case R.id.seleceShop_layout:
                Intent intent = new Intent(this, SeleceShopActivity.class);
                // Passes source "0" to the shop picker, which is expected to send the picked shop
                // back to this activity.
                intent.putExtra("source", "0");
                startActivity(intent);
                break;
            case R.id.choose_address_layout:
                Intent intent1 = new Intent(this, LtAddressActivity.class);
                startActivity(intent1);
                break;
            case R.id.date_layout:
                Calendar calendar = Calendar.getInstance();
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                // After 22:00 the earliest date moves to tomorrow; for example, at 22:30 today can
                // no longer be picked.
                if (h >= 22) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                Calendar calendar1 = Calendar.getInstance();
                // A fixed far-future upper bound, so in practice only the start of the range
                // limits the choice.
                calendar1.set(2200, 1, 1);
                TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Fills the date label as yyyy-MM-dd, the format that submit later parses.
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                        String dateStr = s.format(date);
                        appointment_date_tv.setText(dateStr);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .setDate(Calendar.getInstance())
                        .setRangDate(calendar, calendar1)
                        .build();
                pvTime.show();
                break;
            case R.id.time_layout:
                Calendar calendar2 = Calendar.getInstance();
                // The time picker starts two hours from now, which matches the two-hour rule
                // checked in submit.
                calendar2.add(Calendar.HOUR, 2);
                Calendar calendar3 = Calendar.getInstance();
                calendar3.set(2200, 1, 1);
                TimePickerView time = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        @SuppressWarnings("deprecation")
                        int hour = date.getHours();
                        @SuppressWarnings("deprecation")
                        String minute = date.getMinutes() < 10 ? "0" + date.getMinutes() : date.getMinutes() + "";
                        String timeStr = hour + ":" + minute;
                        appointment_time_tv.setText(timeStr);
                    }
                })
                        .setRangDate(calendar2, calendar3)
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .setLabel("", "", "", "时", "分", "")
                        .setDate(Calendar.getInstance())
                        .build();
                time.show();
                break;
            case R.id.dp_contact_layout:
                // Asks for confirmation before calling; the dialog's confirm button runs
                // OnCusClickListenerImpl.
                DialogUtils.getInstance().setMyViewClickListener(onCusClickListener).showDialog(getContext(), "提示", "是否确定拨打联系人电话?");
                break;
            case R.id.submit_tv:
                submit();
                break;
        }
    }

    /**
     * 提交量体预约
     */
    private void submit() {
        String submit_method = "";
        String submit_tv = "";
        // Because the checkboxes stay exclusive, only one of these two blocks sets the method: "1"
        // for a service point with no address, "2" for a home visit sending the address.
        if (fwd_cb.isChecked()) {
            if (shopBean == null) {
                MyToast.showText("请先选择服务点");
                return;
            }
            submit_method = "1";
            submit_tv = "";
        }

        if (smlt_cb.isChecked()) {
            if (TextUtils.isEmpty(address)) {
                MyToast.showText("请先输入量体地址");
                return;
            }
            submit_method = "2";
            submit_tv = address;
        }

        if (TextUtils.isEmpty(self_name.getText().toString())) {
            MyToast.showText("请输入定制人姓名");
            return;
        }
        if (TextUtils.isEmpty(appointment_date_tv.getText().toString())) {
            MyToast.showText("请选择量体日期");
            return;
        }
        if (TextUtils.isEmpty(appointment_time_tv.getText().toString())) {
            MyToast.showText("请选择量体时间");
            return;
        }

        // The date and time are joined into one string and parsed back, so the saved booking can
        // be compared with the current time.
        String str = appointment_date_tv.getText().toString() + " " + appointment_time_tv.getText().toString();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        try {
            d1 = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date d2 = new Date(System.currentTimeMillis());
        // The gap in milliseconds is turned into hours; for example, a slot 90 minutes ahead gives
        // 5,400,000 / 3,600,000 = 1.5, which is under 2 and is refused.
        float x = Float.parseFloat(Long.toString(d1.getTime() - d2.getTime()));
        if (x / (60 * 60 * 1000.00f) < 2) {
            MyToast.showText("请选择两小时之后的时间");
            return;
        }


        // Only a service-point booking sends the shop id; a home visit sends an empty StoreId.
        if (fwd_cb.isChecked()) {
            saveMeasure(self_name.getText().toString(), self_tel.getText().toString(), submit_method, submit_tv, appointment_date_tv.getText().toString() + " " + appointment_time_tv.getText().toString(), shopBean.getId());
        } else {
            saveMeasure(self_name.getText().toString(), self_tel.getText().toString(), submit_method, submit_tv, appointment_date_tv.getText().toString() + " " + appointment_time_tv.getText().toString(), "");
        }
    }

    /**
     * Builds a JSON body from the form fields plus the login token and user id, which are empty
     * strings when no tokenBean exists, and posts it as MEASURESAVE; the reply is handled in
     * onSuccess or onFail.
     */
    private void saveMeasure(String SelfPerson, String SelfTel, String Method, String MassAddress, String MassBodyTime, String StoreId) {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("SelfPerson", SelfPerson);
        map.put("SelfTel", SelfTel);
        map.put("Method", Method);
        map.put("MassAddress", MassAddress);
        map.put("MassBodyTime", MassBodyTime);
        map.put("StoreId", StoreId);
        map.put("GoodsId", goodInfoBean.getId());
        String contents = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(VolumeBodyActivity.this, NetWorkAction.MEASURESAVE, contents);
        okHttpUtils.post();
    }

    /**
     * 查询量体地址
     */
    private void queryAddress() {
        // Sends only the token and user id; the reply is handled in onSuccess under QUERYADDRESS.
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String content = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(VolumeBodyActivity.this, NetWorkAction.QUERYADDRESS, content);
        okHttpUtils.post();
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        super.onSuccess(netWorkAction, result);
        switch (netWorkAction) {
            case MEASURESAVE:
                MyToast.showText("预约成功");
                // A saved booking closes the screen after the confirmation toast.
                finish();
                break;
            case QUERYADDRESS:
                // An empty reply or an empty JSON array "[]" leaves any address already set as it
                // is; any other reply is stored as raw text and later shown and submitted as the
                // address.
                if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
                    address = result;
                }
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String errorMsg) {
        super.onFail(netWorkAction, errorMsg);
        // Every failed action, whether it loaded the address or saved the booking, just shows the
        // server's message.
        MyToast.showText(errorMsg);
    }

    /**
     * 拨打电话接口实现类
     */
    class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener {

        /**
         * Reads shopBean's phone number, so it relies on the contact layout being reachable only
         * once a shop is shown.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void onConfirmClick() {
            // ACTION_CALL places the call directly rather than opening the dialer, which needs the
            // CALL_PHONE permission, asked for first; the lint check for it is suppressed above.
            // Uses the number of the currently selected shop.
            if (!Utils.canCall(VolumeBodyActivity.this)) {
                // Returning here leaves the confirmation dialog open.
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopBean.getTel()));
            startActivity(intent);
            // The dialog comes from a shared DialogUtils instance, so it is dismissed through that
            // same instance after the call starts.
            DialogUtils.getInstance().getBuilder().dismiss();
        }


    }

}
