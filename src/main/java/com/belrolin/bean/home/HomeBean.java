/*
 * Read-only holder for four lists with getters and no setters, so the values must be filled into
 * the fields directly from outside.
 */
package com.belrolin.bean.home;

import java.util.List;

/**
 * The home page reply: adverts, headlines, hot categories and news.
 */
public class HomeBean {
    private List<Advertisement> Advertisement;
    /**
     * Uses the Happysaid type from the parent bean package, named in full.
     */
    private List<com.belrolin.bean.Happysaid> Happysaid;
    private List<Hot> Hot;
    private List<New> New;

    public List<Advertisement> getAdvertisement() {
        return Advertisement;
    }

    public List<com.belrolin.bean.Happysaid> getHappysaid() {
        return Happysaid;
    }

    public List<Hot> getHot() {
        return Hot;
    }

    public List<New> getNew() {
        return New;
    }
}
