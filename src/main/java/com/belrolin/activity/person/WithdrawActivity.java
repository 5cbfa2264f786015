/*
 * Lets the user withdraw a whole-number amount from a balance passed in through the "balance"
 * intent extra, paying out by bank card, Alipay or WeChat. Three checkboxes clear each other so at
 * most one is ticked, and the confirm button branches on whichever one is ticked. The Alipay and
 * bank paths hand off to other screens at once. The WeChat path runs in steps: it first fetches
 * the WeChat openid through UMShareAPI, then asks for the pay password in a dialog, and then posts
 * the withdrawal. A success response dismisses the dialog and moves to the result screen. Two
 * fields carry state between these callbacks: openid, set by the auth listener, and dialog, set by
 * dialogPayShow.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.MD5;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 提现界面
 */

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    private CheckBox unionpay_checkbox, alipay_checkbox, wechat_checkbox;
    private TextView insure_tv;
    private EditText moneyeditText;
    private TextView balance_tv, all_money_tv;
    private LinearLayout bank_layout, alipay_layout, wechat_layout;//银行卡，支付宝，微信三个布局

    /**
     * Raw balance text from the intent. It is parsed as a double for the limit check and as a
     * float for "withdraw all", so it must be numeric text.
     */
    private String balance = "";
    /**
     * Filled from the "openid" entry of the WeChat auth result and sent as WxOpenid. It stays
     * empty until that auth completes.
     */
    private String openid = "";
    private RelativeLayout deleteImage = null;
    private TextView payDialogBalance = null;
    private EditText payPswEdit = null;
    /**
     * The pay-password dialog, assigned in dialogPayShow. The close button and onSuccess dismiss
     * it.
     */
    private AlertDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_activity);
        Utils.addToStack(this);
        // The balance is read before initData, because initData shows it in balance_tv.
        balance = getIntent().getStringExtra("balance");
        initView();
        initData();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        unionpay_checkbox = (CheckBox) findViewById(R.id.unionpay_cb);
        alipay_checkbox = (CheckBox) findViewById(R.id.alipay_cb);
        wechat_checkbox = (CheckBox) findViewById(R.id.wechat_cb);
        insure_tv = (TextView) findViewById(R.id.withdraw_insure_tv);
        moneyeditText = (EditText) findViewById(R.id.money_et);
        // Accepts only the digits 0-9, so the amount has no sign or decimal point, and
        // Integer.parseInt in onClick can read it as a whole number.
        moneyeditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        all_money_tv = (TextView) findViewById(R.id.withdraw_all_tv);
        bank_layout = (LinearLayout) findViewById(R.id.bank_layout);
        alipay_layout = (LinearLayout) findViewById(R.id.alipay_layout);
        wechat_layout = (LinearLayout) findViewById(R.id.wechat_layout);
    }

    private void initData() {
        title_text_name.setText(getString(R.string.wallet_withdraw));
        title_left_layout.setOnClickListener(this);
        all_money_tv.setOnClickListener(this);
        balance_tv.setText(balance + "元");
        // Ticking a box unticks the other two. Unticking does nothing, so the state can be exactly
        // one box ticked or none. If none is ticked, confirm passes validation but starts nothing.
        unionpay_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    alipay_checkbox.setChecked(false);
                    wechat_checkbox.setChecked(false);
                }
            }
        });
        alipay_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    unionpay_checkbox.setChecked(false);
                    wechat_checkbox.setChecked(false);
                }
            }
        });
        wechat_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    alipay_checkbox.setChecked(false);
                    unionpay_checkbox.setChecked(false);
                }
            }
        });
        insure_tv.setOnClickListener(this);
        alipay_layout.setOnClickListener(this);
        bank_layout.setOnClickListener(this);
        wechat_layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_insure_tv://确定
                // An empty field and a value of "0" both count as no amount entered.
                if (TextUtils.isEmpty(moneyeditText.getText().toString()) || Integer.parseInt(moneyeditText.getText().toString()) == 0) {
                    MyToast.showText("请输入提现金额");
                } else if (Integer.parseInt(moneyeditText.getText().toString()) > Double.parseDouble(balance)) {//提现的金额大于可提现余额，提示修改金额
                    MyToast.showText("提现金额超过可提现金额，请修改金额");
                } else {
                    // Only one branch can run because the boxes exclude each other. The WeChat
                    // branch does not submit here; umAuthListener continues the flow.
                    if (alipay_checkbox.isChecked()) {
                        Intent intent = new Intent(this, ApplyWithdrawActivity.class);
                        intent.putExtra("withdrawMoney", moneyeditText.getText().toString());
                        startActivity(intent);
                    } else if (wechat_checkbox.isChecked()) {
                        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    } else if (unionpay_checkbox.isChecked()) {
                        startActivity(new Intent(this, ChooseBankActivity.class));
                    }
                }
                break;
            case R.id.withdraw_all_tv://全部提现
                // Drops the fraction so the filled amount never exceeds the balance. For example,
                // "100.75" becomes 100, which also suits the digits-only field.
                int allmoney = (int) Float.parseFloat(balance);
                moneyeditText.setText(allmoney + "");
                break;
            case R.id.bank_layout:// 银行卡
                // The row tap only ticks its box, and that box's listener then unticks the others.
                unionpay_checkbox.setChecked(true);
                break;
            case R.id.alipay_layout:// 支付宝
                alipay_checkbox.setChecked(true);
                break;
            case R.id.wechat_layout://微信
                wechat_checkbox.setChecked(true);
                break;
            case R.id.title_left_layout:
                finish();
                break;
            // deleteImage sits inside the pay dialog, and dialogPayShow registers this activity as
            // its click listener.
            case R.id.deleteImage:
                dialog.dismiss();
                break;
        }
    }

    /**
     * 显示支付遮罩
     */

    private void dialogPayShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        // Inflates the password layout and shows the entered amount prefixed with "￥". It routes
        // the close button and the keyboard action back to this activity, then keeps the shown
        // dialog in the field.
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        deleteImage = (RelativeLayout) view.findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(this);
        payDialogBalance = (TextView) view.findViewById(R.id.payDialogBalance);
        payPswEdit = (EditText) view.findViewById(R.id.payPswEdit);
        payDialogBalance.setText("￥" + moneyeditText.getText().toString());
        payPswEdit.setOnEditorActionListener(this);
        builder.setView(view);
        this.dialog = builder.show();
    }

    /**
     * 提交 微信提现
     */
    private void submit() {
        // Token and UserId fall back to empty strings when tokenBean is null. PayType is fixed at
        // "1" on this WeChat-only path, and WxOpenid comes from the earlier auth callback.
        Map<String, String> map = new HashMap<>();
        map.put("Token", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getToken());
        map.put("UserId", MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId());
        map.put("Money", moneyeditText.getText().toString());
        map.put("PayType", "1");
        map.put("WxOpenid", openid);
        String post = JsonHelper.parserObject2Json(map);
        new OkHttpUtils(this, NetWorkAction.MY_WITHDRAW, post).post();
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // With a pay password on record, the user is asked for it. Without one, the user is
            // sent to set a password, and the withdrawal stops there until confirm is tapped
            // again.
            openid = map.get("openid");
            if (!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
                dialogPayShow();
            } else {
                Intent intent = new Intent(WithdrawActivity.this, SettingPassWordActivity.class);
                startActivity(intent);
            }

        }

        // Failure and cancel show the same toast and leave openid unchanged.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "微信授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "微信授权失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 支付密码输入完成，校验后提交
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the send action is handled, but true is returned for every action, so the editor
        // consumes them all. The entry is MD5-hashed before comparison, so the stored pay password
        // must be in that hashed form. A mismatch keeps the dialog open for another try.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String pay = MD5.md5(textView.getText().toString());
            if (MainApplication.userInfo.getPayPwd().equals(pay)) {
                submit();
            } else {
                MyToast.showText("支付密码不正确，请重新输入");
            }
        }
        return true;
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        // Finishing after starting the result screen removes this form from the back stack.
        dialog.dismiss();
        Intent intent = new Intent(WithdrawActivity.this, WithdrawResultActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail(NetWorkAction action, String errorMsg) {
        super.onFail(action, errorMsg);
        // The dialog is left open, so the user can re-enter the password and resend.
        MyToast.showText(errorMsg);
    }
}
