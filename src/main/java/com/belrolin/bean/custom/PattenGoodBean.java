/*
 * Holds one recommended product's id, number, category name and category id.
 */
package com.belrolin.bean.custom;

/**
 * @Description:推荐商品数据
 */
public class PattenGoodBean {
    /*推荐商品数据*/
    private String Id,GoodNumber,CategoryName;
    /**
     * CateId is an int, so it reads as 0 when never set, unlike the string CateId in GoodIdsBean.
     */
    private int CateId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getGoodNumber() {
        return GoodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        GoodNumber = goodNumber;
    }

    public int getCateId() {
        return CateId;
    }

    public void setCateId(int cateId) {
        CateId = cateId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
