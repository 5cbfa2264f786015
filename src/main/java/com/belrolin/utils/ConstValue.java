package com.belrolin.utils;

import com.belrolin.activity.MainApplication;

public class ConstValue {
    /** Folder where the Qiniu client keeps its resume records. */
    public static String IMAGE_QI_NIU_CACHE = MainApplication.mContext.getCacheDir() + "/qiniu";
}
