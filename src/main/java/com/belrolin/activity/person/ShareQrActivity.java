/*
 * Shows the signed-in user's QR code and shares the same link through a bottom popup. onCreate
 * builds shareUrl from the server base address and the user id, and shareTitle from the nickname;
 * both are read later by share(). The link is drawn as a bitmap by createQrBitmap. A tap on
 * share_tv shows the popup, and each platform item calls share() with its SHARE_MEDIA. Any
 * returned activity result goes to UMShareAPI and then closes the popup, so the popup must exist
 * before a result can arrive.
 */
package com.belrolin.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.utils.ShareUtils;
import com.belrolin.utils.Utils;
import com.belrolin.view.SharePopupWindow;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享码: a QR code of the user's home page (the same address HomePageActivity shares) carrying
 * the user id as the sharecode that registration reads as the invitation code, and "分享" sends
 * that page through the share panel.
 */
public class ShareQrActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;
    private LinearLayout linearPop;
    private SharePopupWindow sharePopupWindow = null;
    private String shareUrl = "";
    private String shareTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.share_qr_activity);
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        linearPop = (LinearLayout) findViewById(R.id.linearPop);
        title_text_name.setText(R.string.share_qr_title);
        title_left_layout.setOnClickListener(this);
        findViewById(R.id.share_tv).setOnClickListener(this);

        // With no tokenBean the id is "", so the link carries empty uid and sharecode values.
        String user_id = MainApplication.tokenBean == null ? "" : MainApplication.tokenBean.getUserId();
        // The same id fills both query parameters; for user id 123 this gives URL_ADDRESS +
        // "/web/home/buyshowindex?uid=123&sharecode=123".
        shareUrl = MainApplication.URL_ADDRESS + "/web/home/buyshowindex?uid=" + user_id + "&sharecode=" + user_id;
        // The nickname is both the caption under the code and the share title; it is "" when
        // userInfo is null.
        shareTitle = MainApplication.userInfo == null ? "" : MainApplication.userInfo.getNickName();
        ((TextView) findViewById(R.id.share_name_tv)).setText(shareTitle);
        ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(createQrBitmap(shareUrl, 400));

        // Built once per activity and reused on every share tap; onActivityResult dismisses it, so
        // it must be created here before any result can arrive.
        sharePopupWindow = new SharePopupWindow(getContext());
        // The position argument is ignored; only the tapped item picks the platform, and the QQ
        // item shares to QZONE.
        sharePopupWindow.setOnItemClickListener(new SharePopupWindow.OnItemClickListener() {
            @Override
            public void onItemFriendClick(int position) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onItemWechatClick(int position) {
                share(SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onItemQQClick(int position) {
                share(SHARE_MEDIA.QZONE);
            }

            @Override
            public void onItemWeiboClick(int position) {
                share(SHARE_MEDIA.SINA);
            }
        });
    }

    private void share(SHARE_MEDIA media) {
        // Every platform gets the same arguments: the link and nickname from onCreate, the screen
        // title text, an empty string and the head mipmap.
        ShareUtils.shareWeb(ShareQrActivity.this, shareUrl, shareTitle, getString(R.string.share_qr_title), "",
                R.mipmap.head, media);
    }

    /**
     * Draws content as a black-on-white QR code of at least size x size pixels.
     */
    private Bitmap createQrBitmap(String content, int size) {
        try {
            // The requested width and height are only a minimum, so the matrix can come back
            // larger than size by size.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth(), height = matrix.getHeight();
            // Pixels are row-major, so cell (x, y) sits at y * width + x; for width 400, cell (3,
            // 2) is index 803.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // On encode failure the stack trace is logged and null is returned, which leaves the
            // ImageView with no bitmap.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.share_tv:
                // The popup is anchored through linearPop's window, shown bottom-centred with no
                // offset.
                sharePopupWindow.showAtLocation(linearPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share flow returns through activity results, so each result is forwarded to it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The popup is closed after any returned result, whatever its requestCode.
        sharePopupWindow.dismiss();
    }
}
