/*
 * Lists merit-award income grouped by month: each outer row shows a month heading above an inner
 * ListView of that month's MeritawardBean entries. On each bind, getView builds a fresh
 * MeritawardItemAdapter for the month, runs ListViewHeigh on the inner list, and sets a click
 * listener that opens DetailContentActivity with the tapped entry's id.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.person.DetailContentActivity;
import com.belrolin.bean.MeritawardChangeBean;
import com.belrolin.utils.ListViewHeigh;

import java.util.List;

public class MeritawardAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeritawardChangeBean> mlist;
    private MyViewHolder viewHolder;
    /**
     * Overwritten on each getView, so it holds only the adapter of the month bound last.
     */
    private MeritawardItemAdapter meritawardItemAdapter;

    public MeritawardAdapter(Context context, List<MeritawardChangeBean> lists) {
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

        if (convertView == null){
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_meritaward_item,null);
            viewHolder.mMonthView = (TextView) convertView.findViewById(R.id.month_tv);
            viewHolder.mlistView = (ListView) convertView.findViewById(R.id.details_listView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // getMonth needs at least seven characters. Characters 0–3 go before 年 and characters 5–6
        // before 月, and character 4 is dropped, so a value shaped like "YYYY-MM" becomes
        // "YYYY年MM月". A shorter string throws StringIndexOutOfBoundsException.
        viewHolder.mMonthView.setText(mlist.get(position).getMonth().substring(0,4) + "年" + mlist.get(position).getMonth().substring(5,7) + "月");
        // A new inner adapter per bind keeps a recycled row's inner list from showing the previous
        // month's entries.
        meritawardItemAdapter  = new MeritawardItemAdapter(mContext,mlist.get(position).getMeritawardBean());
        viewHolder.mlistView.setAdapter(meritawardItemAdapter);
        // Runs after setAdapter so it works from the new inner adapter's rows.
        ListViewHeigh.setListViewHeightBasedOnChildren(viewHolder.mlistView);
        // Replaced on each bind. It captures the outer position, so position picks the month and
        // position1 picks the entry inside that month.
        viewHolder.mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                Intent intent = new Intent(mContext, DetailContentActivity.class);
                // The entry's id travels to DetailContentActivity under the extra key "id".
                intent.putExtra("id", mlist.get(position).getMeritawardBean().get(position1).getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class MyViewHolder{
        TextView mMonthView;
        ListView mlistView;
    }
}
