/*
 * Holds a day string and a list of PreDay entries. setPreDay keeps the given list reference
 * without copying, so outside changes to it show through getPreDay.
 */
package com.belrolin.bean.order;

import java.util.List;

public class YearAndMonth{

    private String dayStr;
    private List<PreDay> preDay;

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setPreDay(List<PreDay> preDay) {
        this.preDay = preDay;
    }

    public List<PreDay> getPreDay() {
        return preDay;
    }

}
