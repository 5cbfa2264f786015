/*
 * Shows the details of one order, picked by the "OrderId" intent extra, and offers actions that
 * depend on the order's state. onCreate binds the views, wires the click listeners and asks AMap
 * for a single location fix. When a non-null location arrives, the listener calls getData on
 * success and on error alike, so the detail request carries the current coordinates, or 0 when no
 * fix was made. Replies come back through onSuccess and onFail, keyed by the NetWorkAction used
 * for the request; a detail reply fills bean, and setViewData redraws the screen from it.
 * Returning from any screen started for a result reloads the details.
 */
package com.belrolin.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.adapter.OrderDetailGoodsAdapter;
import com.belrolin.bean.home.AboutUsBean;
import com.belrolin.bean.order.LocationBean;
import com.belrolin.bean.order.OrderDetailBean;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request passes this activity to OkHttpUtils. onSuccess and onFail then branch on the same
 * three NetWorkAction values that getData, getLtsLocation and getTel send: ORDER_DETAILB,
 * GETLOCATION and ABOUTUS.
 */
public class OrderStoreDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    /**
     * Created in getLocation and released and set to null in onDestroy; the option object below is
     * built at the same time and only configures this client.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Stays null until the first detail reply and is replaced on each later one. The store and
     * contact clicks do nothing while it is null; setViewData and both dialog listeners read it
     * after it is set.
     */
    private OrderDetailBean bean;
    private ListView goodlistView;
    private OrderDetailGoodsAdapter mAdapter;
    /**
     * The goods of the current bean; each detail reply wraps it in a new OrderDetailGoodsAdapter
     * instead of updating the old adapter.
     */
    private List<OrderGoodBean> goodBeanList;
    private TextView youhui_money_tv, beizhu_tv, totalprice_tv, dp_lxr_tv, store_address, store_name,
            dp_location_distance, order_drawstyle_tv, receive_name, receiver_tel, receive_address, has_mybodydata, order_status_tv, order_number_tv, order_in_time,
            order_status_action, order_pay_time, liantishi_action, liangtishi_time, liangtishi_tel_tv, liangtishi_name,
            dz_name, dz_tel, contact_customer_tv, look_wuliu_tv, submit_time_tv;
    private RelativeLayout kuaidi_layout, store_layout, dp_contact_layout;
    private LinearLayout dd_layout, look_wuliu_layout = null, liantishi_layout, liangtishi_tel_layout,
            custom_service_layout, upload_id_layout, submit_time_layout, order_number_layout, order_in_time_layout, order_pay_time_layout;
    /**
     * Confirm handlers for the two call dialogs, built in initData: one dials the customer-service
     * number, the other dials the order's contact number.
     */
    private DialogUtils.OnMyViewClickListener onContactClickListener, onCusClickListener;
    /**
     * Overwritten in initData from the "OrderId" extra, then sent with every detail request and
     * passed as "orderId" to the timetable, time-chooser and logistics screens.
     */
    private String orderId = "";//订单id
    /**
     * Both stay 0 until a location fix succeeds; getData sends them as text, so a missing fix is
     * posted as "0.0".
     */
    private double latitude = 0, longitude = 0;
    /**
     * Set only by setViewData for statuses "1", "2" and "3"; statuses "1" and "2" set it from
     * whether the measurer id is non-null. Other statuses leave the previous value in place.
     * onClick reads it to choose between the measurer-location request and the timetable, and to
     * block the time chooser.
     */
    private boolean isHasLts = false;

    private ImageView dp_headurl, status_icon;

    /**
     * The order matters: initView must run before initData, because initData attaches listeners to
     * the bound views. getLocation runs last, because its callback calls getData, which needs
     * orderId to be set already.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.order_store_details_activity);
        initView();
        initData();
        getLocation();
    }

    /**
     * Several listeners are attached only when the member type is "1", so for other users those
     * views ignore taps. setViewData separately wires liangtishi_time, upload_id_layout and, for
     * status "2", custom_service_layout, with no member-type check.
     */
    private void initData() {
        orderId = getIntent().getStringExtra("OrderId");
        title_text_name.setText(getString(R.string.order_detail));
        title_left_layout.setOnClickListener(this);
        onCusClickListener = new OnCusClickListenerImpl();
        onContactClickListener = new OnContactClickListenerImpl();
        store_layout.setOnClickListener(this);
        if (MainApplication.userInfo.getMemberType().equals("1")) {
            custom_service_layout.setOnClickListener(this);
            liantishi_action.setOnClickListener(this);
            contact_customer_tv.setOnClickListener(this);
            look_wuliu_layout.setOnClickListener(this);
            dp_contact_layout.setOnClickListener(this);
            submit_time_layout.setOnClickListener(this);
        }
    }

    /**
     * Only looks up views; nothing is visible or clickable in a state-dependent way until
     * setViewData runs. Several fields are bound to ids with different names, such as
     * totalprice_tv to allmoney_tv and store_name to dp_name.
     */
    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        custom_service_layout = (LinearLayout) findViewById(R.id.custom_service_layout);
        submit_time_layout = (LinearLayout) findViewById(R.id.submit_time_layout);
        submit_time_tv = (TextView) findViewById(R.id.submit_time_tv);
        look_wuliu_layout = (LinearLayout) findViewById(R.id.look_wuliu_layout);
        order_status_tv = (TextView) findViewById(R.id.order_status_tv);
        goodlistView = (ListView) findViewById(R.id.order_good_list);
        youhui_money_tv = (TextView) findViewById(R.id.youhui_money_tv);
        beizhu_tv = (TextView) findViewById(R.id.beizhu_tv);
        totalprice_tv = (TextView) findViewById(R.id.allmoney_tv);
        dp_headurl = (ImageView) findViewById(R.id.dp_headurl);
        store_name = (TextView) findViewById(R.id.dp_name);
        dp_location_distance = (TextView) findViewById(R.id.dp_location_distance);
        store_address = (TextView) findViewById(R.id.store_address);
        dp_lxr_tv = (TextView) findViewById(R.id.dp_lxr_tv);
        look_wuliu_tv = (TextView) findViewById(R.id.look_wuliu_tv);
        order_drawstyle_tv = (TextView) findViewById(R.id.order_drawstyle_tv);
        receive_name = (TextView) findViewById(R.id.receive_name);
        receiver_tel = (TextView) findViewById(R.id.receiver_tel);
        receive_address = (TextView) findViewById(R.id.receive_address);
        has_mybodydata = (TextView) findViewById(R.id.has_mybodydata);
        order_number_layout = (LinearLayout) findViewById(R.id.order_number_layout);
        order_in_time_layout = (LinearLayout) findViewById(R.id.order_in_time_layout);
        order_pay_time_layout = (LinearLayout) findViewById(R.id.order_pay_time_layout);
        status_icon = (ImageView) findViewById(R.id.status_icon);
        order_status_action = (TextView) findViewById(R.id.order_status_action);
        order_number_tv = (TextView) findViewById(R.id.order_number_tv);
        order_in_time = (TextView) findViewById(R.id.order_in_time);
        order_pay_time = (TextView) findViewById(R.id.order_pay_time);
        liantishi_layout = (LinearLayout) findViewById(R.id.liantishi_layout);
        liangtishi_tel_layout = (LinearLayout) findViewById(R.id.liangtishi_tel_layout);
        liantishi_action = (TextView) findViewById(R.id.liantishi_action);
        liangtishi_time = (TextView) findViewById(R.id.liangtishi_time);
        liangtishi_tel_tv = (TextView) findViewById(R.id.liangtishi_tel_tv);
        liangtishi_name = (TextView) findViewById(R.id.liangtishi_name);
        kuaidi_layout = (RelativeLayout) findViewById(R.id.kuaidi_layout);
        dd_layout = (LinearLayout) findViewById(R.id.daodian_layout);
        dz_name = (TextView) findViewById(R.id.dz_name);
        dz_tel = (TextView) findViewById(R.id.dz_tel);
        contact_customer_tv = (TextView) findViewById(R.id.contact_customer_tv);
        store_layout = (RelativeLayout) findViewById(R.id.store_layout);
        dp_contact_layout = (RelativeLayout) findViewById(R.id.dp_contact_layout);
        upload_id_layout = (LinearLayout) findViewById(R.id.upload_id_layout);
    }

    /**
     * Requests one fix in battery-saving mode. mLocationListener is a field initializer, so it
     * already exists when it is registered here, before startLocation.
     */
    private void getLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // With a single fix the listener normally fires once per screen start, so the location
        // path issues the detail request only once; later reloads come from onActivityResult.
        mLocationOption.setOnceLocation(true);//定位一次
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Any non-null result, good or failed, leads to exactly one getData call. A null result sends
     * no detail request at all, and the screen stays unfilled.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                // Error code 0 is the success case: the coordinates are stored before getData so
                // that the request includes them.
                if (aMapLocation.getErrorCode() == 0) {
                    // The location type is only written to the log and has no effect on the
                    // request.
                    double locationType = aMapLocation.getLocationType();
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    Log.e("Amap==经度：纬度", "locationType:" + locationType + ",latitude:" + latitude);
                    getData();
                } else {
                    // On failure the coordinates keep their earlier values, which are 0 on the
                    // first run, and the details still load after the toast.
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    MyToast.showText("定位失败");
                    getData();
                }
            }
        }
    };

    /**
     * Builds the order-detail request: token and user id fall back to empty strings when tokenBean
     * is null. The coordinates are turned into text by string concatenation, so 31.2 is sent as
     * "31.2" and 0 as "0.0". The reply arrives in onSuccess or onFail under ORDER_DETAILB. This
     * method is called from the location listener and from onActivityResult.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("OrderId", orderId);
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.ORDER_DETAILB, json).post();
    }

    /**
     * Asks for the assigned measurer's position by MeasureId. It is reached only when isHasLts is
     * true, and only setViewData sets that flag, after bean was filled. The GETLOCATION reply
     * opens the map screen.
     */
    private void getLtsLocation(OrderDetailBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("MeasureId", bean.getMakeMeasureId());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.GETLOCATION, json).post();
    }

    /**
     * Fetches the customer-service number with only the token and user id. Each tap sends a new
     * request; the ABOUTUS reply stores the number and opens the confirm dialog.
     */
    private void getTel() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.ABOUTUS, json).post();
    }

    /**
     * Empty until an ABOUTUS reply supplies a number; OnCusClickListenerImpl dials whatever value
     * it holds when the user confirms.
     */
    private String kefutel = "";

    /**
     * One handler serves every wired view. A case can only fire for a view whose listener was
     * attached in initData or setViewData, so some cases depend on the member type or the order
     * status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.contact_customer_tv:
                getTel();
                break;
            case R.id.liantishi_action:
                // With a measurer assigned, this fetches the measurer's location; otherwise it
                // opens the measurement timetable for this order.
                if (isHasLts) {
                    getLtsLocation(bean);
                } else {
                    Intent intent = new Intent(OrderStoreDetailsActivity.this, TimeTableActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                break;
            case R.id.dp_contact_layout:
                // Guards against a tap that comes before the first detail reply, because the
                // dialog's confirm handler dials bean's number.
                if (bean == null) {
                    break;
                }
                DialogUtils.getInstance().setMyViewClickListener(onContactClickListener).showDialog(getContext(),
                        "提示", "是否确定拨打联系人电话?");
                break;
            // The two ids share one case. The chooser opens only while no measurer is assigned,
            // and request code 5 brings control back to onActivityResult.
            case R.id.submit_time_layout:
            case R.id.liangtishi_time:
                if (!isHasLts) {
                    Intent intent4 = new Intent(OrderStoreDetailsActivity.this, ShowTimeChooseActivity.class);
                    intent4.putExtra("orderId", orderId);
                    startActivityForResult(intent4, 5);
                }
                break;
            case R.id.custom_service_layout:
                getTel();
                break;
            case R.id.look_wuliu_layout:
                // Opens the logistics screen with the order id; the view is shown only for
                // delivered orders in status "5".
                Intent intent1 = new Intent(this, LogisticsActivity.class);
                intent1.putExtra("orderId", orderId);
                startActivity(intent1);
                break;
            case R.id.store_layout:
                if (bean == null) {
                    break;
                }
                Intent intent2 = new Intent(this, ShowLocationActivity.class);
                // The extra key is spelled "longtitude" as it stands, and the map screen must read
                // that same key. The bean's coordinate strings are parsed here, for example
                // "121.47" becomes 121.47.
                intent2.putExtra("longtitude", Double.parseDouble(bean.getLongitude()));
                intent2.putExtra("latitude", Double.parseDouble(bean.getLatitude()));
                startActivity(intent2);
                break;
            // Its listener is attached only in the status "11" branch of setViewData, so bean is
            // already loaded when this runs. The goods list is sent as a Serializable, and request
            // code 9 returns to onActivityResult.
            case R.id.upload_id_layout:
                Intent intent3 = new Intent(getContext(), UploadMeasureIdActivity.class);
                intent3.putExtra("goodlist", (Serializable) bean.getGoodsList());
                intent3.putExtra("orderId", bean.getId());
                startActivityForResult(intent3, 9);
                break;
        }

    }

    @Override
    public void onSuccess(NetWorkAction action, String jsonResult) {
        // The base class sees the reply first; this override then acts per action.
        super.onSuccess(action, jsonResult);
        switch (action) {
            case ORDER_DETAILB:
                // The detail endpoint returns an array, and only the first element is used. A null
                // or empty result skips the update entirely, so the previous screen state stays.
                Type type = new TypeToken<ArrayList<OrderDetailBean>>() {
                }.getType();
                List<OrderDetailBean> list = new Gson().fromJson(jsonResult, type);
                if (list != null && !list.isEmpty()) {
                    bean = list.get(0);
                    goodBeanList = list.get(0).getGoodsList();
                    mAdapter = new OrderDetailGoodsAdapter(this, goodBeanList);
                    goodlistView.setAdapter(mAdapter);
                    ListViewHeigh.setListViewHeightBasedOnChildren(goodlistView);
                    setViewData();
                }
                break;
            // Parses a single LocationBean, not a list, and opens the same map screen as the store
            // tap, using the same "longtitude" key but the measurer's coordinates.
            case GETLOCATION:
                Type type2 = new TypeToken<LocationBean>() {
                }.getType();
                LocationBean locationBean = new Gson().fromJson(jsonResult, type2);
                if (locationBean != null) {
                    Intent intent = new Intent(OrderStoreDetailsActivity.this, ShowLocationActivity.class);
                    intent.putExtra("longtitude", Double.parseDouble(locationBean.getLongitude()));
                    intent.putExtra("latitude", Double.parseDouble(locationBean.getLatitude()));
                    startActivity(intent);
                }
                break;
            // Only the first AboutUsBean is used. An empty or null list stores no number and shows
            // no dialog or message.
            case ABOUTUS:
                ArrayList<AboutUsBean> list1 = JsonHelper.parserJson2List(jsonResult, new TypeToken<ArrayList<AboutUsBean>>() {
                }.getType());
                if (list1 != null && list1.size() > 0) {
                    // This local bean hides the bean field inside this case only; the order data
                    // is not touched.
                    AboutUsBean bean = list1.get(0);
                    kefutel = bean.getKefuTel();
                    DialogUtils.getInstance().setMyViewClickListener(onCusClickListener).showDialog(getContext(),
                            "提示", "是否确定拨打客服电话");
                }
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String warngs) {
        super.onFail(action, warngs);
        switch (action) {
            case ORDER_DETAILB:
                MyToast.showText(warngs);
                break;
            case GETLOCATION:
                MyToast.showText(warngs);
                break;
            case ABOUTUS:
                MyToast.showText(warngs);
                break;
        }
    }

    /**
     * Called only after a detail reply has set bean. The fields common to every status are filled
     * first; then one branch per status code sets visibility, texts and icons. A status not
     * matched by any branch leaves those views as they were, apart from the two resets below.
     */
    private void setViewData() {
        youhui_money_tv.setText(bean.getCouponsMoney());
        // An empty or null memo is shown as "无" rather than left blank.
        if (TextUtils.isEmpty(bean.getMemo())) {
            beizhu_tv.setText("无");
        } else {
            beizhu_tv.setText(bean.getMemo());
        }

        // The store pictures arrive as one comma-separated string, and only the first entry is
        // shown. For "a.jpg,b.jpg" the first entry is "a.jpg", and a string without commas is used
        // whole.
        String[] photos = bean.getStorePics().split(",");
        ImageUtils.setImageView(this, MainApplication.URL_ICON_ADDRESS + photos[0], dp_headurl, 6);
        store_name.setText(bean.getStoreName());
        // The distance is shown as returned, with "km" added, so "3.2" appears as "3.2km".
        dp_location_distance.setText(bean.getDistance() + "km");
        store_address.setText(bean.getStoreAddress());
        dp_lxr_tv.setText(bean.getUserName());
        totalprice_tv.setText(bean.getOrderMoney());
        dz_name.setText(bean.getSelfPerson());
        dz_tel.setText(bean.getSelfTel());

        //配送选项
        if (bean.getTakeGoods().equals("0")) {//到店取货
            order_drawstyle_tv.setText("到店取货");
            kuaidi_layout.setVisibility(View.GONE);
        } else {//快递运送
            order_drawstyle_tv.setText("快递运送");
            kuaidi_layout.setVisibility(View.VISIBLE);
            receive_name.setText(bean.getCAddressName());
            receiver_tel.setText(bean.getCDeliverTel());
            receive_address.setText(bean.getCProvince() + bean.getCCity() + bean.getCDistrict() + bean.getCAddress());
        }

        // Only "1" and "0" change the text and colour; any other value leaves the label as it was
        // before.
        if (bean.getBodyData().equals("1")) {
            has_mybodydata.setText("已测量");
            has_mybodydata.setTextColor(getResources().getColor(R.color.blue));
        } else if (bean.getBodyData().equals("0")) {
            has_mybodydata.setText("暂无数据，需要测量");
            has_mybodydata.setTextColor(getResources().getColor(R.color.red));
        }
        order_number_tv.setText(bean.getOrderNumber());
        order_in_time.setText(bean.getCreateTime());

        // Both resets run on every redraw, including reloads after returning from another screen.
        // Without them, the upload row or the action from an earlier status could stay visible;
        // each branch turns them back on only where needed.
        upload_id_layout.setVisibility(View.GONE);

        liantishi_action.setVisibility(View.GONE);
        if (bean.getOrderStatus().equals("0")) {//待付款
            order_status_tv.setText("等待买家付款");
            status_icon.setImageResource(R.mipmap.order_dfk);
            liantishi_layout.setVisibility(View.GONE);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.GONE);
            submit_time_layout.setVisibility(View.GONE);
            look_wuliu_layout.setVisibility(View.GONE);
            custom_service_layout.setVisibility(View.GONE);
        } else if (bean.getOrderStatus().equals("1")) {//待指派量体师
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
                liantishi_action.setVisibility(View.VISIBLE);
            }
            // A submitted time is shown without the arrow; otherwise a prompt with a right arrow
            // and 10 px padding invites the user to choose one.
            if (!TextUtils.isEmpty(bean.getMassBodyTime())) {//已提交量体时间
                liangtishi_time.setText(bean.getMassBodyTime());
                liangtishi_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {//未提交
                liangtishi_time.setText("请选择量体时间");
                liangtishi_time.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.my_right), null);
                liangtishi_time.setCompoundDrawablePadding(10);
            }

            // Only a null id counts as unassigned, so an empty string from the server would be
            // treated as assigned.
            if (bean.getMakeMeasureId() != null) {//已指派
                isHasLts = true;
                order_status_tv.setText("等待量体师测量数据");
                liantishi_action.setText("查看具体位置");
                liantishi_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.location), null, getResources().getDrawable(R.mipmap.my_right), null);
                liantishi_action.setCompoundDrawablePadding(10);
                liangtishi_name.setText(bean.getRealName());
                liangtishi_tel_tv.setText(bean.getMeasureTel());
                liangtishi_tel_layout.setVisibility(View.VISIBLE);
                submit_time_layout.setVisibility(View.GONE);
                look_wuliu_layout.setVisibility(View.GONE);
                custom_service_layout.setVisibility(View.VISIBLE);
            } else {//未指派
                isHasLts = false;
                order_status_tv.setText("等待平台指派量体师");
                liantishi_action.setText("查看预约时间表");
                liantishi_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.time_lts), null, getResources().getDrawable(R.mipmap.my_right), null);
                liantishi_action.setCompoundDrawablePadding(10);
                liangtishi_name.setText("待指派");
                //...联系方式为空
                liangtishi_tel_layout.setVisibility(View.GONE);
                submit_time_layout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(bean.getMassBodyTime())) {
                    submit_time_tv.setText("修改量体时间");
                } else {
                    submit_time_tv.setText("提交量体时间");
                }

                look_wuliu_layout.setVisibility(View.GONE);
                custom_service_layout.setVisibility(View.GONE);
                // The time view becomes tappable only here and in the matching branch of status
                // "2"; the listener stays attached afterwards, but onClick still checks isHasLts
                // before opening the chooser.
                liangtishi_time.setOnClickListener(this);
            }
            status_icon.setImageResource(R.mipmap.order_dlt);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("2")) {//等待量体师测量
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
                liantishi_action.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getMassBodyTime())) {//已提交量体时间
                liangtishi_time.setText(bean.getMassBodyTime());
                liangtishi_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {//未提交
                liangtishi_time.setText("请选择量体时间");
                liangtishi_time.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.my_right), null);
                liangtishi_time.setCompoundDrawablePadding(10);
            }
            if (bean.getMakeMeasureId() != null) {//已指派
                isHasLts = true;
                order_status_tv.setText("等待量体师测量数据");
                liantishi_action.setText("查看具体位置");
                liantishi_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.location), null, getResources().getDrawable(R.mipmap.my_right), null);
                liantishi_action.setCompoundDrawablePadding(10);
                liangtishi_name.setText(bean.getRealName());
                liangtishi_tel_tv.setText(bean.getMeasureTel());
                liangtishi_tel_layout.setVisibility(View.VISIBLE);
                submit_time_layout.setVisibility(View.GONE);
                look_wuliu_layout.setVisibility(View.GONE);
                custom_service_layout.setVisibility(View.VISIBLE);
                // This attaches the service row listener for every member type, unlike initData,
                // which does so only for member type "1".
                custom_service_layout.setOnClickListener(this);
            } else {//未指派
                isHasLts = false;
                order_status_tv.setText("等待平台指派量体师");
                liantishi_action.setText("查看预约时间表");
                liantishi_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.time_lts), null, getResources().getDrawable(R.mipmap.my_right), null);
                liantishi_action.setCompoundDrawablePadding(10);
                liangtishi_name.setText("待指派");
                //...联系方式为空
                if (!TextUtils.isEmpty(bean.getMassBodyTime())) {
                    submit_time_tv.setText("修改量体时间");
                } else {
                    submit_time_tv.setText("提交量体时间");
                }

                liangtishi_tel_layout.setVisibility(View.GONE);
                submit_time_layout.setVisibility(View.VISIBLE);
                look_wuliu_layout.setVisibility(View.GONE);
                custom_service_layout.setVisibility(View.GONE);
                liangtishi_time.setOnClickListener(this);
            }
            status_icon.setImageResource(R.mipmap.order_dlt);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("3")) {//等待量体师量体
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
                liantishi_action.setVisibility(View.VISIBLE);
            }
            //已指派
            liangtishi_time.setText(bean.getMassBodyTime());
            liangtishi_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            isHasLts = true;
            order_status_tv.setText("等待量体师量体");
            liantishi_action.setText("查看具体位置");
            liantishi_action.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.location), null, getResources().getDrawable(R.mipmap.my_right), null);
            liantishi_action.setCompoundDrawablePadding(10);
            liangtishi_name.setText(bean.getRealName());
            liangtishi_tel_tv.setText(bean.getMeasureTel());
            liangtishi_tel_layout.setVisibility(View.VISIBLE);
            submit_time_layout.setVisibility(View.GONE);
            look_wuliu_layout.setVisibility(View.GONE);
            custom_service_layout.setVisibility(View.VISIBLE);
            status_icon.setImageResource(R.mipmap.order_dlt);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("4")) {//等待平台出货
            order_status_tv.setText("等待平台出货");
            status_icon.setImageResource(R.mipmap.order_icon);
            submit_time_layout.setVisibility(View.GONE);
            look_wuliu_layout.setVisibility(View.GONE);
            custom_service_layout.setVisibility(View.VISIBLE);
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
                liantishi_action.setVisibility(View.VISIBLE);
            }
            liangtishi_tel_layout.setVisibility(View.VISIBLE);
            liangtishi_time.setText(bean.getMassBodyTime());
            liangtishi_name.setText(bean.getRealName());
            liangtishi_tel_tv.setText(bean.getMeasureTel());

            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("11")) {//等待商家上传面料号
            order_status_tv.setText("等待店铺上传面料号");
            status_icon.setImageResource(R.mipmap.order_icon);
            submit_time_layout.setVisibility(View.GONE);
            upload_id_layout.setVisibility(View.VISIBLE);
            upload_id_layout.setOnClickListener(this);
            look_wuliu_layout.setVisibility(View.GONE);
            custom_service_layout.setVisibility(View.GONE);
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
                liantishi_action.setVisibility(View.VISIBLE);
            }
            liangtishi_tel_layout.setVisibility(View.VISIBLE);
            liangtishi_time.setText(bean.getMassBodyTime());
            liangtishi_name.setText(bean.getRealName());
            liangtishi_tel_tv.setText(bean.getMeasureTel());

            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("5")) {//到店或者邮寄
            //获取到店或者邮寄
            if (bean.getTakeGoods().equals("0")) {
                order_status_tv.setText("衣服已到店，等待用户确认");
                submit_time_layout.setVisibility(View.GONE);
                look_wuliu_layout.setVisibility(View.GONE);
                custom_service_layout.setVisibility(View.VISIBLE);
            } else {
                order_status_tv.setText("衣服已寄出，等待用户确认");
                submit_time_layout.setVisibility(View.GONE);
                look_wuliu_layout.setVisibility(View.VISIBLE);
                custom_service_layout.setVisibility(View.GONE);
            }
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
            }
            liangtishi_tel_layout.setVisibility(View.VISIBLE);
            liantishi_action.setVisibility(View.GONE);
            liangtishi_time.setText(bean.getMassBodyTime());
            liangtishi_name.setText(bean.getRealName());
            liangtishi_tel_tv.setText(bean.getMeasureTel());
            status_icon.setImageResource(R.mipmap.order_icon);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("6")) {//待用户评论
            order_status_tv.setText("交易完成");
            status_icon.setImageResource(R.mipmap.my_dpj);
            submit_time_layout.setVisibility(View.GONE);
            look_wuliu_layout.setVisibility(View.GONE);
            custom_service_layout.setVisibility(View.GONE);
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
            }
            liangtishi_tel_layout.setVisibility(View.VISIBLE);
            liangtishi_time.setText(bean.getMassBodyTime());
            liangtishi_name.setText(bean.getRealName());
            liangtishi_tel_tv.setText(bean.getMeasureTel());
            liantishi_action.setVisibility(View.GONE);
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("9")) { //已评论
            order_status_tv.setText("交易完成");
            status_icon.setImageResource(R.mipmap.my_dpj);
            submit_time_layout.setVisibility(View.GONE);
            look_wuliu_layout.setVisibility(View.GONE);
            custom_service_layout.setVisibility(View.GONE);
            if (bean.getBodyData().equals("1")) {//已测量量体时间
                liantishi_layout.setVisibility(View.GONE);
            } else {
                liantishi_layout.setVisibility(View.VISIBLE);
            }
            liangtishi_tel_layout.setVisibility(View.VISIBLE);
            liangtishi_time.setText(bean.getMassBodyTime());
            liangtishi_name.setText(bean.getRealName());
            liangtishi_tel_tv.setText(bean.getMeasureTel());
            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.VISIBLE);
            order_pay_time.setText(bean.getPayTime());
        } else if (bean.getOrderStatus().equals("10")) {//已取消
            order_status_tv.setText("订单已取消");
            status_icon.setImageResource(R.mipmap.order_dfk);
            submit_time_layout.setVisibility(View.GONE);
            look_wuliu_layout.setVisibility(View.GONE);
            custom_service_layout.setVisibility(View.GONE);
            liantishi_action.setVisibility(View.GONE);
            if (bean.getMakeMeasureId() != null) {//已指派
                if (bean.getBodyData().equals("1")) {//已测量量体时间
                    liantishi_layout.setVisibility(View.GONE);
                } else {
                    liantishi_layout.setVisibility(View.VISIBLE);
                }
                liangtishi_tel_layout.setVisibility(View.VISIBLE);
                liangtishi_time.setText(bean.getMassBodyTime());
                liangtishi_name.setText(bean.getRealName());
                liangtishi_tel_tv.setText(bean.getMeasureTel());
            } else {
                liantishi_layout.setVisibility(View.GONE);
            }

            order_number_layout.setVisibility(View.VISIBLE);
            order_in_time_layout.setVisibility(View.VISIBLE);
            order_pay_time_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm handler for the customer-service dialog; it dials the number from the latest ABOUTUS
     * reply.
     */
    class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener {
        @SuppressLint("MissingPermission")
        @Override
        public void onConfirmClick() {
            // ACTION_CALL places the call directly rather than opening the dialer. The lint
            // annotation only silences the missing-permission check; CALL_PHONE is asked for first.
            if (!Utils.canCall(OrderStoreDetailsActivity.this)) {
                return;
            }
            Intent phoneIntent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + kefutel));
            startActivity(phoneIntent);
            // The dialog is closed through the shared DialogUtils instance only after the call
            // starts; when canCall fails, the method returns early and the dialog stays open.
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    /**
     * Confirm handler for the contact dialog, which is shown only once bean is set, so bean's
     * phone number is available here.
     */
    class OnContactClickListenerImpl implements DialogUtils.OnMyViewClickListener{
        @SuppressLint("MissingPermission")
        @Override
        public void onConfirmClick() {
            // Same early return as the service handler: without call permission, nothing is
            // dialled and the dialog is left open.
            if (!Utils.canCall(OrderStoreDetailsActivity.this)) {
                return;
            }
            Intent phoneIntent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + bean.getTel()));
            startActivity(phoneIntent);
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    /**
     * Ignores the request code, the result code and the data, so every return, including a
     * cancelled one from request 5 or 9, reloads the details. The reload reuses the stored
     * coordinates rather than asking for a new fix.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client before the base teardown; the null check covers a
        // client that was already released.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
