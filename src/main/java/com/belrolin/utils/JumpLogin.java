/*
 * Checks login state before screens act, treating MainApplication.isLogin equal to "0" as logged
 * out. isLogin sends the user straight to LoginActivity. isTimeOutLogin instead shows a time-out
 * dialog from DialogUtils with this object as its listener. onConfirmClick later dismisses that
 * dialog and navigates according to the flag and activity left by the last check.
 */
package com.belrolin.utils;

import android.app.Activity;
import android.content.Intent;

import com.belrolin.R;
import com.belrolin.activity.LoginActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.view.DialogUtils;

public class JumpLogin implements DialogUtils.OnMyViewClickListener {
    private static JumpLogin instance;
    /**
     * Holds the screen that showed the time-out dialog until onConfirmClick navigates from it and
     * clears it.
     */
    private Activity activity;
    /**
     * 0 为直接跳转至登录页
     * 1 为返回至首页
     */
    private int flag = -1;
    /**
     * Shared instance: flag holds whatever the last isLogin or isTimeOutLogin call set, and
     * activity holds the screen of a shown time-out dialog until onConfirmClick acts on them.
     */
    public static JumpLogin getInstance(){
        if (instance == null){
            instance = new JumpLogin();
        }
        return instance;
    }

    public boolean isLogin(Activity mActivity){
        // The direct check shows no dialog, so no screen needs to be kept.
        activity = null;
        flag = 0;
        if (MainApplication.isLogin.equals("0")){
            // Opens the login screen with the fade enter and exit animations.
            mActivity.startActivity(new Intent(mActivity,
                    LoginActivity.class));
            mActivity.overridePendingTransition(R.anim.enteralpha,
                    R.anim.exitalpha);
            return false;
        }else {
            return true;
        }
    }

    public boolean isTimeOutLogin(Activity mActivity){
        // Flag 1 makes a later confirm open MainActivity.
        flag = 1;
        activity = mActivity;
        if (MainApplication.isLogin.equals("0")) {
            DialogUtils.getInstance()
                    .setMyViewClickListener(this)
                    .showTimeOutLoginDialog(mActivity
                            ,"温馨提示","该账户在其他设备登录，若非本人操作，请重新登录!","确定");
            return false;
        }else {
            // Already logged in, so no dialog is shown and the screen reference is released.
            activity = null;
            return true;
        }
    }

    @Override
    public void onConfirmClick() {
        // Flag 0 opens LoginActivity with the fade animations; any other flag opens MainActivity
        // with the default transition.
        if (flag == 0){
            DialogUtils.getInstance().getBuilder().dismiss();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enteralpha,
                    R.anim.exitalpha);
        }else {
            DialogUtils.getInstance().getBuilder().dismiss();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
        // Drops the screen reference after navigating.
        activity = null;

    }
}
