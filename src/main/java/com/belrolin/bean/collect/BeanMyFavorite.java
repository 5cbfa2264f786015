/*
 * Data holder for one saved link: its id, display content, link address and two id strings, each
 * with a plain getter and setter and no logic.
 */
package com.belrolin.bean.collect;

/**
 * A saved link (favourite, card or other) in the local database.
 */
public class BeanMyFavorite {
    /**
     * The id is kept as text, not a number.
     */
    private String id;
    private String content;
    private String linkUrl;
    /**
     * Both id fields are kept as the raw strings they are given; nothing here splits or parses
     * them.
     */
    private String merchantIds;
    private String offerIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMerchantIds() {
        return merchantIds;
    }

    public void setMerchantIds(String merchantIds) {
        this.merchantIds = merchantIds;
    }

    public String getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(String offerIds) {
        this.offerIds = offerIds;
    }
}
