/*
 * Lets the user pay the order named by the "rechargeId" extra through Alipay, WeChat Pay or the
 * wallet balance. The wallet option is shown only when the "flag" extra is "goods". Each route
 * stores a code in payType ("0", "1" or "2") and then calls payOrder, which posts the order to an
 * endpoint chosen by flag. onSuccess reads payType back to decide how to handle the server's
 * reply. Alipay runs on a worker thread and reports back through handler message 1, and the wallet
 * balance is shown through message 0. A confirmed payment opens PaySuccessActivity and closes this
 * screen.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belrolin.R;
import com.belrolin.activity.person.SettingPassWordActivity;
import com.belrolin.bean.WalletBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MD5;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.PayResult;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//充值支付页面
public class RechargePayActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView title_text_name = null;//标题
    private LinearLayout title_left_layout = null;//返回键

    private RelativeLayout walletRelative = null;//钱包
    private TextView walletPayMoney = null;//钱包余额

    private RelativeLayout aliRelative = null;//支付宝
    private RelativeLayout wechatRelative = null;//微信支付
    /**
     * Set just before each payOrder call and read again in onSuccess, so it must still hold the
     * route that sent the request when the reply arrives.
     */
    private String payType = "";//支付方式
    private String rechargeId = "";
    /**
     * Must be supplied by the launching intent, since onCreate calls equals on it. With "goods"
     * the order is posted to RECHARGE_GOODSMONEY, with "user" to RECHARGE_BALANCE, and with any
     * other value payOrder posts nothing.
     */
    private String flag = ""; //标记
    private List<WalletBean> walletBeanList = null;//钱包列表

    private RelativeLayout deleteImage = null;//关闭
    private TextView payDialogBalance = null;//支付金额
    private EditText payPswEdit = null;//支付密码
    private AlertDialog dialog = null;//提示框

    /**
     * Filled from the "rechargeNum" extra only in the goods flow, and shown in the password dialog
     * after a ¥ sign.
     */
    private String GoodsMoney = "";//商品金额

    //    应用ID
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, so it is shared by every instance of this activity. It is assigned only when WeChat
     * is clicked, which is also the only place payType becomes "1", so it is set before wechatPay
     * uses it.
     */
    public static IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_pay_activity);
        Utils.addToStack(this);

        rechargeId = getIntent().getStringExtra("rechargeId");//订单号
        flag = getIntent().getStringExtra("flag");

        // initView must run first, because initData and the visibility switch below use the views
        // it looks up.
        initView();
        initData();

        if (flag.equals("goods")) {
            walletRelative.setVisibility(View.VISIBLE);
            GoodsMoney = getIntent().getStringExtra("rechargeNum");//金额
            // Fetches the wallet list; the reply is handled under MY_WALLET in onSuccess.
            getData();
        } else {
            walletRelative.setVisibility(View.GONE);
        }
    }

    //获取钱包
    private void getData() {
        Map<String, String> map = new HashMap<>();

        // Without a token, both fields are sent as empty strings rather than being left out.
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());

        String json = JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.MY_WALLET, json);
        okHttpUtils.post();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);

        walletRelative = (RelativeLayout) findViewById(R.id.walletRelative);
        walletPayMoney = (TextView) findViewById(R.id.walletPayMoney);
        aliRelative = (RelativeLayout) findViewById(R.id.aliRelative);
        wechatRelative = (RelativeLayout) findViewById(R.id.wechatRelative);

        aliRelative.setOnClickListener(this);
        wechatRelative.setOnClickListener(this);
        walletRelative.setOnClickListener(this);
    }

    private void initData() {
        title_text_name.setText(R.string.pay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.aliRelative:
                payType = "0";
                payOrder();
                break;
            case R.id.wechatRelative:
                payType = "1";
                // A new API object is created and registered with APP_ID on every WeChat click,
                // before the order is posted. wechatPay can then send the request when the server
                // replies.
                api = WXAPIFactory.createWXAPI(RechargePayActivity.this, APP_ID, true);
                api.registerApp(APP_ID);

                payOrder();
                break;
            case R.id.walletRelative:
                // If a pay password is stored, the password dialog opens. If not, the user is sent
                // to set one and nothing is paid.
                if (!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
                    dialogPayShow();
                } else {
                    startActivity(new Intent(this, SettingPassWordActivity.class));
                }
                break;

            // This view lives inside the password dialog; dialogPayShow registers this listener on
            // it.
            case R.id.deleteImage:
                dialog.dismiss();
                break;
        }
    }

    //支付提示框
    private void dialogPayShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog that is kept comes from builder.show() below, not from this call.
        builder.create();
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);

        deleteImage = (RelativeLayout) view.findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(this);
        payDialogBalance = (TextView) view.findViewById(R.id.payDialogBalance);
        payPswEdit = (EditText) view.findViewById(R.id.payPswEdit);

        payDialogBalance.setText("￥" + GoodsMoney);
        // The password is submitted through onEditorAction when the keyboard's send action fires.
        payPswEdit.setOnEditorActionListener(this);

        builder.setView(view);
        // Kept in a field so a close click or a confirmed wallet payment can dismiss it.
        dialog = builder.show();
    }

    //网络请求
    private void payOrder() {
        Map<String, String> map = new HashMap<>();

        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("PayType", payType);
        map.put("RechargeId", rechargeId);

        String json = JsonHelper.parserObject2Json(map);

        if (flag.equals("goods")) {//商品
            OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.RECHARGE_GOODSMONEY, json);
            okHttpUtils.post();
        } else if (flag.equals("user")) {//用户
            OkHttpUtils okHttpUtils = new OkHttpUtils(this, NetWorkAction.RECHARGE_BALANCE, json);
            okHttpUtils.post();
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        switch (action) {
            case MY_WALLET://获取钱包余额
                // The list is parsed here on the callback thread; the view is updated in handler
                // message 0.
                walletBeanList = JsonHelper.parserJson2List(json, new TypeToken<ArrayList<WalletBean>>() {
                }.getType());
                handler.sendEmptyMessage(0);
                break;

            case RECHARGE_GOODSMONEY://商品支付
            case RECHARGE_BALANCE://用户支付
                // For Alipay, the reply is a JSON array of strings whose first element is the
                // order string for the SDK. For WeChat, the whole reply goes to wechatPay. For the
                // wallet, the server's success already means the payment is done.
                if (payType == "0") {
                    List<String> aliPayString = JsonHelper.parserJson2List(json, new TypeToken<ArrayList<String>>() {
                    }.getType());

                    aliPay(aliPayString.get(0));
                } else if (payType == "1") {
                    wechatPay(json);
                } else if (payType == "2") {//钱包支付
                    dialog.dismiss();
                    jupActivity();
                }

                break;

            default:
                break;
        }
    }

    //跳转页面
    private void jupActivity() {
        Intent intent = new Intent(RechargePayActivity.this, PaySuccessActivity.class);
        // Clears the shared order id before leaving for the success page.
        MainApplication.orderId = "";
        startActivity(intent);
        finish();
    }

    /**
     * Created on the main thread, so its messages run there and may touch views. Message 0 follows
     * the wallet fetch and message 1 comes from the Alipay thread.
     */
    public Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0://钱包
                    // Shows the balance of the first wallet entry only.
                    walletPayMoney.setText(walletBeanList.get(0).getBalanceMoney());
                    break;
                case 1://支付宝
                    // msg.obj is the result map returned by payV2 on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        jupActivity();
                    } else {
                        MyToast.showText("支付失败");
                    }
                    break;
            }
        }
    };

    //支付宝支付
    private void aliPay(final String payinfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 is called on the new thread started below, and its result map is passed
                // back to the main thread as message 1.
                PayTask alipay = new PayTask(RechargePayActivity.this);
                Map<String, String> result = alipay.payV2(payinfo, true);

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

    //微信支付
    private void wechatPay(final String json) {
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        try {
            // The reply must be an array whose first object holds the seven keys below. If it
            // cannot be parsed, the stack trace is printed and no WeChat request is sent.
            jsonArray = new JSONArray(json);
            jsonObject = jsonArray.getJSONObject(0);

            PayReq req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.nonceStr = jsonObject.getString("noncestr");
            req.packageValue = jsonObject.getString("package");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.timeStamp = jsonObject.getString("timestamp");
            req.sign = jsonObject.getString("sign");

            //发起微信支付请求
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        // Every failure, whatever the action, shows the server's text as a toast.
        MyToast.showText(json);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    MyToast.showText("请输入支付密码");
                } else {
                    // The trimmed input is hashed and compared as an exact string with the stored
                    // value, so the stored value must be in the same MD5 text form.
                    String md5 = MD5.md5(v.getText().toString().trim());
                    if (MainApplication.userInfo.getPayPwd().equals(md5)) {
                        payType = "2";
                        payOrder();
                    } else {
                        MyToast.showText("支付密码输入错误，请重新输入");
                        v.setText("");
                    }
                }
                break;
        }
        return true;
    }

}
