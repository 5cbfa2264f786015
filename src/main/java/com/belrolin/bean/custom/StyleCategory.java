/*
 * Data holder for one option, with id, name, content and a checked flag. It is Serializable, so it
 * can travel as an Intent or Bundle extra.
 */
package com.belrolin.bean.custom;

import java.io.Serializable;

/**
 * One option of a style part (StyleBean.Children); checked marks the chosen ones.
 */
public class StyleCategory implements Serializable {
    private String Id;
    private String Name;
    private String Content;
    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean checked;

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
