/*
 * Wraps a single time string, which is null until setTimeStr is called.
 */
package com.belrolin.bean.order;

public class Time {

    private String timeStr;

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
