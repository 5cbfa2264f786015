/*
 * Groups two collected lists, goods and buyer show entries; either stays null until its setter is
 * called.
 */
package com.belrolin.bean;

import java.util.List;

public class CollectBean {
    //商品收藏集合
    private List<AllGoodsBean> goods;
    //买手秀收藏集合
    private List<ShowlistBean> usershow;

    public List<ShowlistBean> getUsershow() {
        return usershow;
    }

    public void setUsershow(List<ShowlistBean> usershow) {
        this.usershow = usershow;
    }

    public List<AllGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<AllGoodsBean> goods) {
        this.goods = goods;
    }
}
