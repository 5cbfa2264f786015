/*
 * Holds a member's wallet summary: balance, income, recharge total, and labels for the current and
 * previous months.
 */
package com.belrolin.bean;

public class WalletBean {

    /**
     * Setters store values as given, with no checks on format or sign.
     */
    private String UserId; // 	会员ID
    private String BalanceMoney;  //	账户金额
    /**
     * InComeMoney is the only double here and reads 0.0 until set. The other amounts are Strings,
     * so combining them needs parsing.
     */
    private double InComeMoney; //	前两月的收入
    private String RechargeMoney;  //	充值金额
    /**
     * The month fields are plain text, and nothing here derives LastMonth from MonthNow.
     */
    private String MonthNow; //	当前月份
    private String LastMonth;  //	上个月份

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getBalanceMoney() {
        return BalanceMoney;
    }

    public void setBalanceMoney(String balanceMoney) {
        BalanceMoney = balanceMoney;
    }

    public double getInComeMoney() {
        return InComeMoney;
    }

    public void setInComeMoney(double inComeMoney) {
        InComeMoney = inComeMoney;
    }

    public String getRechargeMoney() {
        return RechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        RechargeMoney = rechargeMoney;
    }

    public String getMonthNow() {
        return MonthNow;
    }

    public void setMonthNow(String monthNow) {
        MonthNow = monthNow;
    }

    public String getLastMonth() {
        return LastMonth;
    }

    public void setLastMonth(String lastMonth) {
        LastMonth = lastMonth;
    }
}
