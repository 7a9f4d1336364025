/*
 * Holds one navigation drawer entry as a mutable bean: an image resource id, a color string, a
 * title, a drawerFor string and a visibility flag, with no validation in any setter. Two sets of
 * string constants sit beside it, one of keys and one of display labels.
 */
package com.belrerel.orderreadyandroid.core.database.entities;

public class DrawerItem {

    /**
     * Keys pair with the DRAWER_TITLE_ labels below by their suffix, e.g. DRAWER_MONITOR with
     * DRAWER_TITLE_MONITOR.
     */
    public static final String DRAWER_SETTINGS="drawer_settings";
    public static final String DRAWER_DISPLAY_SETTINGS="drawer_display_settings";
    public static final String DRAWER_MONITOR="drawer_monitor";
    public static final String DRAWER_ABOUT="drawer_about";
    public static final String DRAWER_REPORTS="drawer_reports";
    public static final String DRAWER_SMS = "drawer_sms";


    public static final String DRAWER_TITLE_SETTINGS="Settings";
    public static final String DRAWER_TITLE_DISPLAY_SETTINGS="Display";
    /**
     * A label need not echo its key: the monitor entry shows as My Orders and the about entry as
     * Support.
     */
    public static final String DRAWER_TITLE_MONITOR="My Orders";
    public static final String DRAWER_TITLE_ABOUT="Support";
    public static final String DRAWER_TITLE_REPORTS="Reports";
    public static final String DRAWER_TITLE_SMS = "SMS";
    private int imageID;
    private String color;
    private String title;
    private String drawerFor;
    private boolean visible;

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getDrawerFor() {
        return drawerFor;
    }

    public void setDrawerFor(String drawerFor) {
        this.drawerFor = drawerFor;
    }
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
