/*
 * Shows one row per month of wallet changes, each with a year-and-month header and a nested
 * ListView of that month's detail entries. On every bind, getView builds a fresh
 * MyWalletDetailAdapter over the month's entries and attaches it to the inner list. It then has
 * ListViewHeigh resize the inner list to the height of all its children, so the nested list shows
 * in full inside the outer one.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.collect.MyWalletDetaiChangelBean;
import com.belrolin.utils.ListViewHeigh;

import java.util.List;

/**
 * 我的账包月份的adapter
 */
public class WalletMonthAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyWalletDetaiChangelBean> mlist;
    /**
     * Holds only the adapter made by the latest getView call; each row's inner ListView keeps its
     * own through setAdapter.
     */
    private MyWalletDetailAdapter meritawardItemAdapter;

    public WalletMonthAdapter(Context context, List<MyWalletDetaiChangelBean> list) {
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


    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.wallet_meritaward_item, null);
            viewHolder.mMonthView = (TextView) convertView.findViewById(R.id.month_tv);
            viewHolder.mlistView = (ListView) convertView.findViewById(R.id.details_listView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // getMonth must have at least 7 characters, with the year at indexes 0-3 and the month at
        // 5-6, as in yyyy-MM, which gives "yyyy年MM月".
        viewHolder.mMonthView.setText(mlist.get(position).getMonth().substring(0,4)+"年"+mlist.get(position).getMonth().substring(5,7)+"月");
        // A new inner adapter on each bind keeps a recycled row from still listing a different
        // month's entries.
        meritawardItemAdapter = new MyWalletDetailAdapter(mContext,mlist.get(position).getMyWalletDetailBeans());
        viewHolder.mlistView.setAdapter(meritawardItemAdapter);
        //重新确定listview高度
        ListViewHeigh.setListViewHeightBasedOnChildren(viewHolder.mlistView);


        return convertView;
    }

    /**
     * Shared across getView calls, so it only means something within a single call.
     */
    private MyViewHolder viewHolder;

    class MyViewHolder {
       TextView mMonthView;
        ListView mlistView;

    }
}
