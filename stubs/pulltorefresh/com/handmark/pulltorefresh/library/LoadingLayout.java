/*
 * Stand-in for the handmark PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves: the strip above or below the refreshable view, shown while it is pulled or
 * refreshing. Written from the app's calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

class LoadingLayout extends TextView implements ILoadingLayout {

	private static final String REFRESHING_LABEL = "正在加载...";

	private CharSequence pullLabel;
	private CharSequence releaseLabel;

	LoadingLayout(Context context, boolean start) {
		super(context);
		pullLabel = start ? "下拉刷新" : "上拉加载更多";
		releaseLabel = start ? "松开刷新" : "松开加载更多";
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setCompoundDrawablePadding(pad);
		setVisibility(GONE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	/** Shows how far the pull has come: under the threshold, past it, or refreshing. */
	void show(boolean pastThreshold, boolean refreshing) {
		setText(refreshing ? REFRESHING_LABEL : pastThreshold ? releaseLabel : pullLabel);
		setVisibility(VISIBLE);
	}

	void hide() {
		setVisibility(GONE);
	}
}
