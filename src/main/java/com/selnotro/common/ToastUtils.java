/*
 * Shows short toasts through one Toast object built from the context stored by init; until init is
 * called, every show request is ignored.
 */
package com.selnotro.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static Context mContext;
    private static Toast mToast;

    public static void init(Context context) {
        mContext = context;
    }

    public static void showText(String text) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only the first call creates the Toast, and later calls change its text and duration and
        // show the same object again.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showText(int resIdd) {
        if (mContext == null) {
            return;
        }
        // Unlike the String overload, there is no empty check here; getString throws if the id is
        // not a string resource.
        String msg = mContext.getString(resIdd);

        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Hides the shared toast if one was ever created; the object is kept for the next show call.
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
