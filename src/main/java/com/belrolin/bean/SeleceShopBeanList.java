/*
 * Groups stores into two lists, Offer and Nearby, both null until set.
 */
package com.belrolin.bean;

import java.io.Serializable;
import java.util.List;

public class SeleceShopBeanList implements Serializable {
    /**
     * For this bean to serialize, the List implementation passed in must itself be serializable,
     * as ArrayList is.
     */
    private List<SeleceShopBean> Offer;
    private List<SeleceShopBean> Nearby;

    public List<SeleceShopBean> getOffer() {
        return Offer;
    }

    public void setOffer(List<SeleceShopBean> offer) {
        Offer = offer;
    }

    public List<SeleceShopBean> getNearby() {
        return Nearby;
    }

    public void setNearby(List<SeleceShopBean> nearby) {
        Nearby = nearby;
    }
}
