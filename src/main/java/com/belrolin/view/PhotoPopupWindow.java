/*
 * Full-screen popup with photo, video and cancel rows, built from picture_camera_pop_layout.
 * selectType, given to the constructor, controls which of the photo and video rows are visible
 * once initView runs. A tap on photo calls onItemPhotoClick(0) and a tap on video calls
 * onItemVideoClick(1) on the listener from setOnItemClickListener, which must be set before
 * showing. Only cancel dismisses the popup.
 */
package com.belrolin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrolin.R;

public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {


    private View view;
    private Context mContext;
    private TextView picture_tv_photo = null;
    private TextView picture_tv_video = null;
    private TextView picture_tv_cancel = null;
    private String selectType = "";

    public PhotoPopupWindow(Context mContext, String selectType) {
        super(mContext);
        this.mContext = mContext;
        // Must be stored before init, since initView branches on it when setting row visibility.
        this.selectType = selectType;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.picture_camera_pop_layout, null);
        initView();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(colorDrawable);
    }

    private void initView() {
        picture_tv_photo = (TextView) view.findViewById(R.id.picture_tv_photo);
        picture_tv_video = (TextView) view.findViewById(R.id.picture_tv_video);
        picture_tv_cancel = (TextView) view.findViewById(R.id.picture_tv_cancel);
        // A null or empty type shows both rows, "0" hides video and "1" hides photo. Other values
        // leave the visibility from the layout unchanged.
        if (TextUtils.isEmpty(selectType)) {
            picture_tv_photo.setVisibility(View.VISIBLE);
            picture_tv_video.setVisibility(View.VISIBLE);
        } else if (selectType.equals("0")) {
            picture_tv_photo.setVisibility(View.VISIBLE);
            picture_tv_video.setVisibility(View.GONE);
        } else if (selectType.equals("1")) {
            picture_tv_photo.setVisibility(View.GONE);
            picture_tv_video.setVisibility(View.VISIBLE);
        }
        picture_tv_photo.setOnClickListener(this);
        picture_tv_video.setOnClickListener(this);
        picture_tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_tv_photo:
                // Mode 0 means photo and 1 means video; the value is set by the row, not by
                // selectType.
                onItemClickListener.onItemPhotoClick(0);
                break;
            case R.id.picture_tv_video:
                onItemClickListener.onItemVideoClick(1);
                break;
            case R.id.picture_tv_cancel:
                dismiss();
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemPhotoClick(int mode);

        void onItemVideoClick(int mode);
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
