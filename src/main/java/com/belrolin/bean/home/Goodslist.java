/*
 * Holds a goods entry's id, name and picture URL, all as strings with pass-through accessors. The
 * id is a String here, while Category keeps its id as an int, so comparing ids across the two
 * needs conversion.
 */
package com.belrolin.bean.home;

import java.io.Serializable;

public class Goodslist  implements Serializable{

    private String Id;
    private String GoodsName;
    private String PicUrl;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String value) {
        this.PicUrl = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String value) {
        this.GoodsName = value;
    }

}
