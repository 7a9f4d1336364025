package com.belrerel.orderreadyandroid.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Process-wide flags shared between screens, and the install's display id.
 */
public class GlobalClass {
    private static final String TAG = "GlobalClass";
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    public static int currentOrderCount;
    public static boolean isEditing;
    public static boolean isFromAddOrder;
    public static boolean isFromCallAgain;

    /**
     * A random UUID made on the first start and kept in the PREF_UNIQUE_ID preferences, so it
     * stays the same for the install. Null until getDeviceDisplayId runs.
     */
    public static String uniqueID = null;

    public static synchronized String getDeviceDisplayId(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                sharedPrefs.edit().putString(PREF_UNIQUE_ID, uniqueID).apply();
            }
            Log.d(TAG, "uniqueID : " + uniqueID);
        }
        return uniqueID;
    }
}
