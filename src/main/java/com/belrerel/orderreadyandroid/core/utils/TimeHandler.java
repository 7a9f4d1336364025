package com.belrerel.orderreadyandroid.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time of day of an epoch-millisecond instant, in the default time zone.
 */
public class TimeHandler {

    /**
     * For example "13:30".
     */
    public static String format24hr(long timeInMillis) {
        return new SimpleDateFormat("HH:mm").format(new Date(timeInMillis));
    }

    /**
     * For example "01:30 PM".
     */
    public static String format12hr(long timeInMillis) {
        return new SimpleDateFormat("hh:mm a").format(new Date(timeInMillis));
    }

}
