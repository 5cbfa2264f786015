/*
 * Describes one material group: an id, a name and a Children list of MeterialItemBean entries,
 * matching the JSON shape in its field comment.
 */
package com.belrolin.bean.custom;

import java.util.List;

public class MeterialBean {
    /*{"Id": "844f51de621f408798d0431868dd20bd", "MaterialName": "代椒跟", "Children": []}*/
    private String Id,MaterialName;
    /**
     * Null until setChildren runs; the getter returns this same list, not a copy.
     */
    private List<MeterialItemBean> Children;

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

    public List<MeterialItemBean> getChildren() {
        return Children;
    }

    public void setChildren(List<MeterialItemBean> children) {
        Children = children;
    }
}
