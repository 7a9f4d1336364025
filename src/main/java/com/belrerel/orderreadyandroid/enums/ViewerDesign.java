package com.belrerel.orderreadyandroid.enums;

import com.belrerel.orderreadyandroid.R;

/**
 * Layouts of the display screen. The device record and the server carry name(), e.g. "DESIGN_1";
 * getName is the label shown next to getDrawableId's image.
 */
public enum ViewerDesign {

    DESIGN_1("Design #1", R.drawable.displaysetting_icon3),
    DESIGN_2("Design #2", R.drawable.drawer_monitoricon);

    private String name;
    private int drawableId;

    private ViewerDesign(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }

}
