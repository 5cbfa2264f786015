/*
 * Lists recharge records one per row, copying each RechargeDetailBean's reason, time and amount
 * into three text views. A row's layout is inflated once, and the holder with its three views is
 * kept in the row's tag. That holder is read back whenever the list hands in an old row for reuse.
 * The list given to the constructor is only read, never changed here.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.RechargeDetailBean;

import java.util.List;

public class RechargeDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<RechargeDetailBean> mlist;
    /**
     * Holds the views of the row being bound; each getView call replaces it, so nothing in it
     * carries over between calls.
     */
    private MyViewHolder viewHolder;

    public RechargeDetailAdapter(Context context, List<RechargeDetailBean> mlist) {
        mContext = context;
        this.mlist = mlist;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available to reuse, so the layout is inflated and its
        // views are looked up once.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recharge_details_item, null);
            viewHolder.mNameView = convertView.findViewById(R.id.recharge_name);
            viewHolder.mTimeView = convertView.findViewById(R.id.recharge_time);
            viewHolder.mNumView = convertView.findViewById(R.id.recharge_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // Every field is set on each bind so a reused row never shows text left over from the
        // record it showed before.
        viewHolder.mNameView.setText(mlist.get(position).getLogReason());
        viewHolder.mTimeView.setText(mlist.get(position).getLogTime());
        viewHolder.mNumView.setText(mlist.get(position).getLogMoney());
        return convertView;
    }

    class MyViewHolder {
        TextView mNameView, mTimeView, mNumView;
    }
}
