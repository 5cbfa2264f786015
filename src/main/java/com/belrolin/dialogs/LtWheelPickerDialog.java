package com.belrolin.dialogs;

import android.content.Context;

/**
 * 量体地址的省市区选择, the same wheels as the delivery-address picker.
 */
public class LtWheelPickerDialog extends WheelPickerDialog {

    public LtWheelPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
