/*
 * Pays an existing order by one of three routes and then opens the success screen. On creation it
 * reads the order number, amount and a flag from the Intent, and posts a wallet request whose
 * reply fills in the balance label. Tapping a payment row sets payType and calls payOrder, which
 * posts the same fields to one of two order-pay endpoints chosen by that flag. onSuccess then
 * branches on payType to start the Alipay SDK or the WeChat SDK, or to go straight to the success
 * screen for wallet payments. The wallet route first checks a typed password against an MD5 hash
 * held in MainApplication.userInfo.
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

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private RelativeLayout walletRelative = null;  //余额支付
    private TextView walletPayMoney = null;
    private RelativeLayout aliRelative = null;     //支付宝支付
    private RelativeLayout wechatRelative = null;  //微信支付
    private RelativeLayout deleteImage = null;
    private TextView payDialogBalance = null;
    private EditText payPswEdit = null;
    private AlertDialog dialog = null;
    private String payType = "";//0-支付宝，1-微信，2-余额
    private String GoodsMoney = "";//需支付的钱数
    private String orderNum = "";//订单号

    /**
     * Filled from the MY_WALLET reply; only the first element's balance is ever shown.
     */
    private List<WalletBean> walletBeanList = null;

    /**
     * Created on each WeChat tap and read later by wechatPay, so it must be set before the pay
     * reply for payType "1" arrives.
     */
    public static IWXAPI api;//微信支付方式
    public static String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Copied from the IsMade extra; "1" sends payOrder to NEWDZORDERPAY, and any other value sends
     * it to NEWORDERPAY.
     */
    private String isMade="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        Utils.addToStack(this);
        orderNum = getIntent().getStringExtra("orderNum");
        GoodsMoney = getIntent().getStringExtra("GoodsMoney");
        isMade=getIntent().getStringExtra("IsMade");
        initView();
        initData();
        // Runs after initView because the reply path writes into walletPayMoney.
        getData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_text_name = findViewById(R.id.title_text_name);
        title_left_layout = findViewById(R.id.title_left_layout);
        title_left_layout.setOnClickListener(this);
        walletRelative = findViewById(R.id.walletRelative);
        walletPayMoney = findViewById(R.id.walletPayMoney);
        aliRelative = findViewById(R.id.aliRelative);
        wechatRelative = findViewById(R.id.wechatRelative);
        walletRelative.setOnClickListener(this);
        aliRelative.setOnClickListener(this);
        wechatRelative.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        title_text_name.setText(R.string.pay);
    }

    /**
     * 获取钱包信息
     */
    private void getData() {
        Map<String, String> parma = new HashMap<>();
        // A missing token bean sends empty strings rather than skipping the request.
        parma.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        parma.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        String params = JsonHelper.parserObject2Json(parma);
        new OkHttpUtils(this, NetWorkAction.MY_WALLET, params).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout://返回
                finish();
                break;
            case R.id.walletRelative://余额支付：判断是否设置了钱包支付密码
                // payType is not set here; it becomes "2" only after the password matches in
                // onEditorAction.
                if (!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
                    dialogPayShow();//弹出输入支付密码的dialog
                } else {//去设置支付密码
                    startActivity(new Intent(this, SettingPassWordActivity.class));
                }
                break;
            case R.id.aliRelative://支付宝支付
                payType = "0";
                payOrder();
                break;
            case R.id.wechatRelative://微信支付
                payType = "1";
                // Kept in the static field so that wechatPay, which runs later on the network
                // reply, can send its request.
                api = WXAPIFactory.createWXAPI(this, APP_ID, true);
                api.registerApp(APP_ID);
                payOrder();
                break;
            case R.id.deleteImage:
                // deleteImage is bound only once dialogPayShow has run, so this case can only fire
                // while that dialog exists.
                dialog.dismiss();

                break;
        }
    }

    /**
     * 中间弹出密码输入框
     */
    private void dialogPayShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        View dialogContent = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        deleteImage = dialogContent.findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(this);
        payDialogBalance = dialogContent.findViewById(R.id.payDialogBalance);
        payPswEdit = dialogContent.findViewById(R.id.payPswEdit);
        // The label shows the amount to pay, prefixed with the yuan sign.
        payDialogBalance.setText("￥" + GoodsMoney);
        // Submitting from the keyboard routes into onEditorAction.
        payPswEdit.setOnEditorActionListener(this);
        builder.setView(dialogContent);
        // The shown dialog is kept so the close button and a successful wallet payment can dismiss
        // it.
        dialog = builder.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other IME actions are ignored, yet the method still returns true and so consumes them.
        if (actionId == EditorInfo.IME_ACTION_SEND) {//输入完成
            if (TextUtils.isEmpty(v.getText().toString().trim())) {
                MyToast.showText("请输入支付密码");
            } else {
                // The trimmed input is hashed and compared to the stored hash; typing " 1234 "
                // hashes "1234".
                String md5Pws = MD5.md5(v.getText().toString().trim());
                if (MainApplication.userInfo.getPayPwd().equals(md5Pws)) {//密码正确
                    payType = "2";
                    payOrder();
                } else {//密码错误
                    MyToast.showText("支付密码输入错误，请重新输入");
                    // Clears the field so the user can retype; the dialog stays open.
                    v.setText("");
                }
            }
        }
        return true;
    }

    /**
     * 各种支付方式支付
     */
    private void payOrder() {
        // Both branches send the same four fields (Token, UserId, PayType, OrderId); only the
        // endpoint differs.
        if(isMade.equals("1")){
            Map<String, String> parma = new HashMap<>();
            parma.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
            parma.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
            parma.put("PayType", payType);
            parma.put("OrderId", orderNum);
            String params = JsonHelper.parserObject2Json(parma);
            new OkHttpUtils(this, NetWorkAction.NEWDZORDERPAY, params).post();


        }else{
            Map<String, String> parma = new HashMap<>();
            parma.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
            parma.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
            parma.put("PayType", payType);
            parma.put("OrderId", orderNum);
            String params = JsonHelper.parserObject2Json(parma);
            new OkHttpUtils(this, NetWorkAction.NEWORDERPAY, params).post();

        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        switch (action) {
            case MY_WALLET://钱包信息：获取钱包余额
                // After parsing, message 0 is posted to handler, which writes the balance into the
                // label.
                walletBeanList = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<WalletBean>>() {
                }.getType());
                handler.sendEmptyMessage(0);
                break;
            case NEWORDERPAY:
            case  NEWDZORDERPAY:
                // The same reply is read differently per payType: for "0" it is a JSON array of
                // strings whose first item is the Alipay order string, for "1" the raw text goes
                // to wechatPay, and for "2" the body is ignored.
                if (payType.equals("0")) {
                    List<String> stringList = JsonHelper.parserJson2List(result, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    String alipayOrder = stringList.get(0);
                    aliPay(alipayOrder);
                } else if (payType.equals("1")) {
                    wechatPay(result);
                } else if (payType.equals("2")) {//余额支付
                    // Closes the password dialog before leaving for the success screen.
                    dialog.dismiss();
                    jupActivity();
                }
                break;
        }
    }

    /**
     * 跳转到成功支付的界面
     */
    private void jupActivity() {
        // finish() follows so that going back from the success screen does not return to payment.
        startActivity(new Intent(this, PaySuccessActivity.class));
        finish();
    }

    /**
     * Created as a field, so it is bound to the main thread's looper. Case 0 shows the first
     * wallet entry's balance, and case 1 takes the Alipay result map posted from aliPay's worker
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0://显示余额
                    walletPayMoney.setText(walletBeanList.get(0).getBalanceMoney());
                    break;
                case 1://支付宝
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 同步返回需要验证的信息
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {//如果返回码为9000则表示支付成功
                        jupActivity();
                    } else {//如果返回码不为9000则表示支付失败
                        MyToast.showText("支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void aliPay(String aliPayString) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map back through handler message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(PayActivity.this);
                //调起支付宝支付
                Map<String, String> result = payTask.payV2(aliPayString, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * 微信支付
     */
    private void wechatPay(String wechatPayString) {
        //调起微信Sdk进行微信支付
        try {
            // Expects a JSON array whose first object holds the signed prepay fields; any missing
            // key throws JSONException, which is only printed, so no request is sent.
            JSONArray jsonArray = new JSONArray(wechatPayString);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            PayReq request = new PayReq();
            request.appId = jsonObject.getString("appid");
            request.nonceStr = jsonObject.getString("noncestr");
            request.packageValue = jsonObject.getString("package");
            request.partnerId = jsonObject.getString("partnerid");
            request.prepayId = jsonObject.getString("prepayid");
            request.timeStamp = jsonObject.getString("timestamp");
            request.sign = jsonObject.getString("sign");
            // Uses the static api set when the WeChat row was tapped.
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(NetWorkAction action, String result) {
        super.onFail(action, result);
        // Any failed request, including the wallet lookup, shows the failure text passed in as a
        // toast.
        MyToast.showText(result);
    }
}
