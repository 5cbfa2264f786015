/*
 * Plain public-field holder for a district's ID, CODE, NAME and CITY_CODE.
 */
package com.belrolin.widgets.model;

public class DistrictModel {
    public String ID;
    public String CODE;
    public String NAME;
    public String CITY_CODE;
}
