/*
 * Shows an order-confirmation screen for the cart items passed in the intent, then creates the
 * order and pays it with one of three payment methods. onCreate sends three server requests: goods
 * info, addresses and wallet. Each reply reaches onSuccess, which stores the parsed data and posts
 * a numbered message to handler, and the views are filled in dispatchMessage. The order button
 * sets payType from the checked box. Alipay and WeChat create the order at once, while the wallet
 * first asks for the payment password in a dialog. The NEWORDERSAVE reply stores orderId and
 * requests payment, and the NEWORDERPAY reply passes the response to the chosen payment path,
 * which ends in PaySuccessActivity on success.
 */
package com.belrolin.activity.order;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.PaySuccessActivity;
import com.belrolin.activity.person.AddAddressActivity;
import com.belrolin.activity.person.ReceiveAddressActivity;
import com.belrolin.activity.person.SettingPassWordActivity;
import com.belrolin.adapter.OrderGoodsListAdapter;
import com.belrolin.bean.AddressBean;
import com.belrolin.bean.OrderConfirmBean;
import com.belrolin.bean.ShoppingCartBean;
import com.belrolin.bean.WalletBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ListViewHeigh;
import com.belrolin.utils.MD5;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.PayResult;
import com.belrolin.utils.Utils;
import com.belrolin.view.NoScrollListview;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles view clicks through OnClickListener and the keyboard send action of the wallet password
 * field through OnEditorActionListener.
 */
