/*
 * Stand-in for zhy flowlayout (com.zhy.view.flowlayout), which no registry serves: a FlowLayout
 * whose tags come from a TagAdapter. Tapping a tag toggles its selection (shown with
 * View.setSelected), reports the selected positions to the OnSelectListener, then the tap to the
 * OnTagClickListener. Written from the app's calls.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	private TagAdapter adapter;
	private OnTagClickListener onTagClickListener;
	private OnSelectListener onSelectListener;
	private final Set<Integer> selected = new HashSet<Integer>();

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TagAdapter adapter) {
		this.adapter = adapter;
		adapter.attach(this);
		selected.clear();
		onDataChanged();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	@SuppressWarnings("unchecked")
	void onDataChanged() {
		removeAllViews();
		int count = adapter.getCount();
		for (Iterator<Integer> it = selected.iterator(); it.hasNext();) {
			if (it.next() >= count) {
				it.remove();
			}
		}
		for (int i = 0; i < count; i++) {
			final View tag = adapter.getView(this, i, adapter.getItem(i));
			final int position = i;
			tag.setSelected(selected.contains(i));
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagTapped(tag, position);
				}
			});
			addView(tag);
		}
	}

	private void onTagTapped(View tag, int position) {
		if (!selected.remove(position)) {
			selected.add(position);
		}
		tag.setSelected(selected.contains(position));
		if (onSelectListener != null) {
			onSelectListener.onSelected(new HashSet<Integer>(selected));
		}
		if (onTagClickListener != null) {
			onTagClickListener.onTagClick(tag, position, this);
		}
	}
}
