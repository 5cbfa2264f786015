/*
 * Popup holding a ListView whose adapter reads straight from actionItems. addAction appends and
 * refreshes; show measures the content to place it; a tap dismisses and reports. The list, adapter
 * and listener are shared by the anonymous adapter and the popup methods, so items can be added
 * before or after showing.
 */
package com.belrolin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrolin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar's "more" menu: a list of ActionItems (icon and title) dropped below the anchor.
 * A tap closes the menu and passes the item and its position to the listener.
 */
public class TitlePopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<ActionItem> actionItems = new ArrayList<>();
    private BaseAdapter adapter;
    private OnItemOnClickListener itemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.title_popup, null);
        ListView listView = (ListView) view.findViewById(R.id.title_list);
        // The adapter keeps no copy of the items: each call reads actionItems, and
        // notifyDataSetChanged makes the list redraw from it.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return actionItems.size();
            }

            @Override
            public Object getItem(int position) {
                return actionItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused, so a recycled row gets its title and icon set again and never
                // keeps another item's values.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.title_popup_item, parent, false);
                }
                TextView title = (TextView) convertView.findViewById(R.id.txt_title);
                ActionItem item = actionItems.get(position);
                title.setText(item.mTitle);
                // The icon goes left of the title; a drawable id of 0 leaves the row without an
                // icon.
                title.setCompoundDrawablesWithIntrinsicBounds(item.mDrawableId, 0, 0, 0);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(view);
        // The caller fixes the size; show aligns by the measured content width, not by this width.
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void addAction(ActionItem action) {
        // A null item is ignored, so getView never reads a null entry.
        if (action != null) {
            actionItems.add(action);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.itemOnClickListener = onItemOnClickListener;
    }

    /**
     * Drops the menu below the anchor, right edges lined up.
     */
    public void show(View anchor) {
        // UNSPECIFIED lets the content take its natural width before showing. Example: a 120-pixel
        // anchor and 300-pixel content give an x offset of -180, shifting the menu left so the
        // right edges meet.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, anchor.getWidth() - getContentView().getMeasuredWidth(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first and reports second, so the listener can open another screen or popup
        // with this one already closed.
        dismiss();
        if (itemOnClickListener != null) {
            // The position indexes actionItems directly, in the same order the adapter shows.
            itemOnClickListener.onItemClick(actionItems.get(position), position);
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
