/*
 * Popup listing the given strings and returning the tapped one to a YearInterface. The constructor
 * sizes the window, fills a ListView with a TimeTableYearAdapter over stringsList and attaches
 * onItemClickListener. A tap passes the adapter's item at that position to yearInterface.setData
 * and then dismisses the popup.
 */
package com.belrolin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrolin.R;
import com.belrolin.activity.callback.YearInterface;
import com.belrolin.adapter.TimeTableYearAdapter;

import java.util.List;

public class PreTimePopWindow extends PopupWindow {

    private final View view;
    private Context mContext;
    private YearInterface yearInterface;
    private final TimeTableYearAdapter popupAdapter;

    public PreTimePopWindow(Context context, YearInterface yearInterface, List<String> stringsList) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.select_popwindow, null);
        mContext = context;
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable drawable = new ColorDrawable(0);
        setBackgroundDrawable(drawable);

        ListView listView = (ListView) view.findViewById(R.id.select_list_view);
        popupAdapter = new TimeTableYearAdapter(mContext, stringsList);
        this.yearInterface = yearInterface;
        listView.setAdapter(popupAdapter);
        // The listener field is already built at this point, because field initializers run before
        // the constructor body.
        listView.setOnItemClickListener(onItemClickListener);
    }


    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is cast to String, so the adapter has to return String items. The popup
            // closes only after setData has received the value.
            yearInterface.setData((String) popupAdapter.getItem(position));
            dismiss();
        }
    };
}
