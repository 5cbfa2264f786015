/*
 * Contract for wheel adapters that build item views, report how many items exist and let observers
 * follow data changes.
 */
package com.belrolin.widgets.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
	
	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns a view that is not tied to any item index.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
}
