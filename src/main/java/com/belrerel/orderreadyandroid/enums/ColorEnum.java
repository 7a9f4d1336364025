/*
 * Lists ten themes. Each pairs a display label with a color name key, and getByColorName maps a
 * stored key back to its theme.
 */
package com.belrerel.orderreadyandroid.enums;

public enum ColorEnum {

    COLOR_1b("Theme #1", "color_1b"),
    COLOR_2b("Theme #2", "color_2b"),
    COLOR_3b("Theme #3", "color_3b"),
    COLOR_4b("Theme #4", "color_4b"),
    COLOR_5b("Theme #5", "color_5b"),
    COLOR_6b("Theme #6", "color_6b"),
    COLOR_7b("Theme #7", "color_7b"),
    COLOR_8b("Theme #8", "color_8b"),
    COLOR_9b("Theme #9", "color_9b"),
    COLOR_10b("Theme #10", "color_10b");

    private String theme;
    private String color_name;

    private ColorEnum(String theme, String color_name) {
        this.theme = theme;
        this.color_name = color_name;
    }

    public String getTheme() {
        return theme;
    }

    public String getColorName() {
        return color_name;
    }

    /**
     * Compares the key with equals. For example, "color_3b" gives COLOR_3b, while an unknown key
     * or null gives COLOR_1b, so callers never get null.
     */
    public static ColorEnum getByColorName(String colorName) {
        for (ColorEnum ce : ColorEnum.values()) {
            if (ce.getColorName().equals(colorName)) {
                return ce;
            }
        }
        return COLOR_1b;
    }

}
