/*
 * Holds one record tied to an order: the order id and number, method, body-measuring time, order
 * status, phone numbers, addresses, a contact name and a goods id. Each accessor stores or returns
 * its string unchanged, so the coded values described in the field comment below arrive as text.
 * The class is not Serializable.
 */
package com.belrolin.bean.order;

public class RecordBean {
    /**
     * Id : 订单ID
     * OrderNumber : JZ45656445454
     * Method : 0(1为上门量体,0为门店量体)
     * MassBodyTime : 2017/01/12 14:22:33-16:32:10
     * OrderStatus : 2(状态,0待支付、1已支付、2已量体、3已开单、4已出货、5配送中、6已签收、7申请退货、8退货成功、9拒绝退货、10已完成、11已评价、20待付量体费用、30申请取消、31取消申请失败、12申请售后、13售后成功、14售后失败)
     * Tel : 手机号
     * StoreAddress : 门店地址
     * MassAddress : 上门地址
     */
    private String Id;
    private String OrderNumber;
    private String Method;
    private String MassBodyTime;
    /**
     * Stored as text, so a status check must use String equality such as
     * "2".equals(getOrderStatus()); comparing Strings with == tests identity, not content.
     */
    private String OrderStatus;
    private String Tel;
    private String StoreAddress;
    /**
     * StoreAddress and MassAddress are separate fields. Nothing here chooses between them by
     * Method, so the caller decides which one applies.
     */
    private String MassAddress;
    private String SelfPerson;
    private String SelfTel;

    public String getSelfTel() {
        return SelfTel;
    }

    public void setSelfTel(String selfTel) {
        SelfTel = selfTel;
    }

    public String getSelfPerson() {
        return SelfPerson;
    }

    public void setSelfPerson(String value) {
        this.SelfPerson = value;
    }

    /**
     * Declared among the methods rather than with the other fields; its placement has no effect,
     * and it behaves like every other String field here.
     */
    private String GoodsId;
    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String value) {
        this.GoodsId = value;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        StoreAddress = storeAddress;
    }

    public String getMassAddress() {
        return MassAddress;
    }

    public void setMassAddress(String massAddress) {
        MassAddress = massAddress;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getMassBodyTime() {
        return MassBodyTime;
    }

    public void setMassBodyTime(String massBodyTime) {
        MassBodyTime = massBodyTime;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }
}
