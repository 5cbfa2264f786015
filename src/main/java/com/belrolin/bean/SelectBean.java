package com.belrolin.bean;

/**
 * One choice of a selection list.
 */
public class SelectBean {
    private String Name;

    public String getName() {
        return Name;
    }
}
