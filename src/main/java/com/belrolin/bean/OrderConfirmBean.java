/*
 * Combines a list of OrderConfirmGoodsListBean with two money Strings, CouponsMoney and
 * GoodsMoney. The fields are declared among the methods, which changes neither access nor
 * behaviour. No total is computed here: the money values are stored as given and never checked
 * against the list.
 */
package com.belrolin.bean;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmBean implements Serializable {

    /**
     * The explicit null matches the default value; a caller must check for null before iterating,
     * since no empty list is created.
     */
    private List<OrderConfirmGoodsListBean> GoodsList = null;

    public List<OrderConfirmGoodsListBean> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<OrderConfirmGoodsListBean> goodsList) {
        GoodsList = goodsList;
    }

    private String CouponsMoney;

    public String getCouponsMoney() {
        return CouponsMoney;
    }

    public void setCouponsMoney(String couponsMoney) {
        CouponsMoney = couponsMoney;
    }

    public String getGoodsMoney() {
        return GoodsMoney;
    }

    public void setGoodsMoney(String goodsMoney) {
        GoodsMoney = goodsMoney;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of their position, so the
     * getter above works.
     */
    private String GoodsMoney;


}
