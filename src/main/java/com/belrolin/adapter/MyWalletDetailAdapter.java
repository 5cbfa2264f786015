/*
 * Lists wallet log entries in a ListView, each row showing a reason, a time and a signed amount
 * from a MyWalletDetailBean. Rows are inflated once and recycled through a MyViewHolder tag. Each
 * bind sets all three texts and picks the sign from the entry's log type.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.collect.MyWalletDetailBean;

import java.util.List;

public class MyWalletDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyWalletDetailBean> mlist;
    /**
     * Reassigned in each getView; it holds only the current row's holder.
     */
    private MyViewHolder viewHolder;

    public MyWalletDetailAdapter(Context context, List<MyWalletDetailBean> lists) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_details_item, null);
            viewHolder.reasonView = (TextView) convertView.findViewById(R.id.reason_tv);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.money_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        viewHolder.reasonView.setText(mlist.get(position).getLogReason());
        viewHolder.timeView.setText(mlist.get(position).getLogTime());
        // Log types 0, 2 and 3 are shown as income, all others as expense
        if (mlist.get(position).getLogType().equals("0") || mlist.get(position).getLogType().equals("2") || mlist.get(position).getLogType().equals("3")) {
            // The sign has a trailing space, so a type "2" entry with money "30" shows "+ 30" and
            // a type "1" entry shows "- 30". getLogType must not be null, because equals is called
            // on it.
            viewHolder.moneyView.setText("+ " + mlist.get(position).getLogMoney());
        } else {
            viewHolder.moneyView.setText("- " + mlist.get(position).getLogMoney());
        }
        return convertView;
    }

    class MyViewHolder {
        TextView reasonView;
        TextView timeView;
        TextView moneyView;
    }
}
