/*
 * Stores and reads rows of queue_log_table; each row holds a log type, date-time text and a queue
 * id. save inserts one row and prints any failure instead of passing it on, so callers cannot tell
 * whether the row was written. Reads query the table and convert each cursor row with
 * translateCursorToQueueLog, returning a zero-length array when nothing matches.
 */
package com.belrerel.orderreadyandroid.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrerel.orderreadyandroid.core.database.entities.QueueLog;
import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;
import com.belrerel.orderreadyandroid.enums.QueueLogType;

public class QueueLogDao
{


    public static void save(QueueLog queueLog)
    {
        try {
            SQLiteDatabase db = DatabaseHelper.getWriteDatabase();
            ContentValues values = new ContentValues();
            // The enum's name is stored as text, and translateCursorToQueueLog reads it back
            // through QueueLogType.getByName.
            values.put("log_type", queueLog.getLogType().name());
            values.put("log_date", String.valueOf(queueLog.getLogDateTime()));
            values.put("queue_id", queueLog.getQueue_id());
            db.insertOrThrow("queue_log_table", "", values);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static QueueLog[] getAllQueueLog() {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM queue_log_table;";

        Cursor cursor = db.rawQuery(query, null);

        QueueLog[] q;

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            q = new QueueLog[cursor.getCount()];

            for (int i = 0; i < cursor.getCount(); i++)
            {
                q[i] = QueueLogDao.translateCursorToQueueLog(cursor);
                cursor.moveToNext();
            }

            cursor.close();

            return q;
        }
        else
        {
            cursor.close();

            q = new QueueLog[0];

            return q;
        }
    }

    /**
     * Compares the table's id column with q's queue id value. Returns the first matching row, or
     * null when none matches.
     */
    public static QueueLog find(QueueLog q)
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM queue_log_table" +
                "                                WHERE id = " + q.getQueue_id() + ";";

        Cursor cursor = db.rawQuery(query, null);
        QueueLog queueLog = null;

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            queueLog = QueueLogDao.translateCursorToQueueLog(cursor);
        }

        cursor.close();

        return queueLog;
    }

    /**
     * Only value is bound as a parameter; column is concatenated into the SQL and must be a real
     * column name.
     */
    public static QueueLog[] where(String column, String value)
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM queue_log_table" +
                " WHERE " + column + " = ?;";

        Cursor cursor = db.rawQuery(query, new String[] { value });

        QueueLog[] q;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            q = new QueueLog[cursor.getCount()];

            for (int i = 0; i < cursor.getCount(); i++)
            {
                q[i] = QueueLogDao.translateCursorToQueueLog(cursor);
                cursor.moveToNext();
            }

            cursor.close();

            return q;
        }
        else
        {
            cursor.close();

            q = new QueueLog[0];

            return q;
        }
    }

    public static QueueLog[] where(String column, long value)
    {
        return QueueLogDao.where(column, String.valueOf(value));
    }

    /**
     * Columns are read by position: 1 is the log type name, 2 the log date text and 3 the queue
     * id. Column 0 is not read, so the returned object carries no row id.
     */
    private static QueueLog translateCursorToQueueLog(Cursor cursor)
    {
        QueueLog queueLog = new QueueLog();

        queueLog.setLogType(QueueLogType.getByName(cursor.getString(1)));
        queueLog.setLogDateTime(cursor.getString(2));
        queueLog.setQueue_id(cursor.getLong(3));

        return queueLog;
    }
}
