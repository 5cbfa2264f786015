/*
 * Holds one category's numeric id and three text fields; the accessors only store and return
 * values. The id is a primitive int, so an object whose id was never set reports 0 rather than
 * null, unlike the String fields.
 */
package com.belrolin.bean.home;

import java.io.Serializable;

public class Category implements Serializable {

    private int Id;
    private String CategoryName;
    private String CategoryEName;
    private String BackGroundUrl;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String value) {
        this.CategoryName = value;
    }

    public String getCategoryEName() {
        return CategoryEName;
    }

    public void setCategoryEName(String value) {
        this.CategoryEName = value;
    }

    public String getBackGroundUrl() {
        return BackGroundUrl;
    }

    public void setBackGroundUrl(String value) {
        this.BackGroundUrl = value;
    }

}
