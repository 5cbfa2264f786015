/*
 * Data holder for one browsed link: its id, display content and address, with plain getters and
 * setters and no logic.
 */
package com.belrolin.bean.collect;

/**
 * A recently browsed link in the local database.
 */
public class BeanRecentlyBrowse {
    private String id;
    private String content;
    private String linkUrl;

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
}
