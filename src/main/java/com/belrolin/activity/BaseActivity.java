package com.belrolin.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.utils.Utils;

/**
 * Base of the app's screens. Screens pass themselves to OkHttpUtils and override the two
 * callbacks they need, calling super first. Screens add themselves to Utils' stack in onCreate;
 * the stack drops them here when they are destroyed.
 */
public class BaseActivity extends AppCompatActivity implements AsyncHttpCallBack {

    protected Activity getContext() {
        return this;
    }

    @Override
    public void onSuccess(NetWorkAction action, String data) {
    }

    @Override
    public void onFail(NetWorkAction action, String errorMessage) {
    }

    @Override
    protected void onDestroy() {
        Utils.removeFromStack(this);
        super.onDestroy();
    }
}
