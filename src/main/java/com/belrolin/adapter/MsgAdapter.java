/*
 * Binds MsgBean messages to ListView rows with an icon, title, time and body text. setUpdata swaps
 * in a new list and notifies the view, after which getCount and getView read that list. Rows are
 * inflated once and recycled through a MsgViewHolder stored as the tag.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.MsgBean;

import java.util.List;

public class MsgAdapter extends BaseAdapter {
    /**
     * Reassigned on each getView; it points only at the row being bound.
     */
    private MsgViewHolder holder = null;
    private List<MsgBean> msgListBeanList = null;
    private Context mContext = null;

    public MsgAdapter(Context context, List<MsgBean> list) {

        mContext = context;
        this.msgListBeanList = list;

    }

    /**
     * Replaces the reference instead of merging, so the adapter shows exactly the passed list.
     * notifyDataSetChanged makes the ListView ask for the count and rows again.
     */
    public void setUpdata(List<MsgBean> list) {
        msgListBeanList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new MsgViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mag_adapter, null);
            holder.msgImage = (ImageView) convertView.findViewById(R.id.msg_image);
            holder.msg_title = (TextView) convertView.findViewById(R.id.msg_title);
            holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.msg_context = (TextView) convertView.findViewById(R.id.msg_context);
            convertView.setTag(holder);
        } else {
            holder = (MsgViewHolder) convertView.getTag();
        }

        // getIcon is used as a drawable resource ID, so it must name a drawable in the app's
        // resources.
        holder.msgImage.setImageResource(msgListBeanList.get(position).getIcon());
        holder.msg_title.setText(msgListBeanList.get(position).getTitle());
        holder.msg_time.setText(msgListBeanList.get(position).getAddTime());
        // All four views are rewritten on every bind, so a recycled row keeps nothing from its
        // previous message.
        holder.msg_context.setText(msgListBeanList.get(position).getContent());
        return convertView;
    }


    class MsgViewHolder {
        ImageView msgImage;
        TextView  msg_title;
        TextView  msg_time;
        TextView  msg_context;
    }
}
