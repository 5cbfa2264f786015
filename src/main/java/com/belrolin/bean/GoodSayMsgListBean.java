/*
 * A Serializable holder of four Strings, Id, PicUrls, Title and AddTime, with plain accessors and
 * no checks.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class GoodSayMsgListBean implements Serializable {

    private String Id;
    /**
     * PicUrls is a single String; if it carries more than one entry, splitting it is left to the
     * caller.
     */
    private String PicUrls;
    private String Title;
    private String AddTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPicUrls() {
        return PicUrls;
    }

    public void setPicUrls(String picUrls) {
        PicUrls = picUrls;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