public class NewOrderConfirmActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private NoScrollListview goodsList = null;
    private OrderGoodsListAdapter orderGoodsAdapter = null;
    /**
     * Holds the NEWGOODSINFO reply; addressBut returns early while this is null, so the order
     * button does nothing until the goods info has loaded.
     */
    private OrderConfirmBean confirmBeanList = null;
    private TextView choose_address_tv = null;//选择地址
    private RelativeLayout myAddressShow = null;//收货地址
    private TextView addressName = null;//收件人
    private TextView phoneNumText = null;//电话
    private TextView addressInfo = null;//地址
    private TextView aggregateAmountText = null;
    private TextView addressOrderBut = null;
    /**
     * The listeners set in initView keep at most one of these three boxes checked: checking one
     * unchecks the other two.
     */
    private CheckBox wallet_cb, alipay_ck, wechat_ck;
    private List<ShoppingCartBean> cartBeansList = new ArrayList<>();
    /**
     * Set either from the default address in the ADDRESS reply or from an addressBean extra in
     * onNewIntent; while null, addressBut refuses to create an order.
     */
    private AddressBean addressBean = null;
    /**
     * "0" means Alipay, "1" WeChat, "2" wallet and "" none; it is read again when the NEWORDERPAY
     * reply arrives to decide how that reply is handled.
     */
    private String payType = "";
    /**
     * Filled from the NEWORDERSAVE reply and sent by payOrder, so it is only valid after an order
     * has been created.
     */
    private String orderId = "";
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created and registered in addressBut only when WeChat is the chosen method; wechatPay sends
     * the payment request through it.
     */
    public static IWXAPI api;
    private List<WalletBean> walletBeanList = null;
    private TextView walletPayMoney = null;
    private RelativeLayout deleteImage = null;
    private TextView payDialogBalance = null;
    private EditText payPswEdit = null;
    /**
     * The wallet password dialog, kept so that the close button and a successful wallet payment
     * can dismiss it.
     */
    private AlertDialog dialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_order_confirm_activity);
        Utils.addToStack(this);
        // Unchecked cast; getData and getOrderId iterate this list, so the starting intent must
        // carry a "cartBeans" list.
        cartBeansList = (List<ShoppingCartBean>) getIntent().getSerializableExtra("cartBeans");
        initView();
        initData();
        // The three requests run independently, and each reply updates its own part of the screen
        // through handler.
        geAddress();
        getWalletData();//我的钱包 信息
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to this running instance with an addressBean extra replaces the
        // chosen address, and message 3 redraws the address block.
        if(intent.hasExtra("addressBean")){
            addressBean = (AddressBean) intent.getSerializableExtra("addressBean");
            handler.sendEmptyMessage(3);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(){
        title_text_name = (TextView)findViewById(R.id.title_text_name);
        title_text_name.setText(getString(R.string.order_confirm));
        title_left_layout = (LinearLayout)findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        goodsList = (NoScrollListview)findViewById(R.id.goodsList);

        choose_address_tv = (TextView)findViewById(R.id.add_address_tv);
        choose_address_tv.setOnClickListener(this);
        myAddressShow = (RelativeLayout)findViewById(R.id.myAddressShow);
        addressName = (TextView)findViewById(R.id.addressName);
        phoneNumText = (TextView)findViewById(R.id.phoneNumText);
        addressInfo = (TextView)findViewById(R.id.addressInfo);
        myAddressShow.setOnClickListener(this);

        aggregateAmountText = (TextView)findViewById(R.id.aggregateAmountText);
        addressOrderBut = (TextView)findViewById(R.id.addressOrderBut);
        addressOrderBut.setOnClickListener(this);

        walletPayMoney = (TextView)findViewById(R.id.walletPayMoney);
        wallet_cb = (CheckBox)findViewById(R.id.wallet_cb);
        alipay_ck = (CheckBox)findViewById(R.id.zhifubao_cb);
        wechat_ck = (CheckBox)findViewById(R.id.wechat_cb);
        // Only the checked transition acts. Unchecking a box touches nothing else, so all three
        // can end up unchecked, which addressBut treats as no payment method. setChecked(false) on
        // another box runs that box's listener with isChecked false, which does nothing, so the
        // listeners do not loop.
        wallet_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(wechat_ck.isChecked()){
                        wechat_ck.setChecked(false);
                    } if(alipay_ck.isChecked()){
                        alipay_ck.setChecked(false);
                    }
                }
            }
        });
        alipay_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(wechat_ck.isChecked()){
                        wechat_ck.setChecked(false);
                    } if(wallet_cb.isChecked()){
                        wallet_cb.setChecked(false);
                    }
                }
            }
        });
        wechat_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(alipay_ck.isChecked()){
                        alipay_ck.setChecked(false);
                    }  if(wallet_cb.isChecked()){
                        wallet_cb.setChecked(false);
                    }
                }
            }
        });

    }

    private void initData(){
        getData();
    }

    /**
     * Each cart item becomes a "goodsId,num" string; for example goods 12 with quantity 3 gives
     * "12,3". The reply is handled under NEWGOODSINFO.
     */
    private void getData() {
        Gson gson = new Gson();
        JsonArray array = new JsonArray();
        for (ShoppingCartBean bean : cartBeansList) {
            array.add(new JsonPrimitive(bean.getGoodsId() + "," + bean.getNum()));
        }
        JsonObject json = new JsonObject();
        // Reads tokenBean without a null check, so a token must exist before this screen opens;
        // the other requests fall back to empty strings.
        json.addProperty("Token", MainApplication.tokenBean.getToken());
        json.addProperty("UserId",MainApplication.tokenBean.getUserId());
        json.add("GoodsId", array);
        new OkHttpUtils(this, NetWorkAction.NEWGOODSINFO, gson.toJson(json)).post();
    }

    /**
     * The reply is handled under ADDRESS, which picks the default address.
     */
    private void geAddress() {
        Map<String, String> parms = new HashMap<>();
        parms.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        parms.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(parms);
        new OkHttpUtils(this, NetWorkAction.ADDRESS,json).post();
    }

    /**
     * Checks run in order: goods info loaded, address chosen, payment method chosen. Only Alipay
     * and WeChat create the order from here.
     */
    private void addressBut(){
        if (confirmBeanList == null) {
            return;
        }
        if (addressBean ==null) {
            MyToast.showText("请选择收货地址");
            return;
        }
        if (alipay_ck.isChecked()) {
            payType = "0";
        } else if(wechat_ck.isChecked()){
            payType = "1";
            api = WXAPIFactory.createWXAPI(this, APP_ID, true);
            api.registerApp(APP_ID);
        }else if (wallet_cb.isChecked()) {
            payType = "2";
        }else{
            payType = "";
        } if(payType.equals("2")){
            if(!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())){
                dialogPayShow();
            }else{
                startActivity(new Intent(this, SettingPassWordActivity.class));
            }
        }
        // Runs after the wallet branch, and only an empty payType shows this toast.
        if (TextUtils.isEmpty(payType)) {
            MyToast.showText("请选择一种支付方式");
            return;
        }
        // The wallet is left out here because its order creation waits for the password.
        if (payType.equals("1") || payType.equals("0")) {
            getOrderId();
        }
    }

    //生成订单
    private void getOrderId(){
        Gson gson = new Gson();
        JsonArray array = new JsonArray();
        // The inner loop only uses the entry whose index equals i, so cart item i is paired with
        // the i-th goods entry by position. The VIP price is used when the member type is "3". If
        // the goods list is shorter, the price stays "". Each entry reads
        // "goodsId,sizeName,price,num", for example "12,L,99.00,3".
        for (int i = 0; i < cartBeansList.size(); i++) {
            String goodsPrice = "";
            for (int x = 0; x< confirmBeanList.getGoodsList().size();x++){
                if (i == x) {
                    if("3".equals(MainApplication.userInfo.getMemberType())){
                        goodsPrice = confirmBeanList.getGoodsList().get(x).getMaterialVipPrices();
                    }else {
                        goodsPrice = confirmBeanList.getGoodsList().get(x).getMaterialPrices();
                    }
                }
            }
            array.add(new JsonPrimitive(cartBeansList.get(i).getGoodsId() + ","+cartBeansList.get(i).getSizeName()+","+goodsPrice+","+cartBeansList.get(i).getNum()));
        }
        JsonObject json = new JsonObject();
        json.addProperty("Token", MainApplication.tokenBean.getToken());
        json.addProperty("UserId", MainApplication.tokenBean.getUserId());
        json.add("GoodsIds", array);
        // Double.valueOf parses the money strings from the goods reply; a non-numeric value throws
        // NumberFormatException.
        json.add("CouponsMoney",gson.toJsonTree(Double.valueOf(confirmBeanList.getCouponsMoney())));
        json.add("GoodsMoney",gson.toJsonTree(Double.valueOf(confirmBeanList.getGoodsMoney())));
        json.add("ReceivingName", gson.toJsonTree(addressBean.getReceivingName()));
        json.add("Province", gson.toJsonTree(addressBean.getProvinceName()));
        json.add("City", gson.toJsonTree(addressBean.getCityName()));
        json.add("District", gson.toJsonTree(addressBean.getDistrictName()));
        json.add("CAddress", gson.toJsonTree(addressBean.getCAddress()));
        json.add("MobileNo", gson.toJsonTree(addressBean.getMobileNo()));
        // The reply is handled under NEWORDERSAVE, which stores the id and immediately calls
        // payOrder.
        new OkHttpUtils(this, NetWorkAction.NEWORDERSAVE, gson.toJson(json)).post();
    }

    //点选钱包
    private void dialogPayShow() {
        // Shows the goods money as the amount to pay. The send key of the password field is
        // handled by onEditorAction, and the shown dialog is kept in this.dialog so it can be
        // dismissed later.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        deleteImage = (RelativeLayout) view.findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(this);
        payDialogBalance = (TextView) view.findViewById(R.id.payDialogBalance);
        payPswEdit = (EditText) view.findViewById(R.id.payPswEdit);
        payDialogBalance.setText("￥"+confirmBeanList.getGoodsMoney());
        payPswEdit.setOnEditorActionListener(this);
        builder.setView(view);
        this.dialog = builder.show();
    }

    /**
     * Sends the current payType and orderId; the reply's meaning depends on payType, which the
     * NEWORDERPAY case reads again.
     */
    private void payOrder(){
        Map<String, String> parms = new HashMap<>();
        parms.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        parms.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        parms.put("PayType",payType);
        parms.put("OrderId",orderId);
        String json = JsonHelper.parserObject2Json(parms);
        new OkHttpUtils(this, NetWorkAction.NEWORDERPAY,json).post();
    }

    /**
     * The reply is handled under MY_WALLET, and message 2 shows the balance.
     */
    private void getWalletData() {
        Map<String, String> parms = new HashMap<>();
        parms.put("Token", MainApplication.tokenBean == null?"":MainApplication.tokenBean.getToken());
        parms.put("UserId", MainApplication.tokenBean == null?"": MainApplication.tokenBean.getUserId());
        String json = JsonHelper.parserObject2Json(parms);
        new OkHttpUtils(this, NetWorkAction.MY_WALLET, json).post();
    }


    @Override
    public void onClick(View v) {
        // Only the branches that set intent start an activity after the switch; both address
        // entries pass source "0".
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.add_address_tv:
                intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("source", "0");
                break;
            case R.id.deleteImage:
                dialog.dismiss();
                break;
            case R.id.myAddressShow:
                intent = new Intent(getContext(), ReceiveAddressActivity.class);
                intent.putExtra("source", "0");
                break;
            case R.id.addressOrderBut:
                addressBut();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String response) {
        super.onSuccess(action, response);
        // View updates are not made here; each case stores its result and posts a message to
        // handler.
        switch (action){
            case NEWGOODSINFO:
                Type typeBean = new TypeToken<ArrayList<OrderConfirmBean>>() {}.getType();
                // The reply is parsed as a single OrderConfirmBean.
                confirmBeanList = JsonHelper.parserJson2Object(response, OrderConfirmBean.class);
                handler.sendEmptyMessage(0);
                break;
            case ADDRESS:
                Type typeAddressBean = new TypeToken<ArrayList<ArrayList<AddressBean>>>() {}.getType();
                // The reply is a nested list, and only the first inner list is read. If several
                // addresses have IsDefault "1", the last one wins. If none does, addressBean keeps
                // its earlier value. Message 3 is sent either way so the address block is redrawn.
                List<List<AddressBean>> addressList = JsonHelper.parserJson2List(response,typeAddressBean);
                if(addressList.get(0).size()>0){
                    for(AddressBean address:addressList.get(0)){
                        if(address.getIsDefault().equals("1")){
                            addressBean = address;
                        }
                    }
                }
                handler.sendEmptyMessage(3);
                break;
            case NEWORDERSAVE:
                Type typeOrderId = new TypeToken<ArrayList<String>>() {}.getType();
                List<String> orderIdList = JsonHelper.parserJson2List(response,typeOrderId);
                // The first string of the reply is the new order id. It is also stored in
                // MainApplication with isStore set to false before payment is requested.
                orderId = orderIdList.get(0);
                MainApplication.orderId = orderId;
                MainApplication.isStore = false;
                payOrder();
                break;
            case NEWORDERPAY:
                // For Alipay, the first string of the reply is the order info that is handed to
                // the payment SDK.
                if(payType=="0"){
                    Type typeAliPay = new TypeToken<ArrayList<String>>() {}.getType();
                    List<String> AliList = JsonHelper.parserJson2List(response,typeAliPay);
                    aliPay(AliList.get(0));
                }else if(payType=="1"){
                    wechatPay(response);
                }else if(payType=="2"){
                    // For the wallet, a successful pay reply means the order is paid, so the
                    // password dialog closes before the success screen opens.
                    dialog.dismiss();
                    jupActivity();
                }
                break;
            case MY_WALLET:
                Type typeWalletBean = new TypeToken<ArrayList<WalletBean>>() {}.getType();
                walletBeanList = JsonHelper.parserJson2List(response,typeWalletBean);
                handler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String response) {
        super.onFail(action, response);
        // Every failure only shows the server text, and no state is reset, so the user can press
        // the order button again.
        MyToast.showText(response);
    }


    /**
     * The result map from payV2 is sent back to handler as message 1, where its status decides
     * between the success screen and a failure toast.
     */
    private void aliPay(String json) {
        final String orderInfo = json;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(NewOrderConfirmActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The reply is a JSON array whose first object holds the signed payment fields. They are
     * copied into a PayReq and sent through the api registered in addressBut. A parse error is
     * only printed, and the user sees nothing.
     */
    private void wechatPay(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            JSONObject json = jsonArray.getJSONObject(0);
            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.nonceStr = json.getString("noncestr");
            request.packageValue = json.getString("package");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.timeStamp = json.getString("timestamp");
            request.sign = json.getString("sign");
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message codes: 0 is goods info loaded, 1 is the Alipay result, 2 is the wallet balance and 3
     * is the address changed. dispatchMessage is overridden, and super runs first, before the
     * switch.
     */
    public Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    aggregateAmountText.setText(confirmBeanList.getGoodsMoney());
                    orderGoodsAdapter = new OrderGoodsListAdapter(NewOrderConfirmActivity.this,confirmBeanList.getGoodsList());
                    goodsList.setAdapter(orderGoodsAdapter);
                    ListViewHeigh.setListViewHeightBasedOnChildren(goodsList);
                    break;
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        jupActivity();
                    } else {
                        MyToast.showText("支付失败");
                    }
                    break;
                case 2:
                    // Only the first wallet entry's balance is shown; an empty list would throw
                    // here.
                    walletPayMoney.setText(walletBeanList.get(0).getBalanceMoney());
                    break;
                case 3:
                    // Shows either the prompt to add an address or the filled address block, never
                    // both.
                    if (addressBean == null) {
                        myAddressShow.setVisibility(View.GONE);
                        choose_address_tv.setVisibility(View.VISIBLE);
                    }else{
                        myAddressShow.setVisibility(View.VISIBLE);
                        choose_address_tv.setVisibility(View.GONE);
                        addressName.setText("收件人：" + addressBean.getReceivingName());
                        phoneNumText.setText(addressBean.getMobileNo());
                        addressInfo.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getDistrictName() + addressBean.getCAddress());
                    }
                    break;
            }
        }
    };

    /**
     * Finishes this screen after opening the success screen, so going back does not return to an
     * order that has already been paid.
     */
    private void jupActivity() {
        Intent intent = new Intent(this,PaySuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true for every action, so the editor's default handling never runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //判断是否是“发送”键
        if(actionId==EditorInfo.IME_ACTION_SEND){
            if(TextUtils.isEmpty(v.getText().toString().trim())){
                MyToast.showText("请输入支付密码");
            }else{
                // The entered password is hashed with MD5 and compared with the stored hash. A
                // match sets payType to "2" and creates the order, and its save reply then starts
                // the wallet payment. A mismatch clears the field.
                String payPsw = MD5.md5(v.getText().toString().trim());
                if(MainApplication.userInfo.getPayPwd().equals(payPsw)){
                    payType = "2";
                    getOrderId();
                }else{
                    MyToast.showText("支付密码输入错误，请重新输入");
                    v.setText("");
                }
            }
        }
        return true;
    }
}
