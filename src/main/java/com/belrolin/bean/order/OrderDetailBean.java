/*
 * Carries the full detail of one order: identifiers, money amounts, payment and pickup choices, a
 * series of timestamps, a delivery address, contact and store data, coordinates, a body-data
 * string and the ordered items. Every setter stores its argument unchanged and every getter
 * returns it, so no amount, time or coordinate is computed, validated or parsed here. Nearly every
 * value is a String; the exceptions are Distance, a double, and GoodsList, a list of
 * OrderGoodBean. The class does not implement Serializable.
 */
package com.belrolin.bean.order;

import java.util.List;

public class OrderDetailBean {

    private String Id;
    private String OrderNumber;
    private String UserId;
    private String StoreId;
    /**
     * GoodsMoney, CouponsMoney and OrderMoney are independent strings. Setting GoodsMoney to "100"
     * and CouponsMoney to "20" leaves OrderMoney unchanged rather than producing "80", so any
     * relation between them comes only from the values supplied.
     */
    private String GoodsMoney;
    /**
     * CouponsIds is a single string; if it carries several ids, splitting them is left to the
     * caller.
     */
    private String CouponsIds;
    private String CouponsMoney;
    private String OrderMoney;
    /**
     * PayType and TakeGoods are free-form strings; no set of allowed values is enforced.
     */
    private String PayType;
    private String TakeGoods;
    private String SelfTel;

    /**
     * MakeMeasureId and the timestamps below are opaque strings with no parsing, so ordering by
     * them as Strings is lexical, not chronological.
     */
    private String MakeMeasureId;
    private String MakeTime;
    private String MassBodyTime;
    /**
     * UpDataTime is a separate field from UpdateTime further down. Each has its own accessors, so
     * setting one leaves the other as it was.
     */
    private String UpDataTime;
    private String PayTime;
    private String FinishTime;

    /**
     * The delivery address is split over six string fields with no combined form here. A full
     * address has to be assembled by the caller from CProvince, CCity, CDistrict and CAddress.
     */
    private String CAddressName;
    private String CProvince;
    private String CCity;
    private String CDistrict;
    private String CAddress;
    private String CDeliverTel;

    private String Memo;
    private String SelfPerson;
    private String OrderStatus;
    /**
     * Status and OrderStatus are distinct fields with separate accessors; nothing here links them
     * or derives one from the other.
     */
    private String Status;
    private String ExpressNumber;
    private String UserName;
    private String Tel;
    private String StoreName;
    private String StoreAddress;
    private String StorePics;
    /**
     * latitude and longitude are the only lowercase fields, but their accessors follow the same
     * get/set naming as the rest. Both are text, so numeric use needs parsing and a null check.
     */
    private String latitude;
    private String longitude;
    private String BodyData;
    /**
     * Stores the list reference as given without copying, so changes to the caller's list show
     * through getGoodsList; the field is null until set.
     */
    private List<OrderGoodBean> GoodsList;

    /**
     * CreateTime and UpdateTime sit beside the earlier timestamp fields and, like them, are stored
     * and returned unchanged.
     */
    private String CreateTime;
    private String UpdateTime;

    /**
     * Held as a String, so checks against the codes in the trailing comment need string equality,
     * for example "1".equals(getIsMade()).
     */
    private String IsMade;     //0自定义订单，1设计订单
    private String ConfirmGoodsTime;
    private String MeasureTel;

    private String RealName;
    /**
     * A primitive double that starts at 0.0, so an order whose distance was never set cannot be
     * told apart from one at zero distance.
     */
    private double Distance;

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getIsMade() {
        return IsMade;
    }

    public void setIsMade(String isMade) {
        IsMade = isMade;
    }

    public String getConfirmGoodsTime() {
        return ConfirmGoodsTime;
    }

    public void setConfirmGoodsTime(String confirmGoodsTime) {
        ConfirmGoodsTime = confirmGoodsTime;
    }

    public String getMeasureTel() {
        return MeasureTel;
    }

    public void setMeasureTel(String measureTel) {
        MeasureTel = measureTel;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String value) {
        this.StoreId = value;
    }

    public String getGoodsMoney() {
        return GoodsMoney;
    }

    public void setGoodsMoney(String value) {
        this.GoodsMoney = value;
    }

    public String getCouponsIds() {
        return CouponsIds;
    }

    public void setCouponsIds(String value) {
        this.CouponsIds = value;
    }

    public String getCouponsMoney() {
        return CouponsMoney;
    }

    public void setCouponsMoney(String value) {
        this.CouponsMoney = value;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String value) {
        this.OrderMoney = value;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String value) {
        this.PayType = value;
    }

    public String getTakeGoods() {
        return TakeGoods;
    }

    public void setTakeGoods(String value) {
        this.TakeGoods = value;
    }

    public String getSelfTel() {
        return SelfTel;
    }

    public void setSelfTel(String value) {
        this.SelfTel = value;
    }

    public String getMakeMeasureId() {
        return MakeMeasureId;
    }

    public void setMakeMeasureId(String value) {
        this.MakeMeasureId = value;
    }

    public String getMakeTime() {
        return MakeTime;
    }

    public void setMakeTime(String value) {
        this.MakeTime = value;
    }

    public String getMassBodyTime() {
        return MassBodyTime;
    }

    public void setMassBodyTime(String value) {
        this.MassBodyTime = value;
    }

    public String getUpDataTime() {
        return UpDataTime;
    }

    public void setUpDataTime(String value) {
        this.UpDataTime = value;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String value) {
        this.PayTime = value;
    }

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String value) {
        this.FinishTime = value;
    }

    public String getCAddressName() {
        return CAddressName;
    }

    public void setCAddressName(String value) {
        this.CAddressName = value;
    }

    public String getCProvince() {
        return CProvince;
    }

    public void setCProvince(String value) {
        this.CProvince = value;
    }

    public String getCCity() {
        return CCity;
    }

    public void setCCity(String value) {
        this.CCity = value;
    }

    public String getCDistrict() {
        return CDistrict;
    }

    public void setCDistrict(String value) {
        this.CDistrict = value;
    }

    public String getCAddress() {
        return CAddress;
    }

    public void setCAddress(String value) {
        this.CAddress = value;
    }

    public String getCDeliverTel() {
        return CDeliverTel;
    }

    public void setCDeliverTel(String value) {
        this.CDeliverTel = value;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String value) {
        this.Memo = value;
    }

    public String getSelfPerson() {
        return SelfPerson;
    }

    public void setSelfPerson(String value) {
        this.SelfPerson = value;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String value) {
        this.OrderStatus = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public void setExpressNumber(String value) {
        this.ExpressNumber = value;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String value) {
        this.UserName = value;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String value) {
        this.Tel = value;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String value) {
        this.StoreName = value;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String value) {
        this.StoreAddress = value;
    }

    public String getStorePics() {
        return StorePics;
    }

    public void setStorePics(String value) {
        this.StorePics = value;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getBodyData() {
        return BodyData;
    }

    public void setBodyData(String value) {
        this.BodyData = value;
    }

    /**
     * Returns the stored value as is; no distance is computed from latitude and longitude.
     */
    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public List<OrderGoodBean> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<OrderGoodBean> goodsList) {
        this.GoodsList = goodsList;
    }

}
