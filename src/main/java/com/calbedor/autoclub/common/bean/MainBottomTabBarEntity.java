package com.calbedor.autoclub.common.bean;

/**
 * Bottom tab bar entity
 * Represents a single tab in the bottom navigation bar
 */
public class MainBottomTabBarEntity {
    // Tab type from the GroupRadioButtonEnum
    private GroupRadioButtonEnum type;
    // Whether the tab is visible
    private boolean isvisible;

    /**
     * Set the tab type
     * @param type Tab type from GroupRadioButtonEnum
     */
    public void setBottomTabbarType(GroupRadioButtonEnum type) {
        // Until the setters run, the type is null and visibility is false.
        this.type = type;
    }

    /**
     * Get the tab type
     * @return Tab type from GroupRadioButtonEnum
     */
    public GroupRadioButtonEnum getBottomTabbarType() {
        // Returns null if setBottomTabbarType was never called. A switch on the result throws
        // NullPointerException in that case.
        return this.type;
    }

    /**
     * Set the tab visibility
     * @param isvisible Whether the tab is visible
     */
    public void setIsVisible(boolean isvisible) {
        this.isvisible = isvisible;
    }

    /**
     * Get the tab visibility
     * @return Whether the tab is visible
     */
    public boolean getIsVisible() {
        return this.isvisible;
    }

}
