/*
 * Shows a list of day strings as one text row each, showing only the month and day cut from each
 * string, and shows one chosen row in inverted colors. The host calls setClickItem with a row
 * index. That stores the index and redraws every row. getView then compares each position with the
 * stored index and draws the row white-on-black or black-on-white.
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

public class TimeTableDayAdapter extends BaseAdapter {
    private Context mContext;
    public List<String> mlist;
    /**
     * -1 matches no position, so no row is highlighted until setClickItem is called.
     */
    private  int clickPostion = -1;


    public TimeTableDayAdapter(Context context,  List<String> list) {
        mContext = context;
        this.mlist = list;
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
        return position;
    }
	/**
	 * An index outside the list, or -1, leaves every row in the unselected colors.
	 */
	public void setClickItem(int postion) {
        this.clickPostion = postion;
	    notifyDataSetChanged();
	}

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // The holder is kept in the row's tag, so findViewById runs only once for each inflated
        // row and recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.timetable_activity_item, null);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


            // Both colors are set in each branch because a recycled row may still carry the
            // highlight from the position it showed before.
            if (clickPostion == position) {
                viewHolder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                viewHolder.contentView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                viewHolder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.contentView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        // Each string needs at least 10 characters, with the month at indexes 5-6 and the day at
        // 8-9, as in yyyy-MM-dd, which gives "MM月dd日". A shorter string throws
        // StringIndexOutOfBoundsException.
        viewHolder.contentView.setText(mlist.get(position).substring(5,7)+"月"+mlist.get(position).substring(8,10)+"日");



        return convertView;
    }

    private TimeTableDayAdapter.ViewHolder viewHolder;

    class ViewHolder {
        TextView contentView;

    }
}
