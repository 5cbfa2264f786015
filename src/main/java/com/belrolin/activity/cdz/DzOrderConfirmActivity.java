/*
 * Confirms a custom order and takes payment for it. It totals the goods passed in the launching
 * Intent, lets the user pick store pickup or courier delivery, and lets them choose Alipay, WeChat
 * Pay or the wallet. Requests go out through OkHttpUtils and their replies arrive in onSuccess,
 * keyed by NetWorkAction, while the shared handler applies data to the views by message code. On
 * submit, a NEWDZORDERSAVE request returns an order id, payOrder sends that id with NEWDZORDERPAY,
 * and the reply starts the chosen payment. Fields such as shopBean, addressBean, payType and
 * orderId carry state between these callbacks, and the pickers hand back their choices through
 * onNewIntent.
 */
package com.belrolin.activity.cdz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.PaySuccessActivity;
import com.belrolin.activity.SeleceShopActivity;
import com.belrolin.activity.person.AddAddressActivity;
import com.belrolin.activity.person.ReceiveAddressActivity;
import com.belrolin.activity.person.SettingPassWordActivity;
import com.belrolin.adapter.DzOrderGoodsListAdapter;
import com.belrolin.bean.AddressBean;
import com.belrolin.bean.GoodInfoBean;
import com.belrolin.bean.SeleceShopBean;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.bean.WalletBean;
import com.belrolin.bean.custom.GoodIdsBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ImageUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MD5;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.PayResult;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.belrolin.view.NoScrollListview;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and editor-action listener, so onClick dispatches on view id and
 * onEditorAction handles the password field of the wallet dialog.
 */
