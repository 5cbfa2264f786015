/*
 * Stores an id, a title, picture URLs and an add time, all as raw strings. Nothing here parses
 * AddTime or splits PicUrls, so any date format or separator inside them is left to the caller.
 * Each getter returns null until its setter runs.
 */
package com.belrolin.bean.home;

import java.io.Serializable;

public class New implements Serializable{

    private String Id;
    private String Title;
    private String PicUrls;
    private String AddTime;

    public String getPicUrls() {
        return PicUrls;
    }

    public void setPicUrls(String value) {
        this.PicUrls = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String value) {
        this.AddTime = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

}
