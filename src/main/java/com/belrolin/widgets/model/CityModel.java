/*
 * Plain public-field holder for a city's ID, CODE, NAME and PROVINCE_CODE.
 */
package com.belrolin.widgets.model;

/**
 * 市级别实体类
 */
public class CityModel {
    public String ID;
    public String CODE;
    public String NAME;
    public String PROVINCE_CODE;
}
