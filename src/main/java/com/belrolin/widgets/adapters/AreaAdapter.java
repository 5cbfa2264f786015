/*
 * Supplies a wheel text adapter with a list of district models, using each district's NAME as the
 * item text and the list size as the item count.
 */
package com.belrolin.widgets.adapters;

import android.content.Context;

import com.belrolin.widgets.model.DistrictModel;

import java.util.List;

public class AreaAdapter extends AbstractWheelTextAdapter {
    private List<DistrictModel> mList;
    private Context mContext;

    public AreaAdapter(Context context, List<DistrictModel> mList) {
        super(context);
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An index outside 0 to size minus 1 makes List.get throw, so callers must stay within
        // getItemsCount.
        return mList.get(index).NAME;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
