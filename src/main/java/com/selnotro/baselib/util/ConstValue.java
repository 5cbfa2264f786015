/*
 * Holds fixed values and folder paths under an app folder on external storage, plus initPath,
 * which creates part of that folder tree.
 */
package com.selnotro.baselib.util;

import android.os.Environment;

import java.io.File;

/**
 *
 * 此类存放常量数据
 */

public class ConstValue {
    // UUID
    public static final String UUID = "";

    // 屏幕宽度
    public static final int SCREEN_WIDTH = 0;
    // 屏幕高度
    public static final int SCREEN_HEIGHT = 0;
    // SD卡路径
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();

    /**
     * Every SDCARD_ path except SDCARD_PATH_CRASH_ZIP is built from SDCARD plus this folder name.
     * SDCARD itself is read once, when the class loads.
     */
    public static final String ROOT_FILENAME = "Platform_Mobile";

    // 根目录
    public static final String SDCARD_PATH = SDCARD + "/" + ROOT_FILENAME;

    // Image目录
    public static final String SDCARD_IMAGE_PATH = SDCARD_PATH + "/Image/";

    // Compress目录
    public static final String SDCARD_COMPRESS_PATH = SDCARD_PATH + "/Compress/";

    // CutOut目录
    public static final String SDCARD_CUTOUT_PATH = SDCARD_PATH + "/CutOut/";

    // logs目录
    public static final String SDCARD_LOGS_PATH = SDCARD_PATH + "/logs/";

    // crash 目录
    public static final String SDCARD_PATH_CRASH = SDCARD_PATH + "/crash/";

    // crash zip 目录
    public static final String SDCARD_PATH_CRASH_ZIP = "/crash/crash.zip";

    // 窗口截图存放地址
    public static final String SDCARD_PATH_CAPTURE = SDCARD_PATH + "/capture/";

    // 备份apk存放地址
    public static final String SDCARD_PATH_BAK = SDCARD_PATH + "/bak/";

    // 下载目录
    public static final String SDCARD_PATH_DOWNLOAD = SDCARD_PATH + "/download/";

    /**
     * Creates the root, Image, Compress, CutOut, logs and crash folders, but not capture, bak or
     * download. mkdirs results are ignored, so a failed create is not reported.
     */
    public static void initPath() {
        /** 创建目录 */
        File file = new File(SDCARD_PATH);
        file.mkdirs();

        File imagePath = new File(SDCARD_IMAGE_PATH);
        imagePath.mkdirs();

        File compressPath = new File(SDCARD_COMPRESS_PATH);
        compressPath.mkdirs();

        File cutoutPath = new File(SDCARD_CUTOUT_PATH);
        cutoutPath.mkdirs();

        File logsPath = new File(SDCARD_LOGS_PATH);
        logsPath.mkdirs();

        File crashPath = new File(SDCARD_PATH_CRASH);
        crashPath.mkdirs();
    }

}
