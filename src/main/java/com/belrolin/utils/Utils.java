package com.belrolin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belrolin.activity.MainApplication;
import com.belrolin.net.NetWorkAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens (each adds itself in onCreate) and the one progress dialog shown
 * over the top screen while a request runs.
 */
public class Utils {
    private static final List<Activity> stack = new ArrayList<>();
    private static ProgressDialog progressDialog;
    private static Activity progressActivity;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Whether CALL_PHONE is granted, which an ACTION_CALL needs or startActivity throws
     * SecurityException. If it is not, the user is asked for it and the caller places no call; the
     * next confirm dials.
     */
    public static boolean canCall(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 0);
        return false;
    }

    public static void addToStack(Activity activity) {
        if (!stack.contains(activity)) {
            stack.add(activity);
        }
    }

    public static void removeFromStack(Activity activity) {
        stack.remove(activity);
    }

    /**
     * The screen added last that is still open, or null.
     */
    public static Activity getCurrentActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Back to the home screen: finishes every stacked screen but the home screen
     * (MainApplication.activity), the given one included.
     */
    public static void clearHomeStack(Activity activity) {
        for (Activity a : new ArrayList<>(stack)) {
            if (a != MainApplication.activity) {
                a.finish();
                stack.remove(a);
            }
        }
        if (activity != MainApplication.activity) {
            activity.finish();
        }
    }

    public static void showProgress(NetWorkAction action) {
        showProgress();
    }

    public static void showProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity == null || (progressDialog != null && progressDialog.isShowing())) {
                    return;
                }
                progressActivity = activity;
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("加载中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    /**
     * Closes the progress dialog; nothing happens when none is showing. Safe off the UI thread.
     */
    public static void dismissProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing() && !progressActivity.isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    progressActivity = null;
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
