/*
 * Plain list adapter that shows one time string per row. update swaps in a new list and refreshes
 * the view. getView reuses recycled rows and only resets their text.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;

import java.util.List;

/**
 * Times of the chosen day ("09:30"), one per row.
 */
public class TimeTableTimeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mlist;

    public TimeTableTimeAdapter(Context context, List<String> list) {
        mContext = context;
        this.mlist = list;
    }

    public void update(List<String> list) {
        // The given list is held by reference, not copied, so the caller's later edits show at the
        // next refresh.
        this.mlist = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, since the strings carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the root's layout attributes from the row layout
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.timetable_activity_item, null);
        }
        ((TextView) convertView.findViewById(R.id.item_content)).setText(mlist.get(position));
        return convertView;
    }
}
