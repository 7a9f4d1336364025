/*
 * Stores and looks up a single settings row per device in mobiledeviceinfo_table, keyed by
 * deviceId. save first asks where whether that deviceId already has a row, and then either inserts
 * a new one or hands off to update. Both writes take their columns from
 * translateMobileDeviceInfoToValues, so a column added to the entity has to be added there to be
 * persisted at all. Reads go through DataWrapper to turn a cursor row back into a
 * MobileDeviceInfo.
 */
package com.belrerel.orderreadyandroid.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;
import com.belrerel.orderreadyandroid.util.DataWrapper;

/**
 * Static helpers over mobiledeviceinfo_table. A device's row is the one holding its deviceId.
 */
public class MobileDeviceInfoDao
{
    private static final String TAG = "MobileDeviceInfoDao";


    /**
     * Inserts when no row has m's deviceId, and otherwise updates that row. After an insert, m
     * carries the new row id.
     */
    public static void save(MobileDeviceInfo m)
    {
        // Insert or update is chosen by deviceId, not by m's id, so saving twice with the same
        // deviceId gives one row, not two.
        if (MobileDeviceInfoDao.where(MobileDeviceInfo.COLUMN_NAME_DEVICE_ID, m.getDeviceId()) == null) {
            SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

            // insertOrThrow throws SQLException when the insert fails instead of returning -1, so
            // m's id is set only on success.
            long insertId = db.insertOrThrow(MobileDeviceInfo.TABLE_NAME, "", translateMobileDeviceInfoToValues(m));
            // setId takes an int, so the long row id SQLite returns is narrowed here.
            m.setId((int) insertId);

            Log.d(TAG, "save : " + insertId);
        } else {
            // On this path m's id is not read back from the existing row and keeps whatever value
            // it had.
            update(m);
        }
    }

    /**
     * Rewrites every column but id of the row holding m's deviceId.
     */
    public static void update(MobileDeviceInfo m)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        // The count of rows changed is not checked; when no row holds m's deviceId nothing is
        // written.
        db.update(MobileDeviceInfo.TABLE_NAME, translateMobileDeviceInfoToValues(m),
                MobileDeviceInfo.COLUMN_NAME_DEVICE_ID + " = ?", new String[] { m.getDeviceId() });
    }

    /**
     * column is pasted into the SQL as text; only value is bound. Returns the first matching row,
     * or null when there is none.
     */
    public static MobileDeviceInfo where(String column, String value)
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM " + MobileDeviceInfo.TABLE_NAME +
                " WHERE " + column + " = ?;";

        // The value is passed as a bound argument, so quotes or other SQL characters in it cannot
        // change the query.
        Cursor cursor = db.rawQuery(query, new String[] { value });
        MobileDeviceInfo mobileDeviceInfo = null;

        // With no match the cursor is never handed to DataWrapper and the method returns null.
        if (cursor.getCount() > 0)
        {
            mobileDeviceInfo = DataWrapper.translateCursortoMobileDeviceObject(cursor);
        }

        // Closed on both paths; the object returned is already built and does not need the cursor.
        cursor.close();

        return mobileDeviceInfo;
    }

    /**
     * Every column of the table but id. isDisplaySettingsEnable holds getEnableDisplaySettings().
     */
    private static ContentValues translateMobileDeviceInfoToValues(MobileDeviceInfo m)
    {
        // deviceId is among these columns, so an inserted row holds the key that later save,
        // update and where calls match on.
        ContentValues values = new ContentValues();
        values.put(MobileDeviceInfo.COLUMN_NAME_COUNTRY_NAME, m.getCountryName());
        values.put(MobileDeviceInfo.COLUMN_NAME_SERVICES, m.getServices());
        values.put(MobileDeviceInfo.COLUMN_NAME_OS_VERSION, m.getOsVersion());
        values.put(MobileDeviceInfo.COLUMN_NAME_ALLOW_MANUAL_CALL, m.getAllowManualCall());
        values.put(MobileDeviceInfo.COLUMN_NAME_SHOWNAME, m.getShowNameAs());
        values.put(MobileDeviceInfo.COLUMN_NAME_PHONETYPE, m.getPhoneType());
        values.put(MobileDeviceInfo.COLUMN_NAME_DATEFORMAT, m.getDateFormat());
        values.put(MobileDeviceInfo.COLUMN_NAME_ORDERNUMBERFORMAT, m.getOrderNumberFormat());
        values.put(MobileDeviceInfo.COLUMN_NAME_ORDERNUMBERSIZE, m.getOrderNumberSize());
        values.put(MobileDeviceInfo.COLUMN_NAME_KEYBOARD_LAYOUT, m.getKeyboardLayout());
        values.put(MobileDeviceInfo.COLUMN_NAME_TIMEFORMAT, m.getTimeFormat());
        values.put(MobileDeviceInfo.COLUMN_NAME_TIMEZONE, m.getTimeZone());
        values.put(MobileDeviceInfo.COLUMN_NAME_COUNTRY_CODE, m.getCountryCode());
        values.put(MobileDeviceInfo.COLUMN_NAME_RESET_QUEUE, m.getAutomaticResetQueue());
        values.put(MobileDeviceInfo.COLUMN_NAME_RESET_QUEUE_TIME, m.getAutomaticResetQueueTime());
        values.put(MobileDeviceInfo.COLUMN_NAME_COMPANY_NAME, m.getCompanyName());
        values.put(MobileDeviceInfo.COLUMN_NAME_EMAIL, m.getEmail());
        values.put(MobileDeviceInfo.COLUMN_NAME_CHIME, m.getChime());
        values.put(MobileDeviceInfo.COLUMN_NAME_VIEWER_CODE, m.getViewerCode());
        values.put(MobileDeviceInfo.COLUMN_NAME_VIEWER_EXPIRATION, m.getViewerCodeExpiration());
        values.put(MobileDeviceInfo.COLUMN_NAME_ALLOW_OTHER_DEVICES, m.getAllowOtherDevices());
        values.put(MobileDeviceInfo.COLUMN_NAME_VOICE_LANGUAGE, m.getVoiceLanguage());
        values.put(MobileDeviceInfo.COLUMN_NAME_SUFFIX, m.getSuffixPhrase());
        values.put(MobileDeviceInfo.COLUMN_NAME_PREFIX, m.getPrefixPhrase());
        values.put(MobileDeviceInfo.COLUMN_NAME_LANGUAGE, m.getLanguage());
        values.put(MobileDeviceInfo.COLUMN_NAME_DEVICE_ID, m.getDeviceId());
        values.put(MobileDeviceInfo.COLUMN_NAME_DISPLAY_DEVICE_ID, m.getDisplayDeviceId());
        values.put(MobileDeviceInfo.COLUMN_NAME_IPADDRESS, m.getIpAddress());
        values.put(MobileDeviceInfo.COLUMN_NAME_VOICE_ENABLED, m.getIsVoiceEnable());
        values.put(MobileDeviceInfo.COLUMN_NAME_CHIME_ENABLED, m.getIsChimeEnable());
        values.put(MobileDeviceInfo.COLUMN_NAME_DISPLAY_SETTINGS_ENABLED, m.getEnableDisplaySettings());
        values.put(MobileDeviceInfo.COLUMN_NAME_ANNOUNCEMENT, m.getAnnouncement());
        values.put(MobileDeviceInfo.COLUMN_NAME_SYNC, m.getSync());
        values.put(MobileDeviceInfo.COLUMN_NAME_DESIGN, m.getDesign());
        values.put(MobileDeviceInfo.COLUMN_NAME_REMOVAL_TIMER, m.getRemovalTimer());

        return values;
    }
}
