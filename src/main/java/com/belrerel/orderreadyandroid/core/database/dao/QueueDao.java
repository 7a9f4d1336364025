/*
 * Reads and writes rows of queue_table in the app's SQLite database and turns each row into a
 * Queue object. save and update both call find on the row id to decide between an insert and an
 * update, so either one can be used for new or existing rows. Each read runs a query, walks the
 * cursor from the first row, converts rows with translateCursorToQueue and closes the cursor. Read
 * methods that return arrays give back a zero-length array when no rows match. isDateTheSame and
 * withinTimeframe compare stored date-time text with today's date and with a daily reset time, and
 * the multi-column where uses isDateTheSame to filter its results.
 */
package com.belrerel.orderreadyandroid.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class QueueDao
{
    private static final String TAG = "QueueDao";


    /**
     * Inserts when no row has q's id, and otherwise updates that row. After an insert, q carries
     * the new row id, which is also the return value.
     */
    public static long save(Queue q)
    {
        // find looks the row up only by q's id, so a Queue whose id matches no row takes the
        // insert branch.
        if (QueueDao.find(q) == null) {
            SQLiteDatabase db = DatabaseHelper.getWriteDatabase();
            ContentValues values = new ContentValues();
            values.put("customer_name", q.getCustomerName());
            values.put("noshow_queue", q.getNoShowQueueName());
            values.put("notes", q.getNotes());
            values.put("mobile_number", q.getMobileNumber());
            values.put("email", q.getEmail());
            values.put("queue_number", q.getQueueNumber());
            values.put("queue_date", q.getQueueDate());
            values.put("service_id", q.getService_id());
            values.put("queue_status", q.getQueueStatus());
            values.put("sync", q.getSync());
            values.put("queue_date_time", q.getQueueDateTime());
            values.put("auto_remove_timer", q.getAutoRemoveTimer());
            values.put("queue_id", q.getQueueId());

            // insertOrThrow raises SQLException when the insert fails instead of returning -1, so
            // q's id is replaced only after a successful insert.
            long insertId = db.insertOrThrow("queue_table", "", values);
            q.setId(insertId);
        } else {
            // update runs find again and then rewrites every column of the existing row.
            update(q);
        }

        return q.getId();
    }

    /**
     * Rewrites every column of the row whose id equals q's id, and calls save to insert when no
     * such row exists. save and update are guarded by the same find, so control passes between
     * them at most once per call.
     */
    public static void update(Queue q) {
        if (find(q) == null) {
            save(q);
        } else {
            SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

            ContentValues values = new ContentValues();
            values.put("customer_name", q.getCustomerName());
            values.put("noshow_queue", q.getNoShowQueueName());
            values.put("notes", q.getNotes());
            values.put("mobile_number", q.getMobileNumber());
            values.put("email", q.getEmail());
            values.put("service_id", q.getService_id());
            values.put("queue_date", q.getQueueDate());
            values.put("queue_number", q.getQueueNumber());
            values.put("queue_status", q.getQueueStatus());
            values.put("sync", q.getSync());
            values.put("queue_date_time", q.getQueueDateTime());
            values.put("auto_remove_timer", q.getAutoRemoveTimer());
            values.put("queue_id", q.getQueueId());

            // The id is concatenated into the WHERE clause, and the returned count of changed rows
            // is discarded.
            db.update("queue_table", values, "id = " + q.getId(), null);
        }
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has q's id; q itself keeps its
     * id.
     */
    public static int delete(Queue q)
    {
        SQLiteDatabase db = DatabaseHelper.getWriteDatabase();

        return db.delete("queue_table", "id = " + q.getId(), null);
    }


    /**
     * Only q's id is used for the lookup. The result is a new Queue built from the row, or null
     * when no row has that id.
     */
    public static Queue find(Queue q)
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM queue_table" +
                               "                                WHERE id = " + q.getId() + ";";

        Cursor cursor = db.rawQuery(query, null);
        Queue queue = null;

        if (cursor.getCount() > 0)
        {
            // A new cursor sits before the first row, so it must be moved before any column can be
            // read.
            cursor.moveToFirst();

            queue = QueueDao.translateCursorToQueue(cursor);
        }

        cursor.close();

        return queue;
    }

    /**
     * Returns every row of queue_table in cursor order, or a zero-length array when the table is
     * empty.
     */
    public static Queue[] getAllQueue()
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM queue_table;";

        Cursor cursor = db.rawQuery(query, null);

        System.out.println("Cursor Count : " + cursor.getColumnCount());

        Queue[] q;

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            q = new Queue[cursor.getCount()];

            // Each pass converts the current row and then advances, which keeps the array index
            // and the cursor position in step.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                q[i] = QueueDao.translateCursorToQueue(cursor);
                cursor.moveToNext();
            }

            cursor.close();

            return q;
        }
        else
        {
            cursor.close();

            q = new Queue[0];

            return q;
        }
    }

    public static Queue[] getAllQueueToday()
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();


        // Both bounds use the default time zone: a call at 16:34 on 3 Nov 2016 gives from = 3 Nov
        // 00:00 and to = 4 Nov 00:00.
        DateTime from = new DateTime().withTimeAtStartOfDay();
        DateTime to = new DateTime().plusDays(1).withTimeAtStartOfDay();

        Log.i(TAG, "from : "+from.toString());
        Log.i(TAG, "to : "+to.toString());

        // queue_date is compared as epoch milliseconds. SQL BETWEEN includes both ends, so a row
        // stamped exactly at tomorrow's midnight also matches.
        String query = "SELECT * FROM queue_table WHERE "+
                "queue_date BETWEEN "+
                from.getMillis()+" AND "+
                to.getMillis()   +";";

        Log.i(TAG, "sql : "+query);

        Cursor cursor = db.rawQuery(query, null);

        System.out.println("Cursor Count : " + cursor.getColumnCount());

        Queue[] q;

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            q = new Queue[cursor.getCount()];

            for (int i = 0; i < cursor.getCount(); i++)
            {
                q[i] = QueueDao.translateCursorToQueue(cursor);
                cursor.moveToNext();
            }

            cursor.close();

            return q;
        }
        else
        {
            cursor.close();

            q = new Queue[0];

            return q;
        }
    }

    /**
     * Returns the rows whose given column equals value. Only value is bound as a parameter; column
     * is concatenated into the SQL, so it must be a real column name.
     */
    public static Queue[] where(String column, String value)
    {
        SQLiteDatabase db = DatabaseHelper.getReadDatabase();

        String query = "SELECT * FROM queue_table" +
                               " WHERE " + column + " = ?;";

        Cursor cursor = db.rawQuery(query, new String[] { value });

        Queue[] q;
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            q = new Queue[cursor.getCount()];

            for (int i = 0; i < cursor.getCount(); i++)
            {
                q[i] = QueueDao.translateCursorToQueue(cursor);
                cursor.moveToNext();
            }

            cursor.close();

            return q;
        }
        else
        {
            cursor.close();

            q = new Queue[0];

            return q;
        }
    }

    /**
     * Builds "column[0] = ? op[0] (column[1] = ? op[1] column[last] = ? )" and binds the values in
     * the same order. For columns {a, b, c} and ops {AND, OR}, the clause is "a = ? AND (b = ? OR
     * c = ? )". With a single column the loop does not run and the clause is just "column[0] = ?".
     */
    public static Queue[] where(String[] column, String[] value, String[] op, MobileDeviceInfo info)
    {
        String sql = "SELECT * FROM queue_table" +
                " WHERE " + column[0] + " = ? ";

        // Values are bound as arguments in the order their placeholders appear.
        List<String> args = new ArrayList<>();
        args.add(value[0]);

        for(int i = 1; i< column.length; i++) {

            if(i == 1) {
                sql +=(op[i-1] + " (" + column[i] + " = ? ");
                args.add(value[i]);
            }
            if(i== column.length-1) {
                sql +=(op[i-1] + " " + column[i] + " = ? )");
                args.add(value[i]);
            }

        }

        sql += ";";

        SQLiteDatabase readDatabase = DatabaseHelper.getReadDatabase();

        Cursor cursor = readDatabase.rawQuery(sql, args.toArray(new String[args.size()]));


        List<Queue> queueList = new ArrayList<>();

        if(cursor.getCount() > 0) {

            cursor.moveToFirst();



            for(int i = 0; i < cursor.getCount(); i++) {

                Queue queue = QueueDao.translateCursorToQueue(cursor);

                // When info's automatic reset setting is the text true, only rows whose
                // queue_date_time falls on today's date are kept; any other value keeps every
                // matching row. equals is called on the setting, so the setting must not be null.
                if(info.getAutomaticResetQueue().equals("true")) {
                    if(isDateTheSame(queue.getQueueDateTime())) {
                        queueList.add(queue);
                    }
                }
                else  {
                    queueList.add(queue);
                }
                cursor.moveToNext();
            }

            cursor.close();

            return queueList.toArray(new Queue[queueList.size()]);
        }
        else
        {
            cursor.close();

            return new Queue[0];
        }
    }

    /**
     * value is converted to its decimal string and passed on, so it is bound as text.
     */
    public static Queue[] where(String column, long value)
    {
        return QueueDao.where(column, Long.toString(value));
    }

    /**
     * Columns are read by position, not by name: 0 is the row id, 11 the queue date-time text, 12
     * the auto-remove timer and 13 the queue id. The cursor must already be on a row, and the
     * table's column order must match these positions.
     */
    private static Queue translateCursorToQueue(Cursor cursor)
    {
        Queue queue = new Queue.QueueBuilder().
                CustomerName(cursor.getString(1)).
                NoShowQueueName(cursor.getString(2)).
                Notes(cursor.getString(3)).
                MobileNumber(cursor.getString(4)).
                Email(cursor.getString(5)).
                QueueNumber(cursor.getInt(6)).
                QueueDate(cursor.getLong(7)).
                Service_id(cursor.getLong(8)).
                Id(cursor.getLong(0)).
                QueueStatus(cursor.getString(9)).
                AutoRemoveTimer(cursor.getLong(12)).
                QueueId(cursor.getLong(13)).
                build();

        // sync and queue_date_time are set through setters after build, not through the builder.
        queue.setSync(cursor.getString(10));
        queue.setQueueDateTime(cursor.getString(11));



        return queue;
    }

    /**
     * Returns true when the leading yyyy-MM-dd part of date is today's date in the default time
     * zone. parse reads from the start of the string and ignores trailing text, so
     * "2016-11-03T23:49:47.061+05:30" matches only when called on 3 Nov 2016.
     */
    public static boolean isDateTheSame(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String dateNow = sdf.format(new Date());

        Date parsedDate = null;

        try {
            parsedDate = sdf.parse(date);
        } catch (Exception e) {
            // Missing, empty or malformed text is not today.
            e.printStackTrace();
            return false;
        }

        // Formatting the parsed date again normalises lenient input: "2016-11-31" becomes
        // "2016-12-01" before the comparison.
        String parsedDateString = sdf.format(parsedDate);

        if(dateNow.equals(parsedDateString)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Tells whether an ISO-style timestamp falls in the current reset period, which runs from one
     * daily occurrence of resetTime to the next. resetTime needs three numeric parts separated by
     * colons, otherwise indexing the split or Integer.parseInt throws.
     */
    public static boolean withinTimeframe(String datePlusTime, String resetTime) {



        //
        //  Reset time format is 23:59:00
        //  Split by :
        //  0 is hour
        //  1 is minute
        //  2 is second
        //

        String[] splitResetDateTime = resetTime.split(":");

        //
        //  Set up the reset time for today and yesterday.
        //  Only uses time.
        //

        Calendar now = Calendar.getInstance();
        // Only hour, minute and second are replaced, so the milliseconds keep the value from the
        // current clock.
        Calendar resetTimeTodayCalendar = Calendar.getInstance();
        resetTimeTodayCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitResetDateTime[0]));
        resetTimeTodayCalendar.set(Calendar.MINUTE, Integer.parseInt(splitResetDateTime[1]));
        resetTimeTodayCalendar.set(Calendar.SECOND, Integer.parseInt(splitResetDateTime[2]));

        Calendar resetTimeYesterdayCalendar = Calendar.getInstance();
        // A day is subtracted before the time is set, which gives the previous day's occurrence of
        // the reset time.
        resetTimeYesterdayCalendar.add(Calendar.DATE, -1);
        resetTimeYesterdayCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitResetDateTime[0]));
        resetTimeYesterdayCalendar.set(Calendar.MINUTE, Integer.parseInt(splitResetDateTime[1]));
        resetTimeYesterdayCalendar.set(Calendar.SECOND, Integer.parseInt(splitResetDateTime[2]));

        //
        //  Logic for hour, minute second
        //
        //  If the time now is LESS then reset time we need to look back.
        //  Example of reset time is 23.59 (midnight)
        //  Example of time now maybe be 16:34
        //
        //  THEREFORE we need to look into the PAST.
        //  Otherwise if it is LATER then reset time
        //  THEREFORE we need to look into the future.
        //
        //  We need this ; 2016-11-03T23:49:47.061+05:30
        //  As ; 2016-11-03 23:49:47.061 +0530
        //
        //

        String queueDateTime = datePlusTime;

        //
        //  Tidy up the string so we can parse it into a date.
        //

        queueDateTime = queueDateTime.replace("T", " ");
        // Putting a space before a positive offset lets the split on spaces give three parts:
        // date, time and offset.
        queueDateTime = queueDateTime.replace("+", " +");

        //
        //  Second split
        //

        String[] secondSplit = queueDateTime.split(" ");
        // Removes the colon from the offset, turning +05:30 into +0530, the form that the Z
        // pattern parses.
        secondSplit[2] = secondSplit[2].replace(":", "");
        queueDateTime = secondSplit[0] + " " + secondSplit[1] + " " + secondSplit[2];

        //
        //  Parse the queue date time into a calendar to compare, with the cleaned up string.
        //

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z");
        Calendar queueDateTimeCalendar = Calendar.getInstance();

        try {
            Date queueDateTimeDate = simpleDateFormat.parse(queueDateTime);
            queueDateTimeCalendar.setTime(queueDateTimeDate);
        } catch (Exception e) {
            // The cleaned string still starts with yyyy-MM-dd, so when the full parse fails this
            // falls back to checking whether the timestamp is dated today.
            if(QueueDao.isDateTheSame(queueDateTime)) {
                return true;
            } else {
                return false;
            }
        }

        //  Look for queue items that are within the realm of the current reset time zone.
        if(now.before(resetTimeTodayCalendar)) {
            // Before today's reset, the period began at yesterday's reset, and both bounds are
            // exclusive. With reset 23:59:00 and now 16:34, an item at 22:00 yesterday is excluded
            // and one at 09:00 today is included.
            if(queueDateTimeCalendar.before(resetTimeTodayCalendar) && queueDateTimeCalendar.after(resetTimeYesterdayCalendar)) {
                return true;
            } else {
                return false;
            }
        } else {
            // At or after today's reset, the new period has just begun, so only items later than
            // that reset count. With reset 06:00:00 and now 08:00, an item at 07:00 counts and one
            // at 05:00 does not.
            if(queueDateTimeCalendar.after(resetTimeTodayCalendar)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