public class DzOrderConfirmActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    private NoScrollListview goodsList = null;
    private DzOrderGoodsListAdapter orderGoodsAdapter = null;

    private TextView choose_address_tv = null;

    private ImageView dp_headurl = null;
    private TextView seleceShopNameText = null;
    private TextView locationDistance = null;
    private TextView addressText = null;

    private RelativeLayout myAddressShow = null;
    private TextView addressName = null;
    private TextView phoneNumText = null;
    private TextView addressInfo = null;
    private TextView addressOrderBut = null;
    private TextView aggregateAmountText = null;
    private List<ShoppingCartBean> cartBeansList = new ArrayList<>();

    private AddressBean addressBean = null;
    private CheckBox wechat_ck;
    private CheckBox alipay_ck;
    private CheckBox wallet_cb;
    /**
     * Holds "0" for Alipay, "1" for WeChat Pay, "2" for wallet or "" when nothing is chosen.
     * addressBut sets it and the NEWDZORDERPAY reply branches on it.
     */
    private String payType = "";
    /**
     * Filled from the NEWDZORDERSAVE reply and sent by payOrder, so it stays empty until an order
     * has been saved.
     */
    private String orderId = "";
    public static String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付id
    /**
     * Created in addressBut when WeChat Pay is chosen, then used by wechatPay. Because it is
     * static, every instance shares it.
     */
    public static IWXAPI api;
    /**
     * Filled by the MY_WALLET reply; handler message 2 reads only its first entry.
     */
    private List<WalletBean> walletBeanList = null;
    private TextView walletPayMoney = null;

    private RelativeLayout deleteImage = null;
    private TextView payDialogBalance = null;
    private EditText payPswEdit = null;
    /**
     * The wallet password dialog. It is set by dialogPayShow and dismissed by the close button or
     * after a wallet payment succeeds.
     */
    private AlertDialog dialog = null;
    private List<GoodIdsBean> goodIdsBeanList = new ArrayList<>();
    private List<GoodInfoBean> showGoodList = new ArrayList<>();
    /**
     * Sum of price times quantity over all goods, built once in initData and shown both on the
     * page and in the wallet dialog.
     */
    private double totalMoney = 0;
    private CheckBox ddsc_cb, kdsy_cb;//订单自取到店自取，快递送达
    private LinearLayout choose_address_layout, seleceShop_layout;
    private RelativeLayout choose_shop_layout, dp_contact_layout;
    private TextView shop_lxr_tv;//店铺联系人
    private SeleceShopBean shopBean;
    /**
     * Taken from the launching Intent and passed through unchanged as SelfId when the order is
     * saved.
     */
    private String selfId = "";
    private DialogUtils.OnMyViewClickListener onCusClickListener;
    /**
     * Holds "0" for store pickup or "1" for courier delivery. getOrderId sends it as TakeGoods and
     * adds the delivery address only for "1".
     */
    private String takeGoodType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz_order_confirm_activity);
        Utils.addToStack(this);
        // The Intent extra is cast without a check; if the extra is missing, the field becomes
        // null.
        cartBeansList = (List<ShoppingCartBean>) getIntent().getSerializableExtra("cartBeans");
        // Views must be bound before initData, because initData can post handler message 3, which
        // writes into the shop views.
        initView();
        initData();
        // Both requests run in parallel at start. Their replies fill addressBean and the wallet
        // balance through onSuccess.
        geAddress();
        getWalletData();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when a picker sends its result back to this instance. The bean replaces the
        // current choice, and a handler message redraws the matching card.
        if (intent.hasExtra("addressBean")) {
            addressBean = (AddressBean) intent.getSerializableExtra("addressBean");
            handler.sendEmptyMessage(4);
        }
        if (intent.hasExtra("seleceShopBean")) {
            shopBean = (SeleceShopBean) intent.getSerializableExtra("seleceShopBean");
            handler.sendEmptyMessage(3);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_text_name.setText(getString(R.string.order_confirm));
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        ddsc_cb = (CheckBox) findViewById(R.id.ddsc_cb);
        kdsy_cb = (CheckBox) findViewById(R.id.kdsy_cb);
        // Store pickup is the default delivery mode. takeGoodType is set directly because the
        // listener is not attached until further down.
        ddsc_cb.setChecked(true);
        takeGoodType = "0";
        goodsList = (NoScrollListview) findViewById(R.id.goodsList);
        choose_shop_layout = (RelativeLayout) findViewById(R.id.choose_shop_layout);
        choose_address_tv = (TextView) findViewById(R.id.add_address_tv);
        seleceShop_layout = (LinearLayout) findViewById(R.id.seleceShop_layout);
        choose_address_layout = (LinearLayout) findViewById(R.id.address_layout);
        choose_address_tv.setOnClickListener(this);
        myAddressShow = (RelativeLayout) findViewById(R.id.myAddressShow);
        addressName = (TextView) findViewById(R.id.addressName);
        phoneNumText = (TextView) findViewById(R.id.phoneNumText);
        addressInfo = (TextView) findViewById(R.id.addressInfo);
        myAddressShow.setOnClickListener(this);

        dp_headurl = (ImageView) findViewById(R.id.dp_headurl);
        seleceShopNameText = (TextView) findViewById(R.id.seleceShopNameText);
        locationDistance = (TextView) findViewById(R.id.locationDistance);
        addressText = (TextView) findViewById(R.id.addressText);
        shop_lxr_tv = (TextView) findViewById(R.id.dp_lxr_tv);
        dp_contact_layout = (RelativeLayout) findViewById(R.id.dp_contact_layout);
        dp_contact_layout.setOnClickListener(this);

        aggregateAmountText = (TextView) findViewById(R.id.aggregateAmountText);
        addressOrderBut = (TextView) findViewById(R.id.addressOrderBut);
        addressOrderBut.setOnClickListener(this);
        walletPayMoney = (TextView) findViewById(R.id.walletPayMoney);
        wallet_cb = (CheckBox) findViewById(R.id.wallet_cb);
        alipay_ck = (CheckBox) findViewById(R.id.zhifubao_cb);
        wechat_ck = (CheckBox) findViewById(R.id.wechat_cb);
        // The two delivery boxes act as a pair that always keeps one checked. Unchecking one
        // re-checks the other, and checking one unchecks the other. setChecked fires no callback
        // when the state is unchanged, so the listeners do not loop.
        ddsc_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    takeGoodType = "0";
                    // 0：到店自取
                    kdsy_cb.setChecked(false);
                    // With no store chosen yet, the prompt to pick a store is shown in place of
                    // the store card.
                    if (shopBean == null) {
                        choose_shop_layout.setVisibility(View.VISIBLE);
                        seleceShop_layout.setVisibility(View.GONE);
                        choose_address_layout.setVisibility(View.GONE);
                    } else {
                        choose_shop_layout.setVisibility(View.GONE);
                        seleceShop_layout.setVisibility(View.VISIBLE);
                        choose_address_layout.setVisibility(View.GONE);
                    }
                } else {
                    kdsy_cb.setChecked(true);
                }
            }
        });
        kdsy_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    takeGoodType = "1";
                    //1:快递送达
                    ddsc_cb.setChecked(false);
                    choose_shop_layout.setVisibility(View.GONE);
                    seleceShop_layout.setVisibility(View.GONE);
                    choose_address_layout.setVisibility(View.VISIBLE);
                    // addressBean may already hold the default address from the ADDRESS reply. If
                    // so, it is shown straight away instead of the add-address prompt.
                    if (addressBean == null) {
                        myAddressShow.setVisibility(View.GONE);
                        choose_address_tv.setVisibility(View.VISIBLE);
                    } else {
                        myAddressShow.setVisibility(View.VISIBLE);
                        choose_address_tv.setVisibility(View.GONE);
                        addressName.setText("收件人：" + addressBean.getReceivingName());
                        phoneNumText.setText(addressBean.getMobileNo());
                        addressInfo.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getDistrictName() + addressBean.getCAddress());
                    }

                } else {
                    ddsc_cb.setChecked(true);
                }
            }
        });
        // The three payment boxes work like radio buttons: checking one unchecks the other two.
        // Unchecking a box leaves none checked, which addressBut reports as no payment method.
        wallet_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (wechat_ck.isChecked()) {
                        wechat_ck.setChecked(false);
                    }
                    if (alipay_ck.isChecked()) {
                        alipay_ck.setChecked(false);
                    }
                }
            }
        });
        alipay_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (wechat_ck.isChecked()) {
                        wechat_ck.setChecked(false);
                    }
                    if (wallet_cb.isChecked()) {
                        wallet_cb.setChecked(false);
                    }
                }
            }
        });
        wechat_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (alipay_ck.isChecked()) {
                        alipay_ck.setChecked(false);
                    }
                    if (wallet_cb.isChecked()) {
                        wallet_cb.setChecked(false);
                    }
                }
            }
        });
    }

    private void initData() {
        // goodIdsBeanList and showGoodList are paired by index. showGoodList needs at least as
        // many entries as goodIdsBeanList, and both lists must be present in the Intent.
        goodIdsBeanList = (List<GoodIdsBean>) getIntent().getSerializableExtra("goodInfo");
        showGoodList = (List<GoodInfoBean>) getIntent().getSerializableExtra("showGoods");
        selfId = getIntent().getStringExtra("selfId");
        // A store passed in by the caller is shown right away through message 3, the same path a
        // store picked later takes.
        if (getIntent().hasExtra("shopBean")) {
            shopBean = (SeleceShopBean) getIntent().getSerializableExtra("shopBean");
            handler.sendEmptyMessage(3);
        }
        choose_shop_layout.setOnClickListener(this);
        seleceShop_layout.setOnClickListener(this);
        onCusClickListener = new OnCusClickListenerImpl();
        // The total is summed with BigDecimal so repeated double additions do not drift. For
        // example, prices "12.5" × "2" and "3" × "1" give 25 + 3 = 28.0. A price or quantity that
        // is not numeric throws here.
        for (int i = 0; i < goodIdsBeanList.size(); i++) {
            totalMoney = BigDecimal.valueOf(totalMoney).add(BigDecimal.valueOf(Double.parseDouble(showGoodList.get(i).getGoodsPrice())).multiply(BigDecimal.valueOf(Integer.parseInt(goodIdsBeanList.get(i).getNum())))).doubleValue();
            // The quantity is copied onto the display bean so the list adapter can show it.
            showGoodList.get(i).setNum(goodIdsBeanList.get(i).getNum());
        }
        // Renders the total and the goods list through message 0 once all values are computed.
        handler.sendEmptyMessage(0);
    }

    private void geAddress() {
        Map<String, String> map = new HashMap<>();
        // A missing login token is sent as empty strings rather than throwing.
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.ADDRESS, json).post();
    }

    private void addressBut() {
        // Validates the delivery choice first. A missing store for pickup, or a missing address
        // for delivery, stops the submit with a toast.
        if (ddsc_cb.isChecked()) {
            if (shopBean == null) {
                MyToast.showText("请选择店铺地址");
                return;
            }
        }
        if (kdsy_cb.isChecked()) {
            if (addressBean == null) {
                MyToast.showText("请选择收货地址");
                return;
            }
        }

        if (alipay_ck.isChecked()) {
            payType = "0";
        } else if (wechat_ck.isChecked()) {
            payType = "1";
            // The WeChat API object is registered here, before the order request, so it is ready
            // when the NEWDZORDERPAY reply reaches wechatPay.
            api = WXAPIFactory.createWXAPI(this, APP_ID, true);
            api.registerApp(APP_ID);
        } else if (wallet_cb.isChecked()) {
            payType = "2";
        } else {
            payType = "";
        }
        // A wallet payment does not create the order yet. It opens the password dialog, and
        // onEditorAction saves the order after a correct password. Without a pay password set, it
        // opens the screen for setting one instead. MainApplication.userInfo must be non-null
        // here.
        if (payType.equals("2")) {
            if (!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
                dialogPayShow();
            } else {
                startActivity(new Intent(this, SettingPassWordActivity.class));
            }
        }
        if (TextUtils.isEmpty(payType)) {
            MyToast.showText("请选择一种支付方式");
            return;
        }
        // Only Alipay and WeChat Pay save the order immediately. The wallet path saves it from
        // onEditorAction.
        if (payType.equals("1") || payType.equals("0")) {
            getOrderId();
        }
    }

    /**
     * Builds the order-save request. Unlike the other requests, it reads MainApplication.tokenBean
     * directly, so it needs a logged-in user.
     */
    private void getOrderId() {
        Gson gson = new Gson();
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("Token", MainApplication.tokenBean.getToken());
        jsonObj.addProperty("UserId", MainApplication.tokenBean.getUserId());
        jsonObj.add("GoodsIds", gson.toJsonTree(goodIdsBeanList));
        jsonObj.add("SelfId", gson.toJsonTree(selfId));
        // Records globally whether the order has a store attached, alongside the StoreId sent to
        // the server.
        if (shopBean != null) {
            jsonObj.add("StoreId", gson.toJsonTree(shopBean.getId()));
            MainApplication.isStore = true;
        } else {
            jsonObj.add("StoreId", gson.toJsonTree(""));
            MainApplication.isStore = false;
        }
        jsonObj.add("TakeGoods", gson.toJsonTree(takeGoodType));
        // Delivery orders carry the recipient and address fields. addressBut has already checked
        // that addressBean is non-null for this mode.
        if (takeGoodType.equals("1")) {
            jsonObj.add("ReceivingName", gson.toJsonTree(addressBean.getReceivingName()));
            jsonObj.add("Province", gson.toJsonTree(addressBean.getProvinceName()));
            jsonObj.add("City", gson.toJsonTree(addressBean.getCityName()));
            jsonObj.add("District", gson.toJsonTree(addressBean.getDistrictName()));
            jsonObj.add("CAddress", gson.toJsonTree(addressBean.getCAddress()));
            jsonObj.add("MobileNo", gson.toJsonTree(addressBean.getMobileNo()));
        }
        // The reply is handled in onSuccess under NEWDZORDERSAVE, which goes on to payOrder.
        new OkHttpUtils(this, NetWorkAction.NEWDZORDERSAVE, gson.toJson(jsonObj)).post();
    }


    /**
     * The first create() result is discarded; the dialog actually shown is the one returned by
     * builder.show() after the custom view is set.
     */
    private void dialogPayShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        deleteImage = (RelativeLayout) view.findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(this);
        payDialogBalance = (TextView) view.findViewById(R.id.payDialogBalance);
        payPswEdit = (EditText) view.findViewById(R.id.payPswEdit);
        // Shows the order total (not the wallet balance) as the amount to pay.
        payDialogBalance.setText(" ¥ " + totalMoney);
        payPswEdit.setOnEditorActionListener(this);
        builder.setView(view);
        dialog = builder.show();
    }

    /**
     * Second step of every payment. It sends the saved orderId with payType, and the reply decides
     * in onSuccess how payment continues.
     */
    private void payOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PayType", payType);
        map.put("OrderId", orderId);
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.NEWDZORDERPAY, json).post();
    }

    private void getWalletData() {
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.MY_WALLET, json).post();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.addressOrderBut:
                addressBut();
                break;
            case R.id.deleteImage:
                // Closes the wallet password dialog; dialog is set only after dialogPayShow has
                // run.
                dialog.dismiss();
                break;
            case R.id.myAddressShow:
                intent = new Intent(getContext(), ReceiveAddressActivity.class);
                // Source "2" is passed to the address screens, which are expected to send their
                // choice back as the addressBean extra in onNewIntent.
                intent.putExtra("source", "2");
                break;
            case R.id.add_address_tv:
                intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("source", "2");
                break;
            case R.id.choose_shop_layout:
            case R.id.seleceShop_layout:
                intent = new Intent(this, SeleceShopActivity.class);
                // Source "1" is passed to the store picker, which is expected to send its choice
                // back as the seleceShopBean extra.
                intent.putExtra("source", "1");
                startActivity(intent);
                break;
            case R.id.dp_contact_layout:
                //店铺联系人
                DialogUtils.getInstance().setMyViewClickListener(onCusClickListener).showDialog(getContext(), "提示", "是否确定拨打联系人电话?");
                break;
            default:
                break;
        }
        if (intent != null) startActivity(intent);
    }

    /**
     * Created on the main thread, so messages sent from the Alipay worker thread still update
     * views on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Message 0 shows the total and the goods list. The list height is then fixed to
                // fit all rows, since NoScrollListview sits inside a scrolling page.
                case 0:
                    aggregateAmountText.setText("" + totalMoney);
                    orderGoodsAdapter = new DzOrderGoodsListAdapter(DzOrderConfirmActivity.this, showGoodList);
                    goodsList.setAdapter(orderGoodsAdapter);
                    ListViewHeigh.setListViewHeightBasedOnChildren(goodsList);
                    break;
                // Message 1 carries the raw Alipay result map from aliPay. Only the status string
                // "9000" opens the success screen; any other status shows a failure toast.
                case 1:
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        jupActivity();
                    } else {
                        MyToast.showText("支付失败");
                    }
                    break;
                case 2:
                    // Message 2 shows the balance of the first wallet entry. The MY_WALLET reply
                    // must hold at least one element.
                    walletPayMoney.setText(walletBeanList.get(0).getBalanceMoney());
                    break;
                case 3:
                    // Message 3 swaps the store prompt for the filled store card, building the
                    // image path from the shared icon base URL and the store's picture path.
                    seleceShop_layout.setVisibility(View.VISIBLE);
                    choose_shop_layout.setVisibility(View.GONE);
                    ImageUtils.setImageView(DzOrderConfirmActivity.this, MainApplication.URL_ICON_ADDRESS + shopBean.getStorePics(), dp_headurl, 0);
                    seleceShopNameText.setText(shopBean.getStoreName());
                    locationDistance.setText(shopBean.getDistance() + "km");
                    addressText.setText(shopBean.getStoreAddress());
                    shop_lxr_tv.setText(shopBean.getUserName());
                    break;
                case 4:
                    // Message 4 shows the chosen delivery address card and hides the add-address
                    // prompt.
                    myAddressShow.setVisibility(View.VISIBLE);
                    choose_address_tv.setVisibility(View.GONE);
                    addressName.setText("收件人：" + addressBean.getReceivingName());
                    phoneNumText.setText(addressBean.getMobileNo());
                    addressInfo.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getDistrictName() + addressBean.getCAddress());
                    break;
            }
        }
    };

    @Override
    public void onSuccess(NetWorkAction networkAction, String response) {
        super.onSuccess(networkAction, response);
        switch (networkAction) {
            case ADDRESS:
                // The address reply is a list wrapped in an outer list; only the first inner list
                // is read. The last entry with IsDefault "1" becomes addressBean, but nothing is
                // redrawn until courier delivery is selected.
                List<List<AddressBean>> addressBeenList = JsonHelper.parserJson2List(response, new TypeToken<ArrayList<ArrayList<AddressBean>>>() {
                }.getType());
                if (addressBeenList.get(0).size() > 0) {
                    for (AddressBean bean : addressBeenList.get(0)) {
                        if (bean.getIsDefault().equals("1")) {
                            addressBean = bean;
                        }
                    }
                }
                break;
            case NEWDZORDERSAVE:
                // The reply's first string is the new order id. It is also stored in
                // MainApplication so other screens can read it, and payment is requested right
                // away.
                List<String> orderIdList = JsonHelper.parserJson2List(response, new TypeToken<ArrayList<String>>() {
                }.getType());
                orderId = orderIdList.get(0);
                MainApplication.orderId = orderId;
                payOrder();
                break;
            case NEWDZORDERPAY:
                // Alipay gets an order string as the first element of the reply, WeChat Pay gets
                // the whole reply to parse, and the wallet path only closes the password dialog
                // and moves to the success screen.
                if (payType == "0") {
                    List<String> aliPayList = JsonHelper.parserJson2List(response, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    aliPay(aliPayList.get(0));
                } else if (payType == "1") {
                    wechatPay(response);
                } else if (payType == "2") {
                    dialog.dismiss();
                    jupActivity();
                }
                break;
            case MY_WALLET:
                walletBeanList = JsonHelper.parserJson2List(response, new TypeToken<ArrayList<WalletBean>>() {
                }.getType());
                handler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction networkAction, String errStr) {
        // Every failed request ends the same way, with the server's error text shown as a toast.
        // No step of the order flow is retried.
        super.onFail(networkAction, errStr);
        MyToast.showText(errStr);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
     * back to the UI thread as handler message 1.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DzOrderConfirmActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Expects a JSON array whose first object holds the signed WeChat payment fields, copied one
     * to one into PayReq. On a parse error, the stack trace is printed and no payment is launched.
     */
    private void wechatPay(String wechatResult) {
        try {
            JSONArray jsonArray_wechat = new JSONArray(wechatResult);
            JSONObject obj_wechat = jsonArray_wechat.getJSONObject(0);

            PayReq request = new PayReq();
            request.appId = obj_wechat.getString("appid");
            request.nonceStr = obj_wechat.getString("noncestr");
            request.packageValue = obj_wechat.getString("package");
            request.partnerId = obj_wechat.getString("partnerid");
            request.prepayId = obj_wechat.getString("prepayid");
            request.timeStamp = obj_wechat.getString("timestamp");
            request.sign = obj_wechat.getString("sign");
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes this screen after opening the success screen, so back navigation does not return to
     * a paid order.
     */
    private void jupActivity() {
        startActivity(new Intent(this, PaySuccessActivity.class));
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Send action is handled; true is returned for every action, so the editor
        // consumes them all.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(v.getText().toString().trim())) {
                MyToast.showText("请输入支付密码");
            } else {
                // The entered password is hashed with MD5 and compared with the stored pay
                // password. A match sets the wallet pay type and saves the order; a mismatch
                // clears the field for another try.
                String payPsw = MD5.md5(v.getText().toString().trim());
                if (MainApplication.userInfo.getPayPwd().equals(payPsw)) {
                    payType = "2";
                    getOrderId();
                } else {
                    MyToast.showText("支付密码输入错误，请重新输入");
                    v.setText("");
                }
            }
        }
        return true;
    }


    /**
     * Handles the confirm button of the call-the-contact dialog opened from the store contact row.
     */
    class OnCusClickListenerImpl implements DialogUtils.OnMyViewClickListener {

        @Override
        @SuppressLint("MissingPermission")
        public void onConfirmClick() {
            // Returns without dialing when Utils.canCall reports that a call cannot be made.
            // ACTION_CALL dials directly, and shopBean must be set to supply the number.
            if (!Utils.canCall(DzOrderConfirmActivity.this)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopBean.getTel()));
            startActivity(intent);
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }
}
