/*
 * Holds one ordered product's name, quantity, article number, price and picture URL, all as
 * strings.
 */
package com.belrolin.bean.custom;

/**
 * @Description:商品
 */
public class OrderGoodBean {
    //商品名称
    private String GoodsName;
    //数量
    private String GoodsNum;
    //货号
    private String GoodsNumber;
    //价格
    private String GoodsPrice;
    private String PicUrl;

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    /**
     * GoodsNumber and GoodsNum differ by one word: the field comments mark the first as the
     * article number and the second as the quantity, so take care not to swap them.
     */
    public String getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    /**
     * Price and quantity are strings, so a line total needs both parsed before multiplying.
     */
    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        GoodsNum = goodsNum;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
}
