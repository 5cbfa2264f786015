/*
 * Holds one recharge option: an int Id, an int ChargeMoney and a GiveMoney kept as text.
 */
package com.belrolin.bean;

public class RechargeBean {
    /**
     * The ints read 0 and GiveMoney reads null until set, and no amount is parsed or computed
     * here.
     */
    private int Id;
    private int ChargeMoney;
    private String GiveMoney;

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

    public String getGiveMoney() {
        return GiveMoney;
    }

    public void setGiveMoney(String giveMoney) {
        GiveMoney = giveMoney;
    }
}
