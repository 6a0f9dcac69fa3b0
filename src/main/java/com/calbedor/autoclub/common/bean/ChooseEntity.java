/*
 * Serializable bean for one picker row: id, name and a checked flag, plus sid and type, which have
 * setters only.
 */
package com.calbedor.autoclub.common.bean;

import java.io.Serializable;

/**
 * One choice of a picker list (category, country code, config item); checked marks the selected
 * row.
 */
public class ChooseEntity implements Serializable {
    private int id;
    private String name;
    /**
     * Starts false, so no row is selected until setChecked(true). Nothing here keeps just one row
     * checked.
     */
    private boolean checked;
    private String sid;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
