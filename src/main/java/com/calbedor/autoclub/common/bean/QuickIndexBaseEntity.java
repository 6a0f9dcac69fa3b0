package com.calbedor.autoclub.common.bean;

/**
 * A row of a letter-indexed list: id, name and icon URL (e.g. a car brand).
 */
public class QuickIndexBaseEntity {
    private int id;
    private String baseName;
    private String baseIcon;

    public void setId(int id) {
        this.id = id;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getBaseIcon() {
        return baseIcon;
    }

    public void setBaseIcon(String baseIcon) {
        this.baseIcon = baseIcon;
    }
}
