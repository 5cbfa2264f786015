/*
 * Carries three strings from a token response: the token, the user id and a new-user flag, each
 * with a plain getter and setter.
 */
package com.belrolin.bean.User;

/**
 * @Description:返回的token
 */
public class TokenBean {
    //令牌
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    //用户id
    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }


    //是否新用户
    private String IsNew;
    /**
     * The new-user flag is kept as a string, not a boolean, so callers compare text rather than
     * test a flag.
     */
    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
    }

}
