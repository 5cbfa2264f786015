/*
 * Supplies a wheel text adapter with a list of city models, using each city's NAME as the item
 * text and the list size as the count.
 */
package com.belrolin.widgets.adapters;

import android.content.Context;

import com.belrolin.widgets.model.CityModel;

import java.util.List;

public class CitysAdapter extends AbstractWheelTextAdapter {
    /**
     * Public, so callers can read the backing list directly, for example to map a selected index
     * back to its city.
     */
    public List<CityModel> mList;
    private Context mContext;

    public CitysAdapter(Context context, List<CityModel> mList) {
        super(context);
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mList.get(index).NAME;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
