package com.calbedor.autoclub.common.bean;

/**
 * Enum for bottom group radio button types
 * Defines the available tabs in the bottom navigation bar
 */
public enum GroupRadioButtonEnum {
    // Club tab
    Club(1),
    // Koubei tab
    Koubei(2),
    // Discover tab
    Discover(3),
    // Me tab
    Me(4);

    // Tab type value
    private int type;

    /**
     * Constructor
     * @param type Tab type value
     */
    private GroupRadioButtonEnum(int type) {
        this.type = type;
    }

    /**
     * Get the enum value
     * @return Tab type value
     */
    public int getValue() {
        // Returns the number fixed in the constructor, not ordinal(). For Club this is 1, while
        // ordinal() is 0.
        return this.type;
    }
}
