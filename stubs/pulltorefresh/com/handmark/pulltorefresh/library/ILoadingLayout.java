/*
 * Stand-in for the handmark PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves: the label and icon of the strip shown while pulling. Written from the app's calls.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
