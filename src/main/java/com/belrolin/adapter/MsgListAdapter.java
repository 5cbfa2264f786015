/*
 * Shows MsgListBean messages in a ListView, each row with a time, a title and content text.
 * setData replaces the whole list and tells the ListView to rebuild. getView inflates
 * mag_list_adapter once per new row, caches five looked-up views in a MsgListViewHolder set as the
 * tag, and on every call sets the three text fields from the entry at that position.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.MsgListBean;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {

    /**
     * Scratch reference reassigned in each getView for the row being bound.
     */
    private MsgListViewHolder holder = null;
    private List<MsgListBean> msgListBeanList = null;
    private Context mContext = null;

    public MsgListAdapter(Context context, List<MsgListBean> msgListBeans) {
        mContext = context;
        msgListBeanList = msgListBeans;
    }

    /**
     * The passed list replaces the old one without copying, so later changes to it appear on the
     * next redraw; notifyDataSetChanged triggers that redraw now.
     */
    public void setData(List<MsgListBean> msgListBeans) {
        msgListBeanList = msgListBeans;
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
            holder = new MsgListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mag_list_adapter, null);
            holder.msgTime = (TextView) convertView.findViewById(R.id.msgTime);
            holder.msgTitleText = (TextView) convertView.findViewById(R.id.msgTitleText);
            holder.msgContext = (TextView) convertView.findViewById(R.id.msgContext);
            holder.viewMsgList = convertView.findViewById(R.id.viewMsgList);
            holder.msgNext = (TextView) convertView.findViewById(R.id.msgNext);
            convertView.setTag(holder);
        } else {
            holder = (MsgListViewHolder) convertView.getTag();
        }
        // All three texts are rewritten on each bind, so a recycled row drops the previous
        // message's text.
        holder.msgTime.setText(msgListBeanList.get(position).getAddTime());
        holder.msgTitleText.setText(msgListBeanList.get(position).getMsgTitle());
        holder.msgContext.setText(msgListBeanList.get(position).getMsgContent());


        return convertView;
    }

    class MsgListViewHolder {
        TextView msgTime;
        TextView msgTitleText;
        TextView msgContext;
        TextView msgNext;

        View viewMsgList;
    }
}
