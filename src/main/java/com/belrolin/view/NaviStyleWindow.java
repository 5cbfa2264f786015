/*
 * Full-screen popup offering three navigation styles plus a cancel row. Clicks on the three style
 * rows are forwarded to the OnItemClickListener given through setOnItemClickListener, which
 * onClick calls directly, so it must be set before the popup is shown. Cancel is the only row that
 * dismisses the popup itself, so the listener decides whether a style choice closes it.
 */
package com.belrolin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrolin.R;

public class NaviStyleWindow extends PopupWindow implements View.OnClickListener {


    private View view;
    private Context mContext;
    private TextView gaode_style = null;
    private TextView baidu_style = null;
    private TextView tengxun_style = null;
    private TextView cancel_tv = null;

    public NaviStyleWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.navi_style_pop_layout, null);
        initView();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is needed on older platform versions so that outside
        // touches and the back key can dismiss the popup.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(colorDrawable);
    }

    private void initView() {
        gaode_style = (TextView) view.findViewById(R.id.gaode_style);
        baidu_style = (TextView) view.findViewById(R.id.baidu_style);
        tengxun_style = (TextView) view.findViewById(R.id.tengxun_style);
        cancel_tv = (TextView) view.findViewById(R.id.tv_cancel);
        gaode_style.setOnClickListener(this);
        baidu_style.setOnClickListener(this);
        tengxun_style.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gaode_style:
                // Style rows report the choice without dismissing the popup.
                onItemClickListener.onItemGaodeClick();
                break;
            case R.id.baidu_style:
                onItemClickListener.onItembaiduClick();
                break;
            case R.id.tengxun_style:
                onItemClickListener.onItemTengxunClick();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The interface has one callback per style row; none takes arguments because each row has its
     * own method.
     */
    public interface OnItemClickListener {
        void onItemGaodeClick();

        void onItembaiduClick();

        void onItemTengxunClick();
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
