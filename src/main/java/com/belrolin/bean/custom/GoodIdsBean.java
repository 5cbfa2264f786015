/*
 * Carries the identifiers and notes for one chosen product: goods, category, material and part
 * ids, a count, a part name, content, memos and a picture URL. It implements Serializable, and
 * every field is a String, so an instance can be written with Java serialization. Adding a field
 * of a non-serializable type would make that serialization fail.
 */
package com.belrolin.bean.custom;

import java.io.Serializable;

/**
 * @Description:商品id
 */
public class GoodIdsBean implements Serializable {
    /*商品id*/
    private String GoodsId;
    /**
     * CateId is a string here, while PattenGoodBean keeps its CateId as an int, so moving values
     * between them needs a conversion.
     */
    private String CateId;
    private String MaterialId,PartId;
    /**
     * Num is a string like every other field here, so any count arithmetic needs it parsed first.
     */
    private String Num,PartName,Content,Memos;
    /*商品图片*/
    private String PicUrl;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getCateId() {
        return CateId;
    }

    public void setCateId(String cateId) {
        CateId = cateId;
    }

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String materialId) {
        MaterialId = materialId;
    }

    public String getPartId() {
        return PartId;
    }

    public void setPartId(String partId) {
        PartId = partId;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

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

    public String getMemos() {
        return Memos;
    }

    public void setMemos(String memos) {
        Memos = memos;
    }
}
