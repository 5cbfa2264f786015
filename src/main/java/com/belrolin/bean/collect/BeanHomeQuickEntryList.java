/*
 * Wraps one list of BottomTabList entries named quickEntryList, with a getter and setter that pass
 * the same list reference through unchanged.
 */
package com.belrolin.bean.collect;

import com.belrolin.bean.BottomTabList;

import java.util.List;

public class BeanHomeQuickEntryList {

    private List<BottomTabList> quickEntryList;

    public List<BottomTabList> getQuickEntryList() {
        return quickEntryList;
    }

    public void setQuickEntryList(List<BottomTabList> quickEntryList) {
        this.quickEntryList = quickEntryList;
    }
}
