/*
 * Supplies a wheel text adapter with a list of province models, using each province's NAME as the
 * item text and the list size as the count.
 */
package com.belrolin.widgets.adapters;

import android.content.Context;

import com.belrolin.widgets.model.ProvinceModel;

import java.util.List;

public class ProvinceAdapter extends AbstractWheelTextAdapter {
    /**
     * Public, so callers can map a selected wheel index back to its province model.
     */
    public List<ProvinceModel> mList;
    private Context mContext;

    public ProvinceAdapter(Context context, List<ProvinceModel> mList) {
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
