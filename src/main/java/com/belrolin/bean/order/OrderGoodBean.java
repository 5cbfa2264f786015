/*
 * Describes one line item of an order: its own id, the order, goods and material ids, counts,
 * price, subtotal, names, picture URL, size name and a comment flag. All fields are strings with
 * pass-through accessors, and the class is Serializable. It is the element type of the GoodsList
 * held by OrderBean and OrderDetailBean.
 */
package com.belrolin.bean.order;

import java.io.Serializable;

public class OrderGoodBean implements Serializable{

    private String Id;
    private String OrderId;
    private String GoodsId;
    private String MaterialId;
    /**
     * GoodsNumber and GoodsNum are two separate fields with their own accessors, and writing one
     * never updates the other.
     */
    private String GoodsNumber;
    private String GoodsNum;
    private String GoodsPrice;
    /**
     * SubTotal is stored, not computed. With GoodsPrice "50" and GoodsNum "2", getSubTotal still
     * returns whatever was last set, or null, rather than "100".
     */
    private String SubTotal;
    private String GoodsName;
    private String MaterialName;
    private String PicUrl;
    private String SizeName;
    /**
     * Kept as a String flag, so checks against it need string comparison rather than a numeric or
     * boolean test.
     */
    private String IsComment;

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    public String getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(String value) {
        this.GoodsNumber = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String value) {
        this.OrderId = value;
    }

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String value) {
        this.MaterialId = value;
    }

    public String getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(String value) {
        this.SubTotal = value;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String value) {
        this.GoodsName = value;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String value) {
        this.MaterialName = value;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String value) {
        this.GoodsId = value;
    }


    public String getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(String value) {
        this.GoodsNum = value;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String value) {
        this.GoodsPrice = value;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String value) {
        this.IsComment = value;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
}
