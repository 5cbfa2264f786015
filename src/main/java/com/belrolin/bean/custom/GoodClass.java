/*
 * Describes a product category with the same id, name and picture fields as GoodCategory, plus a
 * Children list of GoodCategory entries, which gives a two-level category tree.
 */
package com.belrolin.bean.custom;

import java.util.List;

/**
 * @Description:商品列表 子类型列表
 */
public class GoodClass {
    private String Id, CategoryName, PicUrl;
    private List<GoodCategory> Children;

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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean;
     * it is null until setChildren runs.
     */
    public List<GoodCategory> getChildren() {
        return Children;
    }

    public void setChildren(List<GoodCategory> children) {
        Children = children;
    }
}
