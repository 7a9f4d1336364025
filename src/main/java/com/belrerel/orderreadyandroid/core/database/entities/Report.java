/*
 * Keeps per-day, per-service counters in records_table: how many entries were enqueued and the
 * summed wait of entries that were served or marked no-show. addQueue and addAveWait share one
 * lookup pattern. They read today's rows by day, month and year, pick the one for the entry's
 * service, create and save a fresh row if none exists, then update it with the new value. Day and
 * month come from java.util.Calendar, whose months run from 0 for January, so stored months are
 * zero-based.
 */
package com.belrerel.orderreadyandroid.core.database.entities;

import com.belrerel.orderreadyandroid.core.database.dao.ReportDao;

import java.util.Calendar;

public class Report {
    public static final String TABLE_NAME = "records_table";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_DAY = "day";
    public static final String COLUMN_NAME_MONTH = "month";
    public static final String COLUMN_NAME_YEAR = "year";
    public static final String COLUMN_NAME_TOTAL = "total";
    public static final String COLUMN_NAME_SUM_AVE_WAIT = "ave_waiting";
    public static final String COLUMN_NAME_SERVICE_ID = "service_id";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    private long id;
    private int day;
    private int month;
    private int year;
    private int total;
    private long sumWaitTime;
    private long serviceId;

    /**
     * A row for today: id starts at -1 rather than a real row id, both counters start at 0, and
     * serviceId stays 0 until set.
     */
    public Report(){
        id = -1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        this.day = calendar.get(Calendar.DATE);
        this.month = calendar.get(Calendar.MONTH);
        this.year = calendar.get(Calendar.YEAR);
        this.total = 0;
        this.sumWaitTime = 0;
    }

    /**
     * Copies every builder field. Fields never set on the builder are 0, so unlike the no-arg
     * constructor, id is 0 and no date is filled in.
     */
    public Report(ReportBuilder reportBuilder){
        setId(reportBuilder.id);
        setDay(reportBuilder.day);
        setMonth(reportBuilder.month);
        setYear(reportBuilder.year);
        setTotal(reportBuilder.total);
        setSumWaitTime(reportBuilder.sumWaitTime);
        setServiceId(reportBuilder.serviceId);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getSumWaitTime() {
        return sumWaitTime;
    }

    public void setSumWaitTime(long sumWaitTime) {
        this.sumWaitTime = sumWaitTime;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long service_id) {
        this.serviceId = service_id;
    }

    /**
     * Passes the three values as text matched against day, month and year; the month must be
     * zero-based like Calendar.MONTH to match rows written here.
     */
    public static Report[] getByDates(int day, int month, int year){
        return ReportDao.where(
                new String[]{
                        COLUMN_NAME_DAY,
                        COLUMN_NAME_MONTH,
                        COLUMN_NAME_YEAR
                },
                new String[]{
                        Integer.toString(day),
                        Integer.toString(month),
                        Integer.toString(year)
                });
    }

    /**
     * Adds one to today's total for the entry's service; the date comes from the clock at call
     * time, not from the entry.
     */
    public static void addQueue(Queue queue){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Report[] records = Report.getByDates(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        Report record = null;
        if (records.length > 0) {
            for (Report r : records) {
                if (r.getServiceId() == queue.getService_id()) {
                    record = r;
                    break;
                }
            }
        }
        // No row exists yet for this service today, so one is created and saved with total 0, then
        // raised to 1 by the update below.
        if (record == null){
            record = new Report();
            record.setServiceId(queue.getService_id());
            ReportDao.save(record);
        }
        int cTotal = record.getTotal();
        // Pre-increment, so the stored total is the old value plus one; for example, 4 becomes 5.
        record.setTotal(++cTotal);
        ReportDao.update(record);
    }

    /**
     * Adds the time the entry has waited, in milliseconds, to today's running sum; the ave_waiting
     * column holds that sum, not an average.
     */
    public static void addAveWait(Queue queue){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Report[] records = Report.getByDates(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        Report record = null;
        if (records.length > 0) {
            for (Report r : records) {
                if (r.getServiceId() == queue.getService_id()) {
                    record = r;
                    break;
                }
            }
        }
        if (record == null){
            record = new Report();
            record.setServiceId(queue.getService_id());
            ReportDao.save(record);
        }
        long cWaitTime = record.getSumWaitTime();
        // Example: a queueDate 300000 ms before now adds 300000 to the sum. An entry queued before
        // midnight and closed after it counts toward the new day's row.
        long waitTime = System.currentTimeMillis() - queue.getQueueDate();
        record.setSumWaitTime(cWaitTime += waitTime);
        ReportDao.update(record);
    }

    public static String getTableStructure(){
        // LONG is not a SQLite type name and gets NUMERIC affinity, which still stores whole
        // numbers as 64-bit integers.
        return  "CREATE TABLE IF NOT EXISTS " + Report.TABLE_NAME + " (" +
                Report.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                Report.COLUMN_NAME_DAY + " INTEGER, " +
                Report.COLUMN_NAME_MONTH + " INTEGER, " +
                Report.COLUMN_NAME_YEAR + " INTEGER, " +
                Report.COLUMN_NAME_TOTAL + " INTEGER, " +
                Report.COLUMN_NAME_SUM_AVE_WAIT + " LONG, " +
                Report.COLUMN_NAME_SERVICE_ID + " LONG, " +
                "FOREIGN KEY (" + Report.COLUMN_NAME_SERVICE_ID + ") REFERENCES " + Service.TABLE_NAME + "(" + Service.COLUMN_NAME_ID + "));";

    }

    /**
     * Unlike the Queue and Service builders, build creates a new Report from the builder's current
     * values on each call.
     */
    public static class ReportBuilder {
        private long id;
        private int day;
        private int month;
        private int year;
        private int total;
        private long sumWaitTime;
        private long serviceId;

        public ReportBuilder id (long id){
            this.id = id;
            return this;
        }

        public ReportBuilder day(int day){
            this.day = day;
            return this;
        }

        public ReportBuilder month(int month){
            this.month = month;
            return this;
        }

        public ReportBuilder year(int year){
            this.year = year;
            return this;
        }

        public ReportBuilder total(int total){
            this.total = total;
            return this;
        }

        public ReportBuilder sumWaitTime(long sumWaitTime){
            this.sumWaitTime = sumWaitTime;
            return this;
        }

        public ReportBuilder serviceId(long service_id){
            this.serviceId = service_id;
            return  this;
        }

        public Report build(){
            return new Report(this);
        }
    }
}
