/*
 * Supplies the rows of one month's inner list on the merit-award screen, each showing an income
 * time and amount from a MeritawardBean. Views are inflated once per new row and reused through a
 * MyViewHolder kept in the view tag.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.MeritawardBean;

import java.util.List;

public class MeritawardItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeritawardBean> mlist;
    /**
     * Reassigned on each getView call and only meaningful inside that call.
     */
    private MyViewHolder viewHolder;

    public MeritawardItemAdapter(Context context, List<MeritawardBean> lists) {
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

        if (convertView == null){
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_meritaward_item_item,null);
            viewHolder.mTimeView = (TextView) convertView.findViewById(R.id.merit_time);
            viewHolder.mNumView = (TextView) convertView.findViewById(R.id.merit_money);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // Every amount gets a leading plus sign with no space, e.g. an income of "12.50" shows as
        // "+12.50".
        viewHolder.mNumView.setText("+" +  mlist.get(position).getIncomeMoney());
        viewHolder.mTimeView.setText( mlist.get(position).getIncomeTime() );
        return convertView;
    }

    class MyViewHolder{
        TextView mTimeView;
        TextView mNumView;
    }
}
