package com.belrolin.utils;

import android.os.Environment;

import com.belrolin.activity.MainApplication;

public class ConstValue {
    /** Folder where the Qiniu client keeps its resume records. */
    public static String IMAGE_QI_NIU_CACHE = MainApplication.mContext.getCacheDir() + "/qiniu";
    /** External storage root, null while none is mounted (ImageFileCache then saves nothing). */
    public static String SDCARD_PATH = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            ? Environment.getExternalStorageDirectory().getPath() : null;
}
