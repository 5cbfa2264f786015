/*
 * Holds one buyer comment: the commenter's id, nickname and avatar, the text, the time, a like
 * count and whether it is liked. All of these are Strings that start as null. The class is
 * Serializable, and because every field is a String it needs nothing extra for that.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class ShowBuyerEvaluateListBean implements Serializable {

    private String Id;
    private String UserId;
    private String Content;
    private String CommentTime;
    /**
     * GiveNum is a count kept as text, so incrementing it after a like means parsing it and
     * formatting it again.
     */
    private String GiveNum;
    private String NickName;
    private String HeadPicUrl;
    private String IsLike;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(String commentTime) {
        CommentTime = commentTime;
    }

    public String getGiveNum() {
        return GiveNum;
    }

    public void setGiveNum(String giveNum) {
        GiveNum = giveNum;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadPicUrl() {
        return HeadPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        HeadPicUrl = headPicUrl;
    }

    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String isLike) {
        IsLike = isLike;
    }
}
