package com.belrolin.utils;

import com.selnotro.common.ToastUtils;

/**
 * The app's toast: ToastUtils' single reused Toast on the application context
 * (MainApplication calls init).
 */
public class MyToast extends ToastUtils {
}
