package com.belrolin.bean.order;

/**
 * A store's position (texts of decimal degrees).
 */
public class LocationBean {
    private String Longitude;
    private String Latitude;

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }
}
