/*
 * Describes one custom style by id and name, with a Children list of StyleCategory entries.
 */
package com.belrolin.bean.custom;

import java.util.List;

/**
 * @Description:定制款式列表
 */
public class StyleBean {
    private String Id,Name;
    private List<StyleCategory> Children;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the stored list, not a copy, and returns null until setChildren runs.
     */
    public List<StyleCategory> getChildren() {
        return Children;
    }

    public void setChildren(List<StyleCategory> children) {
        Children = children;
    }
}
