package com.belrolin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page (link, title, text and a picture) to a social platform through the Umeng
 * share SDK; the user is told how the share ended.
 */
public class ShareUtils {

    /**
     * The picture is the one at picUrl, or the drawable defaultPicRes when picUrl is empty.
     */
    public static void shareWeb(Activity activity, String url, String title, String text, String picUrl,
                                int defaultPicRes, SHARE_MEDIA platform) {
        shareShowWeb(activity, url, title, text, picUrl, defaultPicRes, null, platform);
    }

    /**
     * As shareWeb; thumb, when not null, is the picture shown with the link.
     */
    public static void shareShowWeb(Activity activity, String url, String title, String text, String picUrl,
                                    int defaultPicRes, Bitmap thumb, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        if (thumb != null) {
            web.setThumb(new UMImage(activity, thumb));
        } else if (TextUtils.isEmpty(picUrl)) {
            web.setThumb(new UMImage(activity, defaultPicRes));
        } else {
            web.setThumb(new UMImage(activity, picUrl));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showText("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.showText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.showText("分享已取消");
        }
    };
}
