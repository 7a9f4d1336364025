package com.belrerel.orderreadyandroid.core.database.entities;

import com.belrerel.orderreadyandroid.core.database.dao.QueueLogDao;
import com.belrerel.orderreadyandroid.enums.QueueLogType;

// Records a typed, timestamped event for a queue entry
public class QueueLog{

    public static final String TABLE_NAME = "queue_log_table";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_LOG_DATE = "log_date";
    public static final String COLUMN_NAME_LOG_TYPE = "log_type";
    public static final String COLUMN_NAME_QUEUE_ID = "queue_id";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    private QueueLogType logType;
    private String logDateTime;
    private long queue_id;


    public QueueLogType getLogType() {
        return logType;
    }

    public void setLogType(QueueLogType logType) {
        this.logType = logType;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public long getQueue_id() {
        return queue_id;
    }

    public void setQueue_id(long queue_id) {
        this.queue_id = queue_id;
    }

    @Override
    public String toString() {
        return "QueueLog{" +
                "logType=" + logType +
                ", logDateTime='" + logDateTime + '\'' +
                ", queue_id=" + queue_id +
                '}';
    }

    /**
     * The date is stored as given, with no parsing, and the queue link comes from
     * queue.getQueueId(). A null queue throws NullPointerException before anything is saved.
     */
    public static void saveLog(QueueLogType logType,String logDate, Queue queue) {
        QueueLog queueLog = new QueueLog();
        queueLog.setLogType(logType);
        queueLog.setLogDateTime(logDate);
        queueLog.setQueue_id(queue.getQueueId());
        QueueLogDao.save(queueLog);
    }

    /**
     * queue_id is declared STRING, which SQLite gives NUMERIC affinity, so numeric ids are kept as
     * integers.
     */
    public static String getTableStructure(){
        return  "CREATE TABLE IF NOT EXISTS " + QueueLog.TABLE_NAME + " (" +
                QueueLog.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                QueueLog.COLUMN_NAME_LOG_TYPE + " STRING, " +
                QueueLog.COLUMN_NAME_LOG_DATE + " STRING, " +
                QueueLog.COLUMN_NAME_QUEUE_ID + " STRING, " +
                "FOREIGN KEY (" + QueueLog.COLUMN_NAME_QUEUE_ID + ") REFERENCES " + Queue.TABLE_NAME + "(" + Queue.COLUMN_NAME_ID + "));";

    }
}
