/*
 * Shows the name of each selectable item in one-line rows for a popup list. Rows are recycled
 * through a holder kept in the view tag. getItem returns a typed SelectBean, so callers need no
 * cast.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.bean.SelectBean;

import java.util.List;

public class PopupAdapter extends BaseAdapter{
    private ViewHolder viewHolder =null;

    private List<SelectBean> lists;
    public Context mContext;
    /**
     * Takes a raw List, but getView and getItem read its elements as SelectBean, so any other
     * element type fails with a ClassCastException when that row or item is read.
     */
    public PopupAdapter(Context context, List lists) {
        mContext = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public SelectBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LinearLayout.inflate(mContext,
                    R.layout.select_popwindow_item, null);

            viewHolder = new ViewHolder();

            viewHolder.textView = (TextView) view
                    .findViewById(R.id.select_item_name);

            convertView = view;
            // The holder travels in the view tag so a recycled row skips findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Only the bean's name is shown; a recycled row simply has its text replaced.
        viewHolder.textView.setText(lists.get(position).getName());

        return view;
    }

    class ViewHolder {
        public TextView textView;
    }
}
