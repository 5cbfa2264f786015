/*
 * Has the same shape as RechargeBean: an int Id, an int ChargeMoney, and a String GoodsMoney in
 * place of GiveMoney.
 */
package com.belrolin.bean;

public class RechargeGoodBean {
    /**
     * The int fields read 0 until set, so a real 0 cannot be told apart from a missing value.
     */
    private int Id;
    private int ChargeMoney;
    private String GoodsMoney;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getChargeMoney() {
        return ChargeMoney;
    }

    public void setChargeMoney(int chargeMoney) {
        ChargeMoney = chargeMoney;
    }

    public String getGoodsMoney() {
        return GoodsMoney;
    }

    public void setGoodsMoney(String goodsMoney) {
        GoodsMoney = goodsMoney;
    }
}
