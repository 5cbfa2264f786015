/*
 * Holds one recharge log entry as three Strings: reason, time and money.
 */
package com.belrolin.bean;

public class RechargeDetailBean {
    /**
     * Time and money stay raw text, so sorting or summing entries needs parsing by the caller, and
     * unset fields are null.
     */
    private String LogReason;
    private String LogTime;
    private String LogMoney;

    public String getLogReason() {
        return LogReason;
    }

    public void setLogReason(String logReason) {
        LogReason = logReason;
    }

    public String getLogTime() {
        return LogTime;
    }

    public void setLogTime(String logTime) {
        LogTime = logTime;
    }

    public String getLogMoney() {
        return LogMoney;
    }

    public void setLogMoney(String logMoney) {
        LogMoney = logMoney;
    }
}
