/*
 * Shows one order's details and the actions allowed in its current status. onCreate binds the
 * views and click handlers, then starts a one-shot location request. Its callback, after a fix or
 * a location error, sends the ORDER_DETAIL request with the coordinates it has, which stay 0.0
 * after an error. onSuccess parses the reply into bean and the goods list, and setViewData redraws
 * the screen from bean's status code. A successful cancel or receipt confirmation fetches the
 * details again, so the screen is redrawn from the server's new status.
 */
package com.belrolin.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrolin.activity.PayActivity;
import com.belrolin.adapter.OrderDetailGoodsAdapter;
import com.belrolin.bean.order.OrderDetailBean;
import com.belrolin.bean.order.OrderGoodBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.belrolin.view.ActionItem;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.TitleCanclePopup;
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
 * 订单详情
 *
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{

	private TextView title_text_name = null;
	private LinearLayout title_left_layout = null;
	/**
	 * Title-bar "more" button. Each redraw hides it, and only statuses "0" to "3" show it again
	 * and attach this activity as its click handler, which opens the cancel popup.
	 */
	private LinearLayout right_layout = null;
	private ImageView right_iv = null;
	/**
	 * Holds the cancel and pay buttons; setViewData shows it only for status "0".
	 */
	private LinearLayout order_action_nopay_layout=null;

	/**
	 * One action button whose label setViewData sets to confirm-receipt for status "5" or to
	 * review for status "9". onClick chooses the action from those same two status codes, so the
	 * label and the action stay in step.
	 */
	private LinearLayout order_action_layout;
	private TextView order_status_tv;

	/**
	 * After each new adapter is set, ListViewHeigh resizes this list to the height of all its
	 * rows.
	 */
	private ListView goodlistView;
	private OrderDetailGoodsAdapter mAdapter;

	private TextView youhui_money_tv;
	private TextView beizhu_tv;
	private TextView totalprice_tv;
	//店铺信息
	private ImageView dp_headurl;
	private TextView store_name;
	/**
	 * Shows the server's distance value with "km" appended; the value is not computed here.
	 */
	private TextView dp_location_distance;//距离
	private TextView store_address;
	private TextView dp_lxr_tv;

	//物流
	private TextView look_wuliu_tv;
	/**
	 * Set to store pickup when TakeGoods is "0" and to express delivery for any other value.
	 */
	private TextView order_drawstyle_tv;
	private TextView receive_name;
	private TextView receiver_tel;
	private TextView receive_address;


	//我的体型数据
	private TextView look_mybodydata;

	//支付信息
	private LinearLayout order_number_layout;
	private LinearLayout order_pay_style_layout;
	private LinearLayout order_in_time_layout;
	private LinearLayout order_pay_time_layout;
	private LinearLayout order_order_get_layout;

	private ImageView status_icon;//图标
	private TextView order_status_action;
	private TextView order_number_tv;
	private TextView order_pay_style;
	private TextView order_in_time;
	private TextView order_pay_time;
	private TextView order_get_time;


	private TextView order_cancel_action;
	private TextView order_go_pay_action;
	/**
	 * Tapping it opens map navigation from the user's location to the store.
	 */
	private RelativeLayout store_relativeLayout;//门店layout
	private TextView dzr_tel_tv;
	private TextView dzr_info_tv;
	private LinearLayout caddress_layout;
	/**
	 * Tapping it asks for confirmation before dialling the order's contact number.
	 */
	private RelativeLayout dp_contact_layout;

	/**
	 * Registered on the shared DialogUtils instance each time the call prompt is shown.
	 */
	private DialogUtils.OnMyViewClickListener onCusClickListener;

	// 声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	// 声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;

	/**
	 * Set by the one-shot location fix and sent as strings with every detail request. If the fix
	 * fails they stay 0.0, which is sent as "0.0". They are also the route start handed to the
	 * navigation screen.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;

	/**
	 * Replaced in initData by the "OrderId" intent extra and sent with each order request.
	 */
	private String orderId="";

	/**
	 * Goods of the first parsed order; passed as a Serializable extra to the review screen.
	 */
	private List<OrderGoodBean> goodBeanList;

	/**
	 * Latest parsed order. It is null until the first ORDER_DETAIL reply with at least one
	 * element; the store and contact handlers check for this.
	 */
	private OrderDetailBean bean;

	/**
	 * Its only item cancels the order. It is shown from the title-bar button, which setViewData
	 * exposes only for statuses "0" to "3".
	 */
	private TitleCanclePopup titlePopup;
	/**
	 * Views must be bound before initData attaches listeners. getLocation drives the first data
	 * load, because the detail request is sent from the location callback rather than from here.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.addToStack(this);
		setContentView(R.layout.order_details_activity);
		initView();
		initData();
		getLocation();
		initPopData();
	}

	/**
	 * Caches every view used later. The order matters only in that it must run before any listener
	 * is attached or any text is set.
	 */
	private void initView() {
		this.title_text_name = (TextView)findViewById(R.id.title_text_name);
		this.title_left_layout = (LinearLayout)findViewById(R.id.title_left_layout);

		this.order_action_layout=(LinearLayout)findViewById(R.id.order_action_layout);
		this.order_action_nopay_layout=(LinearLayout)findViewById(R.id.order_action_nopay_layout);
		this.order_status_tv=(TextView)findViewById(R.id.order_status_tv);

		this.goodlistView=(ListView)findViewById(R.id.order_good_list);

		this.youhui_money_tv=(TextView)findViewById(R.id.youhui_money_tv);
		this.beizhu_tv=(TextView)findViewById(R.id.beizhu_tv);
		this.totalprice_tv=(TextView)findViewById(R.id.allmoney_tv);


		this.dp_headurl=(ImageView)findViewById(R.id.dp_headurl);
		this.store_name=(TextView)findViewById(R.id.dp_name);
		this.dp_location_distance=(TextView)findViewById(R.id.dp_location_distance);
		this.store_address=(TextView)findViewById(R.id.store_address);
		this.dp_lxr_tv=(TextView)findViewById(R.id.dp_lxr_tv);

		this.look_wuliu_tv=(TextView)findViewById(R.id.look_wuliu_tv);
		this.order_drawstyle_tv=(TextView)findViewById(R.id.order_drawstyle_tv);
		this.receive_name=(TextView)findViewById(R.id.receive_name);
		this.receiver_tel=(TextView)findViewById(R.id.receiver_tel);
		this.receive_address=(TextView)findViewById(R.id.receive_address);
		this.look_mybodydata=(TextView)findViewById(R.id.look_mybodydata);

		this.order_number_layout=(LinearLayout)findViewById(R.id.order_number_layout);
		this.order_pay_style_layout=(LinearLayout)findViewById(R.id.order_pay_style_layout);
		this.order_in_time_layout=(LinearLayout)findViewById(R.id.order_in_time_layout);
		this.order_pay_time_layout=(LinearLayout)findViewById(R.id.order_pay_time_layout);
		this.order_order_get_layout=(LinearLayout)findViewById(R.id.order_order_get_layout);

		this.status_icon=(ImageView)findViewById(R.id.status_icon);
		this.order_status_action=(TextView)findViewById(R.id.order_status_action);
		this.order_number_tv=(TextView)findViewById(R.id.order_number_tv);
		this.order_pay_style=(TextView)findViewById(R.id.order_pay_style);
		this.order_in_time=(TextView)findViewById(R.id.order_in_time);

		this.order_pay_time=(TextView)findViewById(R.id.order_pay_time);
		this.order_get_time=(TextView)findViewById(R.id.order_get_time);
		this.order_cancel_action=(TextView)findViewById(R.id.order_cancel_action);
		this.order_go_pay_action=(TextView)findViewById(R.id.order_go_pay_action);
		this.store_relativeLayout=(RelativeLayout)findViewById(R.id.store_layout);
		this.dzr_tel_tv=(TextView)findViewById(R.id.dzr_tel_tv);
		this.dzr_info_tv=(TextView)findViewById(R.id.dzr_info_tv);
		this.caddress_layout=(LinearLayout)findViewById(R.id.caddress_layout);
		this.dp_contact_layout=(RelativeLayout)findViewById(R.id.dp_contact_layout);


		this.right_layout=(LinearLayout)findViewById(R.id.home_right_layout);
		this.right_iv=(ImageView)findViewById(R.id.right_home);
	}

	private void initData() {
		this.title_text_name.setText(getString(R.string.order_detail));
		this.title_left_layout.setOnClickListener(this);
		this.order_action_layout.setOnClickListener(this);
		// The detail, cancel and receipt requests all carry this ID as read here.
		orderId=getIntent().getStringExtra("OrderId");

		// One listener instance is kept and reused for every call prompt.
		onCusClickListener=new OnCusClickListenerImpl();

		order_cancel_action.setOnClickListener(this);
		order_go_pay_action.setOnClickListener(this);
		look_wuliu_tv.setOnClickListener(this);
		store_relativeLayout.setOnClickListener(this);
		dp_contact_layout.setOnClickListener(this);
		look_mybodydata.setOnClickListener(this);

	}

	private void initPopData(){
		titlePopup = new TitleCanclePopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 添加子类
		titlePopup.addAction(new ActionItem(this, "取消订单", R.mipmap.cancel_icon));
		// Position 0 is the only action added above, so the cancel request is the only thing this
		// listener can trigger.
		titlePopup.setItemOnClickListener(new TitleCanclePopup.OnItemOnClickListener() {

			@Override public void onItemClick(ActionItem item, int position) {
				if (position==0){
					cancelOrder();
				}
			}
		});
	}

	/**
	 * 获取定位
	 */
	private void getLocation() {
		//初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

	//定位listener
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		// Runs once, because the option enables a single fix. Both branches end in getData, so the
		// order loads whether or not a location is obtained.
		@Override public void onLocationChanged(AMapLocation amapLocation) {
			// A null location leaves the callback without sending any request.
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					//定位成功回调信息，设置相关消息
					double location_type = amapLocation.getLocationType();
					// Stored in fields for later requests and for the navigation screen's starting
					// point.
					latitude = amapLocation.getLatitude();
					longitude = amapLocation.getLongitude();

					Log.e("Amap==经度：纬度", "locationType:" + location_type + ",latitude:" + latitude);
					getData();
				} else {
					//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
					Log.e("AmapError",
							"location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
									+ amapLocation.getErrorInfo());
					// After the error toast, the order is still fetched, with coordinates left at
					// 0.0.
					MyToast.showText("定位失败");
					getData();
				}
			}
		}
	};

	/**
	 * 获取订单详情
	 */
	private void getData(){
		// Builds the JSON body. The reply comes back through onSuccess or onFail with action
		// ORDER_DETAIL.
		Map<String,String> map=new HashMap<>();
		// With no login data, Token and UserId are sent as empty strings rather than omitted.
		map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
		map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
		map.put("OrderId",orderId);
		// Coordinates travel as decimal strings; for example, 0.0 becomes "0.0".
		map.put("longitude", ""+longitude);
		map.put("latitude",""+latitude);
		String data= JsonHelper.parserObject2Json(map);
		new OkHttpUtils(this,NetWorkAction.ORDER_DETAIL,data).post();
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(){
		// Reached from both the cancel button and the popup item. A successful reply refetches the
		// details, which redraws the screen in the cancelled state.
		Map<String,String> map=new HashMap<>();
		map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
		map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
		map.put("OrderId",orderId);
		String data= JsonHelper.parserObject2Json(map);
		new OkHttpUtils(this,NetWorkAction.ORDER_CANCEL,data).post();
	}

	/**
	 * 收到订单
	 */
	private void takeGood(){
		// Sends the receipt confirmation for orderId. On success, onSuccess refetches the details
		// so the status and action button update.
		Map<String,String> map=new HashMap<>();
		map.put("Token", MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
		map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());
		map.put("OrderId",orderId);
		String data= JsonHelper.parserObject2Json(map);
		new OkHttpUtils(this,NetWorkAction.ORDER_TAKEGOOD,data).post();
	}


	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_layout:{
				finish();
				break;
			}
			case R.id.order_cancel_action:{//取消订单
				cancelOrder();
				break;
			}
			case R.id.order_go_pay_action:{//去支付
				// Static application fields are set before PayActivity starts. "orderNum" carries
				// bean's id, not its order number.
				MainApplication.isStore=true;
				MainApplication.orderId=bean.getId();
				Intent intent=new Intent(this, PayActivity.class);
				intent.putExtra("orderNum",bean.getId());
				intent.putExtra("GoodsMoney",bean.getGoodsMoney());
				intent.putExtra("IsMade",bean.getIsMade());
				startActivity(intent);
				break;
			}
			case R.id.look_wuliu_tv:{
				Intent intent=new Intent(this, LogisticsActivity.class);
				intent.putExtra("orderId",orderId);
				startActivity(intent);
				break;
			}
			case R.id.order_action_layout:{
				// Status "5" confirms receipt and status "9" opens the review screen. Other
				// statuses do nothing, although the button is visible only for those two.
				if (bean.getOrderStatus().equals("5")){ //确认收货
					takeGood();
				}else if (bean.getOrderStatus().equals("9")){ //评价
					Intent intent=new Intent(this, EvaluateActivity.class);
					// The goods list travels as a Serializable extra, so the list object must be
					// serializable.
					intent.putExtra("goodlist",(Serializable) goodBeanList);
					intent.putExtra("orderId",bean.getId());
					startActivity(intent);
				}
				break;
			}
			case R.id.store_layout:{
				// Before the first detail reply there is no store location, so the tap is ignored.
				if (bean==null){
					break;
				}
				Intent intent=new Intent(this, ShowLocationWithNaviActivity.class);
				// Store coordinates arrive as strings; a non-numeric value makes
				// Double.parseDouble throw NumberFormatException.
				intent.putExtra("longtitude",Double.parseDouble(bean.getLongitude()));
				intent.putExtra("latitude",Double.parseDouble(bean.getLatitude()));
				intent.putExtra("fromlongtitude", longitude);
				intent.putExtra("fromlatitude",latitude);
				intent.putExtra("storeName",bean.getStoreName());
				intent.putExtra("address",bean.getStoreAddress());
				startActivity(intent);
				break;
			}
			case R.id.home_right_layout:{
				// Anchors the cancel popup to the tapped title-bar button.
				titlePopup.show(v);
				break;
			}
			case R.id.dp_contact_layout:{
				if (bean==null){
					break;
				}
				// Only a confirm in this dialog reaches OnCusClickListenerImpl, which places the
				// call.
				DialogUtils.getInstance().setMyViewClickListener(onCusClickListener)
						.showDialog(getContext(),"提示","是否确定拨打联系人电话?");
				break;
			}
			case R.id.look_mybodydata:{
				Intent intent=new Intent(this,DzrFigureDataActivity.class);
				// Hands the measured person's name and phone to the body-data screen.
				intent.putExtra("person",bean.getSelfPerson());
				intent.putExtra("tel",bean.getSelfTel());
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Dials the contact number from bean.getTel() after the user confirms the prompt.
	 */
	class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener{
		@SuppressLint("MissingPermission")
		@Override public void onConfirmClick() {
			// ACTION_CALL dials without a dialer confirmation step, so the preceding dialog is the
			// only prompt. The call needs the CALL_PHONE permission at runtime, which is asked for
			// first; the lint suppression only silences the check.
			if (!Utils.canCall(OrderDetailsActivity.this)) {
				// Without permission, this returns before dismissing, so the prompt stays open.
				return;
			}
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+bean.getTel()));
			startActivity(intent);
			// Closes the shared dialog only after the call intent has been started.
			DialogUtils.getInstance().getBuilder().dismiss();
		}
	}

	/**
	 * Stops the location client created in onCreate and releases it.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
	}

	/**
	 * Dispatches replies by request type; any other action gets only the base class handling.
	 */
	@Override public void onSuccess(NetWorkAction action, String result) {
		super.onSuccess(action, result);
		switch (action){
			case ORDER_DETAIL:{
				Type listType;
				// The TypeToken keeps the ArrayList<OrderDetailBean> element type, which Gson
				// needs to build beans instead of generic maps.
				listType = new TypeToken<ArrayList<OrderDetailBean>>() {
				}.getType();
				Gson gson = new Gson();
				// The reply is parsed as a JSON array of orders, and only its first element is
				// used.
				List<OrderDetailBean> listdata = gson.fromJson(result,listType);
				// A null or empty list leaves bean, the goods list and the screen as they were.
				if (listdata!=null && !listdata.isEmpty()){
					bean=listdata.get(0);
					goodBeanList=listdata.get(0).getGoodsList();
					mAdapter=new OrderDetailGoodsAdapter(this,goodBeanList);
					goodlistView.setAdapter(mAdapter);
					// Runs after the adapter is set, so the height is measured from the new rows.
					ListViewHeigh.setListViewHeightBasedOnChildren(goodlistView);
					setViewData();
				}
				break;
			}
			case ORDER_CANCEL:{
				// Refetches with the stored coordinates so setViewData redraws the cancelled
				// state.
				getData();
				break;
			}
			case ORDER_TAKEGOOD:{ //确认收货
				getData();
				break;
			}
		}
	}

	/**
	 * Every failed request, whatever its action, ends in a toast of the server's message.
	 */
	@Override public void onFail(NetWorkAction action, String errorMessage) {
		super.onFail(action, errorMessage);
		MyToast.showText(errorMessage);
	}

	/**
	 * Redraws the screen from bean, so bean must be set first; onSuccess calls this only after
	 * assigning it.
	 */
	private void setViewData(){
		youhui_money_tv.setText(bean.getCouponsMoney());
		if (TextUtils.isEmpty(bean.getMemo())){
			beizhu_tv.setText("无");
		}else{
			beizhu_tv.setText(bean.getMemo());
		}

		// Only the first picture is shown. For example, "a.jpg,b.jpg" splits to ["a.jpg","b.jpg"]
		// and "a.jpg" is appended to the icon base address.
		String[] imgeUrls=bean.getStorePics().split(",");
		ImageUtils.setImageView(this,MainApplication.URL_ICON_ADDRESS+imgeUrls[0],dp_headurl,0);
		store_name.setText(bean.getStoreName());
		dp_location_distance.setText(bean.getDistance()+"km");
		store_address.setText(bean.getStoreAddress());
		// Fills the contact name shown next to the call entry.
		dp_lxr_tv.setText(bean.getUserName());
		totalprice_tv.setText(bean.getOrderMoney());//总金额
		dzr_info_tv.setText(bean.getSelfPerson());
		dzr_tel_tv.setText(bean.getSelfTel());

		//物流
		if (bean.getTakeGoods().equals("0")){//到店取货
			order_drawstyle_tv.setText("到店取货");
			caddress_layout.setVisibility(View.GONE);
		}else{
			// Any TakeGoods value other than "0" counts as express delivery and shows the address
			// block.
			order_drawstyle_tv.setText("快递运送");
			caddress_layout.setVisibility(View.VISIBLE);
			receive_name.setText(bean.getCAddressName());
			receiver_tel.setText(bean.getCDeliverTel());
			// The four address parts are joined without separators; for example, province "P",
			// city "C", district "D" and address "A" give "PCDA".
			receive_address.setText(bean.getCProvince()+bean.getCCity()+bean.getCDistrict()+bean.getCAddress());
		}
		//我的体型数据
		if (bean.getBodyData().equals("1")){
			// BodyData values other than "1" or "0" leave this entry's visibility and text as they
			// were.
			look_mybodydata.setVisibility(View.GONE);
		}else if (bean.getBodyData().equals("0")){
			look_mybodydata.setVisibility(View.VISIBLE);
			look_mybodydata.setText("待测量");
			look_mybodydata.setTextColor(getResources().getColor(R.color.red));
		}
		order_number_tv.setText(bean.getOrderNumber());//订单号
		order_in_time.setText(bean.getCreateTime());
		

		//订单状态
		right_layout.setVisibility(View.GONE);
		// The button was hidden just before this branch. Because redraws follow a cancel, this
		// reset removes the cancel menu once the status changes to "10".
		if (bean.getOrderStatus().equals("0")){ //待付款
			order_status_tv.setText("等待用户付款");
			status_icon.setImageResource(R.mipmap.order_dfk);
			look_wuliu_tv.setVisibility(View.GONE);
			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			order_order_get_layout.setVisibility(View.GONE);
			order_pay_style_layout.setVisibility(View.GONE);
			order_pay_time_layout.setVisibility(View.GONE);

			order_action_layout.setVisibility(View.GONE);
			order_action_nopay_layout.setVisibility(View.VISIBLE);
			// The unpaid order can be cancelled both from its own button and from the title-bar
			// popup.
			right_layout.setVisibility(View.VISIBLE); //显示取消订单
			right_iv.setVisibility(View.VISIBLE);
			right_iv.setImageResource(R.mipmap.more);
			right_layout.setOnClickListener(this);

		}else if (bean.getOrderStatus().equals("2")||bean.getOrderStatus().equals("1")){ //等待平台指派量体师
			// Statuses "1" and "2" share this view.
			order_status_tv.setText("等待平台指派量体师");
			status_icon.setImageResource(R.mipmap.order_dlt);
			look_wuliu_tv.setVisibility(View.GONE);
			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			order_order_get_layout.setVisibility(View.GONE);
			order_pay_style_layout.setVisibility(View.VISIBLE);
			order_pay_time_layout.setVisibility(View.VISIBLE);

			right_layout.setVisibility(View.VISIBLE); //显示取消订单
			right_iv.setVisibility(View.VISIBLE);
			right_iv.setImageResource(R.mipmap.more);
			right_layout.setOnClickListener(this);

			// A null pay type leaves both the pay style and pay time text unchanged. Pay type "0",
			// "1" or "2" maps to WeChat, Alipay or wallet, and any other value keeps the previous
			// text.
			if (bean.getPayType()!=null){
				if (bean.getPayType().equals("0")){
					order_pay_style.setText("微信支付");
				}else if (bean.getPayType().equals("1")){
					order_pay_style.setText("支付宝支付");
				}else if (bean.getPayType().equals("2")){
					order_pay_style.setText("钱包支付");
				}
				order_pay_time.setText(bean.getPayTime());
			}
			// Neither action area is shown while the order awaits assignment.
			order_action_layout.setVisibility(View.GONE);
			order_action_nopay_layout.setVisibility(View.GONE);
		}
		else if (bean.getOrderStatus().equals("3")){ //等待量体师量体
			// Status "3" keeps the cancel popup available, like statuses "0" to "2".
			order_status_tv.setText("等待量体师量体");
			status_icon.setImageResource(R.mipmap.order_dlt);
			look_wuliu_tv.setVisibility(View.GONE);
			right_layout.setVisibility(View.VISIBLE); //显示取消订单
			right_iv.setVisibility(View.VISIBLE);
			right_iv.setImageResource(R.mipmap.more);
			right_layout.setOnClickListener(this);

			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			order_order_get_layout.setVisibility(View.GONE);
			order_pay_style_layout.setVisibility(View.VISIBLE);
			order_pay_time_layout.setVisibility(View.VISIBLE);

			if (bean.getPayType()!=null){
				if (bean.getPayType().equals("0")){
					order_pay_style.setText("微信支付");
				}else if (bean.getPayType().equals("1")){
					order_pay_style.setText("支付宝支付");
				}else if (bean.getPayType().equals("2")){
					order_pay_style.setText("钱包支付");
				}
				order_pay_time.setText(bean.getPayTime());
			}
			order_action_layout.setVisibility(View.GONE);
			order_action_nopay_layout.setVisibility(View.GONE);

		}
		else if (bean.getOrderStatus().equals("4")||bean.getOrderStatus().equals("11")){ //等待平台发货
			order_status_tv.setText("等待平台发货");
			status_icon.setImageResource(R.mipmap.order_icon);
			// Statuses "4" and "11" share this view, and the logistics link appears from here on.
			look_wuliu_tv.setVisibility(View.VISIBLE);
			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			order_order_get_layout.setVisibility(View.GONE);
			order_pay_style_layout.setVisibility(View.VISIBLE);
			order_pay_time_layout.setVisibility(View.VISIBLE);

			// Unlike statuses "1" to "3", this branch reads the pay type without a null check.
			if (bean.getPayType().equals("0")){
				order_pay_style.setText("微信支付");
			}else if (bean.getPayType().equals("1")){
				order_pay_style.setText("支付宝支付");
			}else if (bean.getPayType().equals("2")){
				order_pay_style.setText("钱包支付");
			}
			order_pay_time.setText(bean.getPayTime());

			order_action_layout.setVisibility(View.GONE);
			order_action_nopay_layout.setVisibility(View.GONE);

		}else if (bean.getOrderStatus().equals("5")){ //定制完成
			// Status "5" shows the action button labelled for confirming receipt, which onClick
			// maps to takeGood.
			order_status_tv.setText("定制完成,等待用户确认");
			status_icon.setImageResource(R.mipmap.order_icon);
			look_wuliu_tv.setVisibility(View.VISIBLE);
			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			order_order_get_layout.setVisibility(View.GONE);
			order_pay_style_layout.setVisibility(View.VISIBLE);
			order_pay_time_layout.setVisibility(View.VISIBLE);

			if (bean.getPayType().equals("0")){
				order_pay_style.setText("微信支付");
			}else if (bean.getPayType().equals("1")){
				order_pay_style.setText("支付宝支付");
			}else if (bean.getPayType().equals("2")){
				order_pay_style.setText("钱包支付");
			}
			order_pay_time.setText(bean.getPayTime());

			// Confirming receipt sends takeGood, and the refetch that follows redraws the new
			// status.
			order_action_layout.setVisibility(View.VISIBLE);
			order_action_nopay_layout.setVisibility(View.GONE);
			order_status_action.setText("确认收货");
		}else if (bean.getOrderStatus().equals("6")){ //完成
			order_status_tv.setText("交易完成");
			status_icon.setImageResource(R.mipmap.my_dpj);
			look_wuliu_tv.setVisibility(View.GONE);
			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			// The received-time row is shown only for statuses "6" and "9", together with the
			// confirm time.
			order_order_get_layout.setVisibility(View.VISIBLE);
			order_pay_style_layout.setVisibility(View.VISIBLE);
			order_pay_time_layout.setVisibility(View.VISIBLE);

			if (bean.getPayType().equals("0")){
				order_pay_style.setText("微信支付");
			}else if (bean.getPayType().equals("1")){
				order_pay_style.setText("支付宝支付");
			}else if (bean.getPayType().equals("2")){
				order_pay_style.setText("钱包支付");
			}
			// Received time comes from the server's goods-confirmation time.
			order_get_time.setText(bean.getConfirmGoodsTime());
			order_pay_time.setText(bean.getPayTime());

			order_action_layout.setVisibility(View.GONE);
			order_action_nopay_layout.setVisibility(View.GONE);
		}else if (bean.getOrderStatus().equals("9")){ //交易完成，待评价
			// Status "9" shares the status text with "6" but also shows the logistics link and a
			// review button.
			order_status_tv.setText("交易完成");
			status_icon.setImageResource(R.mipmap.my_dpj);
			look_wuliu_tv.setVisibility(View.VISIBLE);
			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			order_order_get_layout.setVisibility(View.VISIBLE);
			order_pay_style_layout.setVisibility(View.VISIBLE);
			order_pay_time_layout.setVisibility(View.VISIBLE);

			if (bean.getPayType().equals("0")){
				order_pay_style.setText("微信支付");
			}else if (bean.getPayType().equals("1")){
				order_pay_style.setText("支付宝支付");
			}else if (bean.getPayType().equals("2")){
				order_pay_style.setText("钱包支付");
			}
			order_get_time.setText(bean.getConfirmGoodsTime());
			order_pay_time.setText(bean.getPayTime());

			order_action_layout.setVisibility(View.VISIBLE);
			order_action_nopay_layout.setVisibility(View.GONE);
			// onClick opens the review screen for this label because it checks the same status
			// "9".
			order_status_action.setText("评价");

		}else if (bean.getOrderStatus().equals("10")){ //已取消
			// For a cancelled order, all actions and payment rows are hidden, and the title-bar
			// button was already hidden by the reset above.
			order_status_tv.setText("订单已取消");
			status_icon.setImageResource(R.mipmap.order_dfk);
			look_wuliu_tv.setVisibility(View.GONE);
			order_number_layout.setVisibility(View.VISIBLE);
			order_in_time_layout.setVisibility(View.VISIBLE);
			order_order_get_layout.setVisibility(View.GONE);
			order_pay_style_layout.setVisibility(View.GONE);
			order_pay_time_layout.setVisibility(View.GONE);

			order_action_layout.setVisibility(View.GONE);
			order_action_nopay_layout.setVisibility(View.GONE);
		}
	}
}
