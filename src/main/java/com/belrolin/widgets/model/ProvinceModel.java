/*
 * Plain public-field holder for a province's ID, CODE and NAME strings.
 */
package com.belrolin.widgets.model;

/**
 * 省级别实体类
 */
public class ProvinceModel {

    public String ID;
    public String CODE;
    public String NAME; //省名字

}
