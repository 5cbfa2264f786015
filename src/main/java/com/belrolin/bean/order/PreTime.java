/*
 * Links a year string to a single YearAndMonth, which in turn holds a day string and a list of
 * PreDay entries; the accessors only store and return references.
 */
package com.belrolin.bean.order;

public class PreTime {

    private String yearStr;
    private YearAndMonth yearAndMonth;

    public void setYearAndMonth(YearAndMonth yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public YearAndMonth getYearAndMonth() {
        return yearAndMonth;
    }

    public void setYearStr(String yearStr) {
        this.yearStr = yearStr;
    }

    public String getYearStr() {
        return yearStr;
    }
}
