/*
 * Summarizes one order: id, number, money, item count, status, the IsMade and IsStore flags, the
 * body-measuring time and the list of its items. All scalar values are strings, so money and
 * counts need parsing before arithmetic. The class is not Serializable, even though its
 * OrderGoodBean elements are.
 */
package com.belrolin.bean.order;

import java.util.List;

public class OrderBean {

    private String Id;
    private String OrderNumber;
    private String OrderMoney;
    private String GoodsNum;
    private String OrderStatus;
    /**
     * Holds the caller's list reference as given. setGoodsList does not copy it, so later changes
     * to that list are seen through getGoodsList, and the field is null until set.
     */
    private List<OrderGoodBean> GoodsList;

    private String IsMade;
    private String IsStore;
    private String MassBodyTime;


    public String getIsMade() {
        return IsMade;
    }

    public void setIsMade(String isMade) {
        IsMade = isMade;
    }

    public String getIsStore() {
        return IsStore;
    }

    public void setIsStore(String isStore) {
        IsStore = isStore;
    }

    public String getMassBodyTime() {
        return MassBodyTime;
    }

    public void setMassBodyTime(String massBodyTime) {
        MassBodyTime = massBodyTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String value) {
        this.OrderNumber = value;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String value) {
        this.OrderMoney = value;
    }

    public String getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(String value) {
        this.GoodsNum = value;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String value) {
        this.OrderStatus = value;
    }

    public List<OrderGoodBean> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<OrderGoodBean> goodsList) {
        this.GoodsList = goodsList;
    }

}
