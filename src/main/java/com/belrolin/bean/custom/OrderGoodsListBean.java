/*
 * Holds one goods line of a custom order: product name, article number, id, quantity, price and
 * picture. It also holds the chosen part's id, name, notes and content, plus a list of part
 * selections. OrderDzDetailsBean keeps a list of these as its GoodsList.
 */
package com.belrolin.bean.custom;

import java.util.List;

/**
 * @Description:订单商品数据
 */
public class OrderGoodsListBean {
    //         "GoodsName": "商品",
//                "GoodsNumber": "60",
//                "GoodsId": "4bfc941f.................63",
//                "PicUrl": "图",
//                "GoodsNum": "数量",
//                "GoodsPrice": "200"
    private String GoodsName, GoodsNumber, GoodsId, GoodsNum, GoodsPrice, PicUrl;
    /*部位id*/
    private String PartId;
    /*部位备注*/
    private String Memos;
    /*部位选择子列表*/
    private List<String> Part;
    //商品详解备注
    private String Content;
    //部位名称
    private String PartName;

    /**
     * GoodIdsBean declares fields with these same names, PartId, PartName, Content and Memos, and
     * they are strings there as here.
     */
    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        GoodsNum = goodsNum;
    }

    /**
     * Price and quantity are both strings, so any line total needs each of them parsed first.
     */
    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPartId() {
        return PartId;
    }

    public void setPartId(String partId) {
        PartId = partId;
    }

    public String getMemos() {
        return Memos;
    }

    public void setMemos(String memos) {
        Memos = memos;
    }

    /**
     * Part is a list of strings that is null until setPart runs. The getter returns that same
     * list, so adding to it changes this bean.
     */
    public List<String> getPart() {
        return Part;
    }

    public void setPart(List<String> part) {
        Part = part;
    }
}
