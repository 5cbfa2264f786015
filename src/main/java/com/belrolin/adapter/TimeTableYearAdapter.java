/*
 * Adapter for a list of month strings. Each row shows the year and month rebuilt with Chinese year
 * and month marks, while getItem hands back the raw text. Rows are recycled through convertView.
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
 * Months to choose from, each "yyyy-MM" shown as "yyyy年MM月"; getItem is the "yyyy-MM" text.
 */
public class TimeTableYearAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mlist;

    public TimeTableYearAdapter(Context context, List<String> list) {
        mContext = context;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw yyyy-MM text, not the displayed label, so callers get a value they can
        // parse.
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_popwindow_item, null);
        }
        // Characters 0 to 3 are taken as the year and 5 to 6 as the month, skipping the separator
        // at 4; any text shorter than 7 characters throws StringIndexOutOfBoundsException.
        String yearMonth = mlist.get(position);
        ((TextView) convertView.findViewById(R.id.select_item_name))
                .setText(yearMonth.substring(0, 4) + "年" + yearMonth.substring(5, 7) + "月");
        return convertView;
    }
}
