package com.belrolin.bean.home;

import java.util.List;

/**
 * One hot category of the home page with its goods.
 */
public class Hot {
    private Category Category;
    private List<Goodslist> Goodslist;

    public Category getCategory() {
        return Category;
    }

    public List<Goodslist> getGoodslist() {
        return Goodslist;
    }
}
