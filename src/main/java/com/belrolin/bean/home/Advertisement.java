/*
 * Carries a picture URL, a link URL and a goods id as strings; each setter stores its argument as
 * given and each getter returns it, null until set. It can be serialized because every field is a
 * String.
 */
package com.belrolin.bean.home;

import java.io.Serializable;

public class Advertisement implements Serializable{

    private String PicUrl;
    private String LinkUrl;
    private String GoodsId;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String value) {
        this.PicUrl = value;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String value) {
        this.LinkUrl = value;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String value) {
        this.GoodsId = value;
    }

}
