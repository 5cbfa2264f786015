/*
 * Stand-in for zhy flowlayout (com.zhy.view.flowlayout), which no registry serves: the tags of a
 * TagFlowLayout, one view per item. Written from the app's calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

	private final List<T> data;
	private TagFlowLayout layout;

	public TagAdapter(List<T> data) {
		this.data = data;
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	int getCount() {
		return data == null ? 0 : data.size();
	}

	T getItem(int position) {
		return data.get(position);
	}

	void attach(TagFlowLayout layout) {
		this.layout = layout;
	}

	/** Rebuilds the tags of the layout showing this adapter after its list has changed. */
	public void notifyDataChanged() {
		if (layout != null) {
			layout.onDataChanged();
		}
	}
}
