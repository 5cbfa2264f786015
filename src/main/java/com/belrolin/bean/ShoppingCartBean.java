/*
 * Holds one shopping-cart line as Strings: the ids of the line, the goods and the spec, plus
 * quantity, price, name, picture, selection flag and purchase mode. Prices and quantities are
 * text, so totals need parsing by the caller.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class ShoppingCartBean implements Serializable {
    private String Id;//	主键
    /**
     * Keep Num apart from Number further down: the names look alike, but the two fields mean
     * different things.
     */
    private String Num;//	数量
    private String GoodsPrice;//	商品价格
    private String GoodsName;//	商品名称
    private String PicUrl;//	图片地址
    private String MaterialName;//	默认规格
    /**
     * This is the only field with an initializer, so a bean created with new starts unselected.
     * The setter accepts any String, not only the two listed values.
     */
    private String seleceState="0";//是否选择 0未选中  1选中
    private String GoodsId;// ; 商品ID
    private String MaterialId;// ; 规格ID
    private String Number;// ; 1 直接购买  2加购物车
    /**
     * sizeName is stored and returned unchanged like the rest, and nothing here links it to
     * MaterialName.
     */
    private String sizeName;

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getSeleceState() {
        return seleceState;
    }

    public void setSeleceState(String seleceState) {
        this.seleceState = seleceState;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String materialId) {
        MaterialId = materialId;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }
}
