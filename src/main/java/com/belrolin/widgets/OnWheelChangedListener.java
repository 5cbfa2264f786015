/*
 * Callback fired when a wheel's selected value moves from oldValue to newValue.
 */
package com.belrolin.widgets;

/**
 * 滑动监听事件
 * 包含index
 */
public interface OnWheelChangedListener
{
	void onChanged(WheelView wheelView, int oldValue, int newValue);
}
