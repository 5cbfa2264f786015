/*
 * Feeds a grid or list of service entries, pairing each Bitmap in mlist with the label at the same
 * index in stringList. setNum stores a count and redraws. getView shows that count as a QBadgeView
 * badge on the icon of the entry whose label equals the fixed string checked there, and sets the
 * count to zero on any other row that already carries a badge.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolin.R;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class MyServiceAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> mlist;
    private List<String> stringList;

    /**
     * Both lists are read at the same position. getCount uses the bitmap list, so stringList needs
     * at least as many entries.
     */
    public MyServiceAdapter(Context context, List<Bitmap> maplist , List<String> stringlist) {
        this.context = context;
        this.mlist = maplist;
        this.stringList = stringlist;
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
     * Shared by all rows, but only the row with the matching label displays it.
     */
    private int badgeNumber = 0;
    /**
     * notifyDataSetChanged makes every visible row rebind, and that is how the new number reaches
     * the badge.
     */
    public void setNum(int n){
        badgeNumber = n;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            v = View.inflate(context, R.layout.myservice_item, null);
            holder.iv = v.findViewById(R.id.myservice_iv);
            holder.tv = v.findViewById(R.id.myservice_tv);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.iv.setImageBitmap(mlist.get(position));
        holder.tv.setText(stringList.get(position));
        // The badge is created once per holder and kept. A recycled row that later shows another
        // label still has it, so the else branch sets its count to zero.
        if (stringList.get(position).equals("预约记录")){
            if (holder.badge == null) {
                holder.badge = new QBadgeView(context);
                holder.badge.bindTarget(holder.iv).setExactMode(false).setShowShadow(false);
            }
            holder.badge.setBadgeNumber(badgeNumber);
        } else if (holder.badge != null) {
            holder.badge.setBadgeNumber(0);
        }

        return v;
    }

    private static class ViewHolder {
        private ImageView iv;
        private TextView tv;
        private QBadgeView badge;
    }
}
