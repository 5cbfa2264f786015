/*
 * Describes one entry of a MeterialBean's Children list by id, name and picture URL, all plain
 * strings with getters and setters.
 */
package com.belrolin.bean.custom;

public class MeterialItemBean {
    /*{"Id": "085407ab9e12463d974abed69570b94b", "MaterialName": "脖子", "PicUrl": ""}*/
    private String Id,MaterialName,PicUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
}
