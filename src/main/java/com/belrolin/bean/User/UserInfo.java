/*
 * Holds a user's profile as eleven string fields. They are read and written only through matching
 * getters and setters, with no checks or conversion.
 */
package com.belrolin.bean.User;

/**
 * @Description:用户信息
 */
public class UserInfo {
    //用户id
    private String UserId;
    //用户名
    private String LogName;
    //会员类型
    private String MemberType="";
    //昵称
    private String NickName;
    //真实姓名
    private String RealName;
    //头像地址
    private String HeadPicUrl;
    //背景地址
    private String BackgroundPicUrl;
    //个人签名
    private String PersonSign;
    //手机
    private String Tel;
    //性别
    private String SexType;
    //支付密码
    private String PayPwd;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        // Field names start with a capital letter, so the lowercase parameter does not shadow the
        // field and the assignment needs no this prefix. Naming the parameter exactly like the
        // field would turn this line into a self-assignment that leaves the field unchanged.
        UserId = userId;
    }

    public String getLogName() {
        return LogName;
    }

    public void setLogName(String logName) {
        LogName = logName;
    }

    /**
     * Unlike every other field here, MemberType starts as an empty string, so this returns empty
     * text instead of null until a value is set.
     */
    public String getMemberType() {
        return MemberType;
    }

    /**
     * Passing null here replaces the empty default, and after that the getter returns null like
     * the other unset fields.
     */
    public void setMemberType(String memberType) {
        MemberType = memberType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getHeadPicUrl() {
        return HeadPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        HeadPicUrl = headPicUrl;
    }

    public String getBackgroundPicUrl() {
        return BackgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        BackgroundPicUrl = backgroundPicUrl;
    }

    public String getPersonSign() {
        return PersonSign;
    }

    public void setPersonSign(String personSign) {
        PersonSign = personSign;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getSexType() {
        return SexType;
    }

    public void setSexType(String sexType) {
        SexType = sexType;
    }

    public String getPayPwd() {
        return PayPwd;
    }

    public void setPayPwd(String payPwd) {
        PayPwd = payPwd;
    }
}
