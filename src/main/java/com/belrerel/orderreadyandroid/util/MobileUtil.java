/*
 * Reads device-level values: the Android ID from secure settings, the ID of the default time zone,
 * and the country code and display name of the default locale.
 */
package com.belrerel.orderreadyandroid.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;
import java.util.TimeZone;

public class MobileUtil {
    /**
     * The locale is captured once, when the class loads, so a later change to the default locale
     * is not reflected in the country code or name.
     */
    private static Locale locale = Locale.getDefault();
    public static String getAndroidDeviceId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCountryCode() {
        return locale.getCountry(); // eg: AE
    }

    public static String getCountryName() {
        return locale.getDisplayCountry(); // eg: United Arab Emirates
    }


}
