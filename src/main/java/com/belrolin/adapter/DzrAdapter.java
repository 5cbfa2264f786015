/*
 * Lists people from DzrBean entries, each row showing a name and a phone number. Each row's two
 * text views are found once, when its layout is inflated, and then reused through the holder
 * stored in the view's tag.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.order.DzrBean;

import java.util.List;

public class DzrAdapter extends BaseAdapter {
    private Context mContext;
    private List<DzrBean> mlist;
    /**
     * Scratch field that getView overwrites on each call.
     */
    private MyViewHolder viewHolder;

    public DzrAdapter(Context context, List<DzrBean> list) {
        mContext = context;
        mlist = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and its views looked up; a recycled row supplies its holder
        // through the tag.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dzr_list_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.phone_tv);
            convertView.setTag(viewHolder);  
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();  
        }
        // Both texts are set on every call, so a recycled row never keeps the previous person's
        // details.
        viewHolder.nameView.setText(mlist.get(position).getSelfPerson());
        viewHolder.phoneView.setText(mlist.get(position).getSelfTel());
        return convertView;
    }
    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }
    class MyViewHolder {
        TextView nameView;    //姓名
        TextView phoneView;    //电话
    }

}
