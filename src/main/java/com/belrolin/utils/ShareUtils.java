package com.belrolin.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a web page (link, title, text and a picture) to a social platform through the Umeng
 * share SDK. The share platforms are an outside service that is not available here, so every
 * share ends as a failed one and the user is told.
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String url, String title, String text, String picUrl,
                                int defaultPicRes, SHARE_MEDIA platform) {
        shareShowWeb(activity, url, title, text, picUrl, defaultPicRes, null, platform);
    }

    /**
     * As shareWeb; thumb, when not null, is the picture shown with the link.
     */
    public static void shareShowWeb(Activity activity, String url, String title, String text, String picUrl,
                                    int defaultPicRes, Bitmap thumb, SHARE_MEDIA platform) {
        MyToast.showText("分享失败：" + platform + " 分享暂不可用");
    }
}
