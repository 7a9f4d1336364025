/*
 * Offers two keyboard layout choices, each with a display name.
 */
package com.belrerel.orderreadyandroid.enums;

public enum KeyboardLayout {

    NUMERIC("Numeric"),
    ALPHANUMERIC("Alphanumeric");

    private final String name;

    KeyboardLayout (String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
