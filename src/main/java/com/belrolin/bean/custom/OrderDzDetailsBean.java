/*
 * Pairs a custom order's header, an OrderDzBean, with its ordered goods as a list of
 * OrderGoodsListBean entries.
 */
package com.belrolin.bean.custom;

import java.util.List;

/**
 * @Description:订单订制详情数据实体
 */
public class OrderDzDetailsBean {
    //订制商品
    private List<OrderGoodsListBean> GoodsList;
    //订制详情
    private OrderDzBean Order;

    /**
     * Both getters return the stored references, so edits made through them change this bean.
     */
    public List<OrderGoodsListBean> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<OrderGoodsListBean> goodsList) {
        GoodsList = goodsList;
    }

    public OrderDzBean getOrder() {
        return Order;
    }

    public void setOrder(OrderDzBean order) {
        Order = order;
    }
}
