/*
 * Holds an order total as an int and a balance amount as a String, so the count defaults to 0
 * while the amount stays null until set.
 */
package com.belrolin.bean.order;

public class WareHouseBean {

    private int TotalOrderNum;
    private String BalanceOrderMoney;

    public String getBalanceOrderMoney() {
        return BalanceOrderMoney;
    }

    public void setBalanceOrderMoney(String balanceOrderMoney) {
        BalanceOrderMoney = balanceOrderMoney;
    }

    public int getTotalOrderNum() {
        return TotalOrderNum;
    }

    public void setTotalOrderNum(int totalOrderNum) {
        TotalOrderNum = totalOrderNum;
    }

}
