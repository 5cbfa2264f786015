/*
 * Holds the header of one custom order as seven strings: status, pickup phone and contact,
 * measuring time, order number, creation time and payment time. Each field has a plain getter and
 * setter. OrderDzDetailsBean carries one of these as its Order field.
 */
package com.belrolin.bean.custom;

/**
 * Description:我的订制详情
 */
public class OrderDzBean {
    //        "OrderStatus": "商品",
//                "SelfTel": "120",//自提电话
//                "SelfPerson": "学生",//自提联系人
//                "MassBodyTime": "后天",//量体时间
//                "OrderNumber": "商品",//订单号码
//                "CreateTime": "今天",//订制时间
//                "PayTime": "00:00",//支付时间
    private String OrderStatus, SelfTel, SelfPerson, MassBodyTime, OrderNumber, CreateTime, PayTime;

    /**
     * Status is text here, unlike the int Status in OrderStatusBean, so the two cannot be compared
     * without a conversion.
     */
    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getSelfTel() {
        return SelfTel;
    }

    public void setSelfTel(String selfTel) {
        SelfTel = selfTel;
    }

    public String getSelfPerson() {
        return SelfPerson;
    }

    public void setSelfPerson(String selfPerson) {
        SelfPerson = selfPerson;
    }

    public String getMassBodyTime() {
        return MassBodyTime;
    }

    public void setMassBodyTime(String massBodyTime) {
        MassBodyTime = massBodyTime;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    /**
     * Creation and payment times are stored as plain strings, so sorting or reformatting them
     * requires parsing first.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }
}
