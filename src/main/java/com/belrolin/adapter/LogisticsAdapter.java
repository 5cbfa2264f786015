/*
 * Feeds a ListView with logistics log entries, one row per LogisticsBean.LogList showing its text
 * and time beside a small progress marker. getView inflates a row once, caches its three TextViews
 * in a ViewHolder stored as the view tag, then restyles and refills the row on every call, so a
 * recycled row never keeps another entry's colours or text.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.order.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    /**
     * getCount and getView read this list on every call and nothing here copies it, so changes to
     * it show once the ListView asks again.
     */
    public List<LogisticsBean.LogList> mlist;
    private Context mContext;
    /**
     * Scratch reference reassigned at the start of each getView; it only points at the holder of
     * the row being bound.
     */
    private ViewHolder viewHolder;
    private int clickPostion = -1;

    public LogisticsAdapter(Context context, List<LogisticsBean.LogList> lists) {
        mContext = context;
        mlist = lists;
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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.logistics_activity_item, null);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content_tv);

            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.shapeView = (TextView) convertView.findViewById(R.id.progress_shape_ivew);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // The first (latest) entry is highlighted in black, the rest are gray
        if (position == 0){
            viewHolder.contentView.setTextColor(mContext.getResources().getColor(R.color.black));
            // mutate() gives this row's background its own drawable state, so recolouring this
            // marker leaves the markers of rows sharing the same drawable unchanged; the cast
            // needs the background to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.shapeView.getBackground().mutate();
            gradientDrawable.setColor(Color.BLACK);

        }else {
            // Any position other than 0 gets gray text and a gray marker, e.g. position 3.
            viewHolder.contentView.setTextColor(mContext.getResources().getColor(R.color.gray));
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.shapeView.getBackground().mutate();
            gradientDrawable.setColor(mContext.getResources().getColor(R.color.gray));
        }
        // Text and time are set after styling, from the entry at the same position.
        viewHolder.contentView.setText(mlist.get(position).getContext());
        viewHolder.timeView.setText(mlist.get(position).getTime());


        return convertView;
    }

    class ViewHolder {
        TextView contentView;
        TextView timeView;
        TextView shapeView;
    }


}
