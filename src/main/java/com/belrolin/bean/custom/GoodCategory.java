/*
 * Describes one product subcategory by id, name and picture URL, all strings with plain getters
 * and setters.
 */
package com.belrolin.bean.custom;

/**
 * @Description:商品列表子类型
 */
public class GoodCategory {
    /**
     * All three fields are declared in one statement, and each stays null until its setter runs.
     */
    private String Id, CategoryName, PicUrl;

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }
}
