/*
 * Holds an order's detail: the list of OrderGoodBean items and the order total.
 */
package com.belrolin.bean.custom;

import java.util.List;

/**
 * @Description:订单详情数据实体
 */
public class OrderDetailBean {
    //商品
    private List<OrderGoodBean> OrderGoods;
    /**
     * The total is kept as text, so it must be parsed before any comparison or sum.
     */
    private String OrderMoney;

    public List<OrderGoodBean> getOrderGoods() {
        return OrderGoods;
    }

    public void setOrderGoods(List<OrderGoodBean> orderGoods) {
        OrderGoods = orderGoods;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }
}
