package com.belrolin.widgets;

/**
 * Listener for taps on a wheel item; it receives the clicked item's index.
 */
public interface OnWheelClickedListener
{
	/**
	 * Callback method to be invoked when current item clicked 
	 * @param wheel the wheel view whose state has changed
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
