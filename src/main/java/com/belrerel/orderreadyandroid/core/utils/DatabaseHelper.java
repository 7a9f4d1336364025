/*
 * Builds the app's SQLite database and moves older installs to the current schema. initializeDB
 * keeps one shared instance, created from the application context, and getReadDatabase and
 * getWriteDatabase read that static field, so initializeDB must run first or they throw a
 * NullPointerException. A fresh install runs onCreate, which executes the five table statements.
 * onUpgrade either drops and rebuilds the tables for versions below 8, or runs the version
 * migrations in order. Each migration that adds a column first checks isColumnExisting, so a
 * column that is already there is skipped instead of failing the ALTER.
 */
package com.belrerel.orderreadyandroid.core.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.QueueLog;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this triggers onUpgrade on existing installs. Each step needs a case for the
     * previous version, e.g. 17 to 18 runs only version17upgrade.
     */
    public static final int DATABASE_VERSION = 18;
    public static final String DATABASE_NAME = "queue_app.db";

    /**
     * Holds the single instance handed out by initializeDB; it stays null until that method is
     * first called.
     */
    public static DatabaseHelper databaseHelper;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. The application
     * context is used so the instance does not hold on to a caller's activity.
     */
    public static synchronized DatabaseHelper initializeDB(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return databaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Service.getTableStructure());
        db.execSQL(Queue.getTableStructure());
        db.execSQL(Report.getTableStructure());
        db.execSQL(MobileDeviceInfo.getTableStructure());
        db.execSQL(QueueLog.getTableStructure());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For versions below 8 the three listed tables are dropped and onCreate runs again. The
        // switch below has no case under 8, so none of the later migrations run after the rebuild.
        if (oldVersion < 8) {
            db.execSQL("DROP TABLE IF EXISTS service;");
            db.execSQL("DROP TABLE IF EXISTS queue_table;");
            db.execSQL("DROP TABLE IF EXISTS records_table;");
            onCreate(db);
        }

        // Each case falls through so every later migration runs as well
        switch (oldVersion) {
            case 8: version8upgrade(db);
            case 9: version9upgrade(db);
            case 10: version10upgrade(db);
            case 11: version11upgrade(db);
            case 12: version12upgrade(db);
            case 13: version13upgrade(db);
            case 14: version14upgrade(db);
            case 15: version15upgrade(db);
            case 16: version16upgrade(db);
            case 17: version17upgrade(db);
        }
    }

    /**
     * Finds out whether a column exists by selecting it and closing the cursor at once. If the
     * query throws, for example because the column or the table is missing, the exception is
     * printed and false is returned.
     */
    private static boolean isColumnExisting(SQLiteDatabase sqLiteDatabase, String tableName, String columnName) {
        try {
            sqLiteDatabase.rawQuery("SELECT " + columnName + " FROM " + tableName, null).close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void version8upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "queue_table", "queue_status")) {
            db.execSQL("ALTER TABLE queue_table ADD COLUMN " + "queue_status" + " STRING");
        }
    }

    private void version9upgrade(SQLiteDatabase db) {
        // Runs the same create statement that onCreate uses, so the device-info table first
        // appears at this step.
        db.execSQL(MobileDeviceInfo.getTableStructure());
    }

    private void version10upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "queue_table", "queue_date_time")) {
            db.execSQL("ALTER TABLE queue_table ADD COLUMN " + "queue_date_time" + " STRING");
        }
        if (!isColumnExisting(db, "queue_table", "sync")) {
            db.execSQL("ALTER TABLE queue_table ADD COLUMN " + "sync" + " STRING");
        }
        // Adds the queue log table after the two new queue columns.
        db.execSQL(QueueLog.getTableStructure());
    }

    private void version11upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "queue_table", "queue_id")) {
            db.execSQL("ALTER TABLE queue_table ADD COLUMN " + "queue_id" + " INTEGER");
        }
    }

    private void version12upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "mobiledeviceinfo_table", "allowOtherDevices")) {
            db.execSQL("ALTER TABLE mobiledeviceinfo_table ADD COLUMN " + "allowOtherDevices" + " STRING");
        }
    }

    private void version13upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "mobiledeviceinfo_table", "displayDeviceId")) {
            db.execSQL("ALTER TABLE mobiledeviceinfo_table ADD COLUMN " + "displayDeviceId" + " STRING");
        }
    }

    private void version14upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "mobiledeviceinfo_table", "keyboardLayout")) {
            db.execSQL("ALTER TABLE mobiledeviceinfo_table ADD COLUMN " + "keyboardLayout" + " STRING");
        }
    }

    private void version15upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "mobiledeviceinfo_table", "design")) {
            db.execSQL("ALTER TABLE mobiledeviceinfo_table ADD COLUMN " + "design" + " STRING");
        }
    }

    private void version16upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "mobiledeviceinfo_table", "email")) {
            db.execSQL("ALTER TABLE mobiledeviceinfo_table ADD COLUMN " + "email" + " STRING");
        }
    }

    private void version17upgrade(SQLiteDatabase db) {
        if (!isColumnExisting(db, "mobiledeviceinfo_table", "removalTimer")) {
            db.execSQL("ALTER TABLE mobiledeviceinfo_table ADD COLUMN " + "removalTimer" + " STRING");
        }
    }

    public static SQLiteDatabase getReadDatabase() {
        // Uses the shared instance, so initializeDB must have run before this.
        return databaseHelper.getReadableDatabase();
    }

    public static SQLiteDatabase getWriteDatabase() {
        return databaseHelper.getWritableDatabase();
    }

}
