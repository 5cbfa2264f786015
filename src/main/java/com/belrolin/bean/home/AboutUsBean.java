/*
 * Holds four text values that are read and written through plain getters and setters with no
 * checks. Each getter returns whatever was last set, or null if its setter was never called.
 * Unlike the other classes in this package, it does not implement Serializable.
 */
package com.belrolin.bean.home;

public class AboutUsBean {

    private String UserAgreement;
    private String AboutUs;
    private String KefuQq;
    private String KefuTel;

    public String getUserAgreement() {
        return UserAgreement;
    }

    public void setUserAgreement(String value) {
        this.UserAgreement = value;
    }

    public String getAboutUs() {
        return AboutUs;
    }

    public void setAboutUs(String value) {
        this.AboutUs = value;
    }

    public String getKefuQq() {
        return KefuQq;
    }

    public void setKefuQq(String kefuQq) {
        KefuQq = kefuQq;
    }

    public String getKefuTel() {
        return KefuTel;
    }

    public void setKefuTel(String kefuTel) {
        KefuTel = kefuTel;
    }
}
