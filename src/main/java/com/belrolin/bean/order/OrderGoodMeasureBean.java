/*
 * Pairs a goods id with a material id and a material code, all strings that are stored and
 * returned unchanged. The class is Serializable and, unlike OrderGoodBean, carries no price, count
 * or name.
 */
package com.belrolin.bean.order;

import java.io.Serializable;

public class OrderGoodMeasureBean implements Serializable {

    private String GoodsId;
    private String MaterialId;
    private String MaterialCode;

    public String getMaterialCode() {
        return MaterialCode;
    }

    public void setMaterialCode(String value) {
        this.MaterialCode = value;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String value) {
        this.GoodsId = value;
    }

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String value) {
        this.MaterialId = value;
    }


}
