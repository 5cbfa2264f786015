/*
 * Gathers the fields of one comment on an ordered item: material and goods ids, text, picture
 * URLs, a material name and three integer ratings. The accessors store and return values
 * unchanged, with no range check on the ratings, and the class is not Serializable.
 */
package com.belrolin.bean.order;

public class CommentBean {

    private String MaterialId;
    private String GoodsId;
    /**
     * Starts as an empty string rather than null, so getPicUrls returns a non-null value unless
     * setPicUrls is given null.
     */
    private String PicUrls = "";
    private String Content;
    /**
     * GoodsLev, StoreLev and MeterLev are primitive ints, so an unset rating reads as 0, not null.
     */
    private int GoodsLev;
    private int StoreLev;
    private int MeterLev;
    private String MaterialName;

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String value) {
        this.MaterialId = value;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String value) {
        this.GoodsId = value;
    }

    public String getPicUrls() {
        return PicUrls;
    }

    public void setPicUrls(String value) {
        this.PicUrls = value;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String value) {
        this.Content = value;
    }

    public int getGoodsLev() {
        return GoodsLev;
    }

    public void setGoodsLev(int value) {
        this.GoodsLev = value;
    }

    public int getStoreLev() {
        return StoreLev;
    }

    public void setStoreLev(int value) {
        this.StoreLev = value;
    }

    public int getMeterLev() {
        return MeterLev;
    }

    public void setMeterLev(int value) {
        this.MeterLev = value;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String value) {
        this.MaterialName = value;
    }

}
