/*
 * Describes one store for selection: its identity, owner name, contact, address, pictures,
 * coordinates and a distance. It only stores values. Nothing here computes Distance from the
 * coordinates, so whatever fills the bean must supply it.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class SeleceShopBean implements Serializable {

    private String Id;
    private String UserName;
    private String StoreName;
    private String Tel;
    private String StoreAddress;
    /**
     * StorePics is a single String, not a list.
     */
    private String StorePics;
    /**
     * Coordinates are kept as Strings, so the caller must turn them into numbers before using them
     * on a map or for distances.
     */
    private String longitude;
    private String latitude;
    /**
     * Distance is a float that reads 0.0 when never set, which cannot be told apart from a store
     * at zero distance.
     */
    private float Distance;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        StoreAddress = storeAddress;
    }

    public String getStorePics() {
        return StorePics;
    }

    public void setStorePics(String storePics) {
        StorePics = storePics;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public float getDistance() {
        return Distance;
    }

    public void setDistance(float distance) {
        Distance = distance;
    }
}
