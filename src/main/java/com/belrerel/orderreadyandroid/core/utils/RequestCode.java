/*
 * Four fixed integer codes, 1000 to 1003, kept as named constants.
 */
package com.belrerel.orderreadyandroid.core.utils;

public class RequestCode {

    public static final int SETTING = 1000;
    public static final int OK = 1001;
    public static final int BAD = 1002;
    public static final int FAIL = 1003;

}
