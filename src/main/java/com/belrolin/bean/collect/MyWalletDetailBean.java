/*
 * Holds one wallet transaction as four strings: the remark, the amount, the time and the type.
 */
package com.belrolin.bean.collect;

/**
 * @Description:钱包交易明细实体类
 */
public class MyWalletDetailBean {
    //日志备注
    private String LogReason;

    public String getLogReason() {
        return LogReason;
    }

    public void setLogReason(String logReason) {
        LogReason = logReason;
    }


    //钱
    private String LogMoney;

    /**
     * The amount is a string, so sums or sign checks need it parsed first.
     */
    public String getLogMoney() {
        return LogMoney;
    }

    public void setLogMoney(String logMoney) {
        LogMoney = logMoney;
    }


    //时间
    private String LogTime;

    public String getLogTime() {
        return LogTime;
    }

    public void setLogTime(String logTime) {
        LogTime = logTime;
    }


    //类型 1.收入 2.支出
    private String LogType;

    /**
     * The type is text, so callers compare it against the string forms of 1 and 2 rather than
     * against integers.
     */
    public String getLogType() {
        return LogType;
    }

    public void setLogType(String logType) {
        LogType = logType;
    }
}
