/*
 * A Serializable holder of three Strings, Title, Content and AddTime, each stored and returned
 * unchanged.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class GoodSayingContextBean implements Serializable {

    private String Title;
    private String Content;
    private String AddTime;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
