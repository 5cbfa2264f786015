/*
 * Groups a list of StyleBean entries under an int type, which is 0 until setType runs.
 */
package com.belrolin.bean.custom;

import java.util.List;

public class PartBean {
    private int type;
    private List<StyleBean> parts;

    public List<StyleBean> getParts() {
        return parts;
    }

    public void setParts(List<StyleBean> parts) {
        this.parts = parts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
