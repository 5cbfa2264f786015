/*
 * Shows LowerLevelBean entries in a ListView, each row with a head image, a nickname and an income
 * amount. getView inflates lowerlevel_list_item once per new row, keeps its views in a
 * MyViewHolder set as the tag, and on every call rewrites all three views from the entry at that
 * position, so recycled rows show current data.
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
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.LowerLevelBean;
import com.belrolin.utils.ImageUtils;

import java.util.List;

public class LowerLevelAdapter extends BaseAdapter {

    private Context mcontext;
    private List<LowerLevelBean> mList = null;
    /**
     * Reassigned in each getView; it only holds the holder of the row being bound.
     */
    private MyViewHolder myViewHolder;

    public LowerLevelAdapter(Context mcontext, List<LowerLevelBean> mList) {
        this.mcontext = mcontext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs follow positions, so an entry's ID changes when items before it are added or
        // removed.
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.lowerlevel_list_item,null);
            myViewHolder.headView = (ImageView) convertView.findViewById(R.id.lowlevel_head);

            myViewHolder.nameView = (TextView) convertView.findViewById(R.id.lowlevel_name);
            myViewHolder.moneyView = (TextView) convertView.findViewById(R.id.lowlevel_money);

            convertView.setTag(myViewHolder);


        }else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myViewHolder.nameView.setText(mList.get(position).getNickName());
        myViewHolder.moneyView.setText(mList.get(position).getIncomeMoney());
        // The head image URL is MainApplication.URL_ICON_ADDRESS joined directly to the entry's
        // head picture path, with no separator added here; loading is left to
        // ImageUtils.setHeadImageView.
        ImageUtils.setHeadImageView(mcontext, MainApplication.URL_ICON_ADDRESS + mList.get(position).getHeadPicUrl(), myViewHolder.headView, 100);

        return convertView;
    }

    class MyViewHolder{
        ImageView headView;
        TextView nameView;
        TextView moneyView;
    }
}
