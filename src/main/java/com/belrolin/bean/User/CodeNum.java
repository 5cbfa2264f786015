/*
 * Holds one string check code, set and read through a plain getter and setter.
 */
package com.belrolin.bean.User;

/**
 * @Description:返回数字
 */
public class CodeNum {
    private String CheckCode;

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
    }
}
