package com.belrerel.orderreadyandroid.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;

/**
 * Static helpers over records_table, with the same SELECT * and empty-array conventions as
 * QueueDao.
 */
public class ReportDao
{
    private static final String TAG = "ReportDao";


    /**
     * Inserts a new row; SQLite assigns the id, which is set on r so a later update finds it.
     */
    public static void save(Report r)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        long insertId = db.insertOrThrow(Report.TABLE_NAME, "", translateReportToValues(r));
        r.setId(insertId);

        Log.d(TAG, "save : " + insertId);
    }

    public static void update(Report r)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        db.update(Report.TABLE_NAME, translateReportToValues(r),
                Report.COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(r.getId()) });
    }

    public static void delete(Report r)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        db.delete(Report.TABLE_NAME, Report.COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(r.getId()) });
    }

    public static Report[] getAllReports()
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM " + Report.TABLE_NAME + ";";

        Cursor cursor = db.rawQuery(query, null);

        return ReportDao.translateCursorToReports(cursor);
    }

    /**
     * Each column[i] = value[i], joined with AND. Columns are pasted into the SQL as text; values
     * are bound. Returns an empty array, never null, when nothing matches.
     */
    public static Report[] where(String[] column, String[] value)
    {
        String query = "SELECT * FROM " + Report.TABLE_NAME + " WHERE " + column[0] + " = ?";

        for (int i = 1; i < column.length; i++)
        {
            query += " AND " + column[i] + " = ?";
        }

        query += ";";

        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        Cursor cursor = db.rawQuery(query, value);

        return ReportDao.translateCursorToReports(cursor);
    }

    /**
     * Reads every row and closes the cursor.
     */
    private static Report[] translateCursorToReports(Cursor cursor)
    {
        Report[] r = new Report[cursor.getCount()];

        if (cursor.moveToFirst())
        {
            for (int i = 0; i < r.length; i++)
            {
                r[i] = ReportDao.translateCursorToReport(cursor);
                cursor.moveToNext();
            }
        }

        cursor.close();

        return r;
    }

    /**
     * Reads by column position: 0 id, 1 day, 2 month, 3 year, 4 total, 5 ave_waiting,
     * 6 service_id.
     */
    private static Report translateCursorToReport(Cursor cursor)
    {
        return new Report.ReportBuilder().
                id(cursor.getLong(0)).
                day(cursor.getInt(1)).
                month(cursor.getInt(2)).
                year(cursor.getInt(3)).
                total(cursor.getInt(4)).
                sumWaitTime(cursor.getLong(5)).
                serviceId(cursor.getLong(6)).
                build();
    }

    /**
     * Every column but id.
     */
    private static ContentValues translateReportToValues(Report r)
    {
        ContentValues values = new ContentValues();
        values.put(Report.COLUMN_NAME_DAY, r.getDay());
        values.put(Report.COLUMN_NAME_MONTH, r.getMonth());
        values.put(Report.COLUMN_NAME_YEAR, r.getYear());
        values.put(Report.COLUMN_NAME_TOTAL, r.getTotal());
        values.put(Report.COLUMN_NAME_SUM_AVE_WAIT, r.getSumWaitTime());
        values.put(Report.COLUMN_NAME_SERVICE_ID, r.getServiceId());

        return values;
    }
}
