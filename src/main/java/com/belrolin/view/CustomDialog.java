/*
 * Dialog subclass that adds no behavior; its two constructors pass the context and optional theme
 * through.
 */
package com.belrolin.view;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog{
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(Context context) {
        super(context);
    }
}
