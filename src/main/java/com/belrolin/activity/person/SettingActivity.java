/*
 * Settings screen that shows the app version, cache size and whether a payment password exists,
 * and routes each row tap. The password row opens the change or set screen depending on whether
 * userInfo has a payPwd, and onResume recomputes its label so a password just set is reflected on
 * return. Clearing cache and logging out both go through the shared DialogUtils singleton, each
 * installing its own confirm listener right before showing the dialog. Logout wipes the saved
 * login and user-info JSON, resets MainApplication state, finishes MainApplication.activity and
 * this screen, then opens LoginActivity.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.LoginActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.net.NetWorkAction;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.MyDataCleanManager;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private RelativeLayout password_layout = null;
    private LinearLayout exit_layout = null;
    private RelativeLayout useragree_layout = null;
    private RelativeLayout aboutus_layout = null;
    private RelativeLayout clearcache_layout = null;
    private TextView cacheSize_tv;
    private TextView versionCode_tv;
    private TextView password_status_tv;
    /**
     * 清除缓存
     */
    private DialogUtils.OnMyViewClickListener onMyViewClickListener;
    /**
     * 退出登录
     */
    private DialogUtils.OnMyViewClickListener onExitClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.setting_activity);
        initView();
        initData();
    }

    private void initView() {
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        password_layout = (RelativeLayout) findViewById(R.id.setting_password_layout);
        versionCode_tv = (TextView) findViewById(R.id.version_code_tv);
        cacheSize_tv = (TextView) findViewById(R.id.cache_size_tv);
        clearcache_layout = (RelativeLayout) findViewById(R.id.clearcache_layout);
        exit_layout = (LinearLayout) findViewById(R.id.exit_layout);
        password_status_tv = (TextView) findViewById(R.id.password_status);
        useragree_layout = (RelativeLayout) findViewById(R.id.user_agreement_layout);
        aboutus_layout = (RelativeLayout) findViewById(R.id.aboutus_layout);
    }

    private void initData() {
        title_text_name.setText(getString(R.string.setting_title));
        versionCode_tv.setText(AppUtils.getAppVersionName());
        try {
            // Any exception while computing the size leaves the label as laid out and is only
            // logged.
            cacheSize_tv.setText(MyDataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty payPwd means a payment password already exists, so the row offers to change
        // it; otherwise it offers to set one.
        if (!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
            password_status_tv.setText("修改支付密码");
        } else {
            password_status_tv.setText("设置支付密码");
        }

        // Both listeners are created once and reused; the dialog singleton keeps whichever
        // listener was set last.
        onMyViewClickListener = new OnMyViewClickListenerImpl();
        onExitClickListener = new OnExitClickListenerImpl();
        title_left_layout.setOnClickListener(this);
        password_layout.setOnClickListener(this);
        clearcache_layout.setOnClickListener(this);
        exit_layout.setOnClickListener(this);
        useragree_layout.setOnClickListener(this);
        aboutus_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.setting_password_layout:
                // Same payPwd test as the label, so the screen opened always matches the text
                // shown.
                if (!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
                    startActivity(new Intent(getContext(), ChangePassWordActivity.class));
                } else {
                    startActivity(new Intent(getContext(), SettingPassWordActivity.class));
                }
                break;
            case R.id.clearcache_layout:
                //清除缓存
                DialogUtils.getInstance().setMyViewClickListener(onMyViewClickListener).showDialog(this, "提示", "是否清除缓存");
                break;
            case R.id.exit_layout:
                //退出登录
                DialogUtils.getInstance().setMyViewClickListener(onExitClickListener).showDialog(this, "提示", "是否退出登录");
                break;
            case R.id.user_agreement_layout:
                //用户协议
                Intent intent1 = new Intent(this, WebviewActivity.class);
                // Both web pages share WebviewActivity, built on MainApplication.URL_ADDRESS; the
                // agreement page passes flag "0" and about-us passes "1".
                intent1.putExtra("url", MainApplication.URL_ADDRESS + "/web/home/useragreement?from=app");
                intent1.putExtra("flag", "0");
                startActivity(intent1);
                break;
            case R.id.aboutus_layout:
                //关于我们
                Intent intent2 = new Intent(this, WebviewActivity.class);
                intent2.putExtra("url", MainApplication.URL_ADDRESS + "/web/home/aboutus?from=app");
                intent2.putExtra("flag", "1");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(MainApplication.userInfo.getPayPwd())) {
            password_status_tv.setText("修改支付密码");
        } else {
            password_status_tv.setText("设置支付密码");
        }
    }

    class OnMyViewClickListenerImpl implements DialogUtils.OnMyViewClickListener {

        @Override
        public void onConfirmClick() {
            // After clearing, the size is recomputed so the label shows what remains; the dialog
            // is dismissed through the singleton's builder.
            MyDataCleanManager.clearAllCache(getApplicationContext());
            try {
                cacheSize_tv.setText(MyDataCleanManager.getTotalCacheSize(getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    class OnExitClickListenerImpl implements DialogUtils.OnMyViewClickListener {

        @Override
        public void onConfirmClick() {
            // Overwriting both saved JSON entries with empty strings removes the stored session;
            // the in-memory fields are then reset and isLogin set to "0".
            CommonUtils.savaJsonData(NetWorkAction.LOGIN, "");
            CommonUtils.savaJsonData(NetWorkAction.USERINFO, "");
            MainApplication.userInfo = null;
            MainApplication.tokenBean = null;
            MainApplication.isLogin = "0";
            MainApplication.isDzChoose = true;
            DialogUtils.getInstance().getBuilder().dismiss();
            // The activity held in MainApplication.activity is finished before LoginActivity is
            // started.
            MainApplication.activity.finish();
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // With SINGLE_TOP plus CLEAR_TOP, an existing LoginActivity in the task has the
            // activities above it removed and receives this intent instead of a new copy being
            // created; the "setting" extra marks where it came from.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("setting", "1");
            startActivity(intent);
            // Called right after startActivity so the alpha animations replace the default
            // transition.
            SettingActivity.this.overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
            SettingActivity.this.finish();
        }
    }

}
