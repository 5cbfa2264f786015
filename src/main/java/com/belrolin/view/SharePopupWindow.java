/*
 * Inflates the share layout into a full-width popup and sends clicks on its five buttons through
 * one onClick. Each target button maps to its own listener method with a fixed position from 0 to
 * 3.
 */
package com.belrolin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrolin.R;

/**
 * Share panel with the four share targets (WeChat friend, WeChat moments, QQ zone, Weibo) and a
 * cancel button. A target is passed to the listener with its position; cancel closes the panel.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public SharePopupWindow(Context mContext) {
        super(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_popup_window, null);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_friend).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the back key or a touch outside close the panel.
        // The transparent ColorDrawable is the background that outside-touch dismissal relies on
        // in PopupWindow.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        // The panel closes first on every tap, so it is gone before the listener acts; with no
        // listener, a target tap only closes it.
        dismiss();
        if (v.getId() == R.id.share_cancel || onItemClickListener == null) {
            return;
        }
        // Positions follow the button order wechat 0, friend 1, qq 2, weibo 3, so the callee knows
        // the target both from the method and from the number.
        switch (v.getId()) {
            case R.id.share_wechat:
                onItemClickListener.onItemWechatClick(0);
                break;
            case R.id.share_friend:
                onItemClickListener.onItemFriendClick(1);
                break;
            case R.id.share_qq:
                onItemClickListener.onItemQQClick(2);
                break;
            case R.id.share_weibo:
                onItemClickListener.onItemWeiboClick(3);
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Until a listener is set, target taps only close the panel.
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemWechatClick(int position);

        void onItemFriendClick(int position);

        void onItemQQClick(int position);

        void onItemWeiboClick(int position);
    }
}
