/*
 * A Serializable holder of Strings for one goods line: number, prices, id, material texts,
 * picture, Num and name. Field declarations are spread between the accessors, which Java allows
 * regardless of order. Every value is stored and returned unchanged, and the class does no price
 * or quantity arithmetic.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class OrderConfirmGoodsListBean implements Serializable {

    /**
     * GoodsPrice and VipPrice are both kept as text, so a caller that chooses between them or
     * multiplies by Num has to parse each one.
     */
    private String GoodsNumber;
    private String GoodsPrice;
    private String VipPrice;
    public String getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getVipPrice() {
        return VipPrice;
    }

    public void setVipPrice(String vipPrice) {
        VipPrice = vipPrice;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * MaterialVipPrices, MaterialPrices and MaterialNames are each a single String; if they pack
     * several entries, keeping the three aligned with each other is up to the caller.
     */
    public String getMaterialVipPrices() {
        return MaterialVipPrices;
    }

    public void setMaterialVipPrices(String materialVipPrices) {
        MaterialVipPrices = materialVipPrices;
    }

    public String getMaterialPrices() {
        return MaterialPrices;
    }

    public void setMaterialPrices(String materialPrices) {
        MaterialPrices = materialPrices;
    }

    public String getMaterialNames() {
        return MaterialNames;
    }

    public void setMaterialNames(String materialNames) {
        MaterialNames = materialNames;
    }

    /**
     * Declared after their accessors, which is legal in Java since a field's position does not
     * affect access.
     */
    private String MaterialVipPrices;
    private String MaterialPrices;
    private String MaterialNames;


    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    private String PicUrl;
    /**
     * Num is a String, so any quantity arithmetic needs parsing, and a Num that was never set
     * reads null, not 0.
     */
    private String Num;
    private String GoodsName;


}
