package com.belrerel.orderreadyandroid.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;

/**
 * Static helpers over the service table, with the same SELECT * and empty-array conventions as
 * QueueDao.
 */
public class ServiceDao
{
    private static final String TAG = "ServiceDao";


    /**
     * Inserts a new row; SQLite assigns the id, which is set on s.
     */
    public static void save(Service s)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        long insertId = db.insertOrThrow(Service.TABLE_NAME, "", translateServiceToValues(s));
        s.setId(insertId);

        Log.d(TAG, "save : " + insertId);
    }

    /**
     * Inserts the No Show row with its fixed id (Service.noShowServiceId) kept.
     */
    public static void saveNoShow(Service s)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        ContentValues values = translateServiceToValues(s);
        values.put(Service.COLUMN_NAME_ID, s.getId());

        db.insertOrThrow(Service.TABLE_NAME, "", values);
    }

    public static void update(Service s)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        db.update(Service.TABLE_NAME, translateServiceToValues(s),
                Service.COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(s.getId()) });
    }

    public static void delete(Service s)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        db.delete(Service.TABLE_NAME, Service.COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(s.getId()) });
    }

    /**
     * Looks up by s's id only. Returns null when there is no match.
     */
    public static Service find(Service s)
    {
        Service[] services = ServiceDao.where(Service.COLUMN_NAME_ID, s.getId());

        return services.length > 0 ? services[0] : null;
    }

    public static Service[] getAllServices()
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM " + Service.TABLE_NAME + ";";

        Cursor cursor = db.rawQuery(query, null);

        return ServiceDao.translateCursorToServices(cursor);
    }

    /**
     * Every service except the No Show one (id -10).
     */
    public static Service[] getAllServicesWithoutNoShow()
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM " + Service.TABLE_NAME +
                " WHERE " + Service.COLUMN_NAME_ID + " != ?;";

        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(Service.noShowServiceId) });

        return ServiceDao.translateCursorToServices(cursor);
    }

    /**
     * column is pasted into the SQL as text and must name a service column. Only value is bound.
     * Returns an empty array, never null, when nothing matches.
     */
    public static Service[] where(String column, String value)
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM " + Service.TABLE_NAME +
                " WHERE " + column + " = ?;";

        Cursor cursor = db.rawQuery(query, new String[] { value });

        return ServiceDao.translateCursorToServices(cursor);
    }

    public static Service[] where(String column, long value)
    {
        return ServiceDao.where(column, String.valueOf(value));
    }

    /**
     * Reads every row and closes the cursor.
     */
    private static Service[] translateCursorToServices(Cursor cursor)
    {
        Service[] s = new Service[cursor.getCount()];

        if (cursor.moveToFirst())
        {
            for (int i = 0; i < s.length; i++)
            {
                s[i] = ServiceDao.translateCursorToService(cursor);
                cursor.moveToNext();
            }
        }

        cursor.close();

        return s;
    }

    /**
     * Reads by column position: 0 id, 1 name, 2 notes, 3 default_waiting_time, 4 start_number,
     * 5 end_number, 6 logo_id, 7 display_id.
     */
    private static Service translateCursorToService(Cursor cursor)
    {
        return new Service.ServiceBuilder().
                Id(cursor.getLong(0)).
                Name(cursor.getString(1)).
                Notes(cursor.getString(2)).
                DefaultWaitingTime(cursor.getInt(3)).
                StartNumber(cursor.getInt(4)).
                EndNumber(cursor.getInt(5)).
                LogoID(cursor.getInt(6)).
                ServiceDisplayID(cursor.getString(7)).
                build();
    }

    /**
     * Every column but id.
     */
    private static ContentValues translateServiceToValues(Service s)
    {
        ContentValues values = new ContentValues();
        values.put(Service.COLUMN_NAME_SNAME, s.getName());
        values.put(Service.COLUMN_NAME_NOTES, s.getNotes());
        values.put(Service.COLUMN_NAME_DEFAULT_WAITING_TIME, s.getDefaultWaitingTime());
        values.put(Service.COLUMN_NAME_START_NUMBER, s.getStartNumber());
        values.put(Service.COLUMN_NAME_END_NUMBER, s.getEndNumber());
        values.put(Service.COLUMN_NAME_LOGO_ID, s.getLogoId());
        values.put(Service.COLUMN_NAME_DISPLAY_ID, s.getDisplayId());

        return values;
    }
}
