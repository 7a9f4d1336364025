/*
 * Models one customer entry in a service's queue and maps it to the queue_table SQLite table
 * through column-name constants and a CREATE TABLE string. The static methods drive an entry's
 * life. enqueue builds an entry, takes the next ticket number from its Service's end number,
 * counts it in the day's Report, then saves both rows. call and noShowQueue close an entry, shift
 * higher numbers of the same service down by one and lower the service's end number.
 * Service.endNumber is the shared counter, so each of these methods reads and writes it and
 * persists the Service after the entry.
 */
package com.belrerel.orderreadyandroid.core.database.entities;

import android.provider.BaseColumns;

import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.enums.QueueEnum;

import org.joda.time.DateTime;

/**
 * BaseColumns contributes the _ID and _COUNT names, but the table built here uses its own id
 * column named by COLUMN_NAME_ID.
 */
public class Queue implements BaseColumns{

    public static final String TABLE_NAME = "queue_table";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_CNAME = "customer_name";
    public static final String COLUMN_NAME_MOBILE_NUMBER = "mobile_number";
    public static final String COLUMN_NAME_EMAIL = "email";
    public static final String COLUMN_NAME_NOTES = "notes";
    public static final String COLUMN_NAME_QUEUE_STATUS = "queue_status";
    public static final String COLUMN_NAME_NOSHOW_QUEUE_NAME = "noshow_queue";
    public static final String COLUMN_NAME_QUEUE_NUMBER = "queue_number";
    public static final String COLUMN_NAME_QUEUE_DATE = "queue_date";
    public static final String COLUMN_NAME_SERVICE_ID = "service_id";

    public static final String COLUMN_NAME_QUEUE_SYNC = "sync";
    public static final String COLUMN_NAME_QUEUE_DATETIME = "queue_date_time";
    public static final String COLUMN_NAME_QUEUE_ID = "queue_id";
    public static final String COLUMN_NAME_QUEUE_REMOVAL_TIMER = "auto_remove_timer";

    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + Queue.TABLE_NAME + ";";

    private String customerName;
    private String notes;
    private String mobileNumber;
    private String email;
    /**
     * Ticket number within its service, assigned from Service.endNumber by enqueue and lowered by
     * call and noShowQueue when a lower number is freed.
     */
    private int queueNumber;
    /**
     * Creation time in epoch milliseconds; Report.addAveWait subtracts it from the current time to
     * get the wait.
     */
    private long queueDate;
    private long service_id;
    private long id;
    private String noShowQueueName;
    private String queueStatus;
    /**
     * Holds the text of a boolean, "true" or "false", and is set only by enqueue for entries
     * created as FOR_SERVING; otherwise it stays null.
     */
    private String sync;
    /**
     * ISO-8601 text from a Joda DateTime, set by enqueue only for FOR_SERVING entries.
     */
    private String queueDateTime;
    private long autoRemoveTimer;
    /**
     * Separate from the row id; QueueLog.saveLog stores this value, not id.
     */
    private long queueId;

    public String getQueueStatus() {
        return queueStatus;
    }

    public void setQueueStatus(String queueStatus) {
        this.queueStatus = queueStatus;
    }

    public String getNoShowQueueName(){return this.noShowQueueName;}

    public void setNoShowQueueName(String noShowQueueName){this.noShowQueueName = noShowQueueName;}

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Removes every single quote from the stored number; a null number throws
     * NullPointerException.
     */
    public String getCleanMobileNumber() {
        return mobileNumber.replaceAll("'", "");
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public int getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    public long getQueueDate() {
        return queueDate;
    }

    public void setQueueDate(long queueDate) {
        this.queueDate = queueDate;
    }

    public long getService_id() {
        return service_id;
    }

    public void setService_id(long service_id) {
        this.service_id = service_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getQueueDateTime() {
        return queueDateTime;
    }

    public void setQueueDateTime(String queueDateTime) {
        this.queueDateTime = queueDateTime;
    }

    public long getQueueId() {
        return queueId;
    }

    public void setQueueId(long queueId) {
        this.queueId = queueId;
    }

    public long getAutoRemoveTimer() {
        return autoRemoveTimer;
    }

    public void setAutoRemoveTimer(long autoRemoveTimer) {
        this.autoRemoveTimer = autoRemoveTimer;
    }

    @Override
    public String toString() {
        return "Queue{" +
                "customerName='" + customerName + '\'' +
                ", notes='" + notes + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", email='" + email + '\'' +
                ", queueNumber=" + queueNumber +
                ", queueDate=" + queueDate +
                ", service_id=" + service_id +
                ", id=" + id +
                ", noShowQueueName='" + noShowQueueName + '\'' +
                ", queueStatus='" + queueStatus + '\'' +
                ", sync='" + sync + '\'' +
                ", queueDateTime='" + queueDateTime + '\'' +
                ", autoRemoveTimer='" + autoRemoveTimer + '\'' +
                ", queueId=" + queueId +
                '}';
    }

    /**
     * Builds an entry stamped with the current time, then gives it the next number of its service
     * and saves it, all within one try block. Any exception is printed and swallowed, and the
     * entry is returned either way, so the return value does not show whether it was saved.
     */
    public static Queue enqueue(String cName, String mNumber, String email, String notes, long service_id, String queue_status, boolean sync, long queueId, long autoRemoveTimer) {
        Queue queue = new QueueBuilder()
                .CustomerName(cName)
                .QueueStatus(queue_status)
                .MobileNumber(mNumber)
                .Email(email)
                .Notes(notes)
                .Service_id(service_id)
                .QueueDate(System.currentTimeMillis())
                .AutoRemoveTimer(autoRemoveTimer)
                .QueueId(queueId)
                .build();

        // The probe Service carries only the id; if the lookup yields null, the next line throws,
        // the handler prints it, and the entry comes back with queueNumber 0 and nothing saved.
        Service service = ServiceDao.find(new Service.ServiceBuilder().Id(queue.getService_id()).build());
        try {
            // An end number of 0 or below means the service has no live numbers, so numbering
            // restarts at startNumber; otherwise it grows by one. Example: start 1 and end 0 give
            // ticket 1; end 5 gives ticket 6.
            service.setEndNumber(service.getEndNumber() <= 0 ? service.getStartNumber():service.getEndNumber() + 1);
            queue.setQueueNumber(service.getEndNumber());
            // queue_status must not be null: equals on null throws after the number is set, and
            // the exception skips both saves.
            if (queue_status.equals("FOR_SERVING")){
                queue.setQueueDateTime(new DateTime().toString());
                queue.setSync(String.valueOf(sync));
            }
            // -10 is the id of the "No Show" service
            if(queue.getService_id()!=Service.noShowServiceId) {
                // Counts the entry in today's totals before it is saved; if QueueDao.save then
                // fails, the count stays raised.
                Report.addQueue(queue);
            }
            QueueDao.save(queue);
            // Saved after the entry, so a failed QueueDao.save leaves the service's stored end
            // number unchanged.
            ServiceDao.update(service);
        }catch (Exception e){
            System.out.println("***********************************");
            e.printStackTrace();
            System.out.println("***********************************");
        }
        return queue;
    }

    /**
     * Marks the entry NO_SHOW and frees its number the same way call does. Unlike call, it adds
     * the entry's wait to the day's Report even for the No Show service.
     */
    public static void noShowQueue(Queue queue, Service service){
        Report.addAveWait(queue);
        // When the entry holds the last number, only the counter drops. For example, end 1 with
        // start 1 becomes 0, and the next enqueue restarts at 1.
        if (queue.getQueueNumber() == service.getEndNumber()){
            service.setEndNumber(service.getEndNumber() <= 0 ? service.getStartNumber() : service.getEndNumber() - 1);
        }else{
            // Otherwise every entry of the service with a higher number, whatever its status,
            // moves down by one and is saved, so numbers stay contiguous. Entries 1, 2 and 3 with
            // 2 removed become 1 and 2, and end goes from 3 to 2.
            Queue[] queueList = QueueDao.where(Queue.COLUMN_NAME_SERVICE_ID, service.getId());
            for (Queue q : queueList) {
                if (q.getQueueNumber() > queue.getQueueNumber()) {
                    q.setQueueNumber(q.getQueueNumber() <= 0 ? 1 : q.getQueueNumber() - 1);
                    QueueDao.update(q);
                }
            }
            service.setEndNumber(service.getEndNumber() <= 0 ? service.getStartNumber() : service.getEndNumber() - 1);
        }
        queue.setQueueStatus(QueueEnum.NO_SHOW.toString());
        QueueDao.update(queue);
        ServiceDao.update(service);
    }

    /**
     * Marks the entry FINISHED after freeing its number and recording its wait. The caller must
     * pass the entry's own Service, since only service.getId() selects which entries are
     * renumbered.
     */
    public static void call(Queue queue, Service service){
        // Same renumbering as noShowQueue: lowering endNumber releases the entry's number, and any
        // higher numbers are shifted down first. An end of 0 or below resets to startNumber
        // instead of going negative.
        if (queue.getQueueNumber() == service.getEndNumber()){
                service.setEndNumber(service.getEndNumber() <= 0 ? service.getStartNumber() : service.getEndNumber() - 1);
        }else{
            Queue[] queueList = QueueDao.where(Queue.COLUMN_NAME_SERVICE_ID, service.getId());
            for (Queue q : queueList) {
                if (q.getQueueNumber() > queue.getQueueNumber()) {
                    q.setQueueNumber(q.getQueueNumber() <= 0 ? 1 : q.getQueueNumber() - 1);
                    QueueDao.update(q);
                }
            }
            service.setEndNumber(service.getEndNumber() <= 0 ? service.getStartNumber() : service.getEndNumber() - 1);
        }
        // Entries of the No Show service add no wait time here.
        if(queue.getService_id()!=Service.noShowServiceId) {
            Report.addAveWait(queue);
        }
        // The status is written as a literal here, while noShowQueue uses the enum value.
        queue.setQueueStatus("FINISHED");
        // Both rows are written last, after the renumbering above has already updated the other
        // entries.
        QueueDao.update(queue);
        ServiceDao.update(service);
    }

    /**
     * STRING is not a SQLite type name, so those columns get NUMERIC affinity. The mobile number
     * is TEXT, so a leading zero is kept.
     */
    public static String getTableStructure(){
        // The foreign key names service.id; SQLite enforces it only when foreign key support is
        // turned on for the connection.
        return  "CREATE TABLE IF NOT EXISTS " + Queue.TABLE_NAME + " (" +
                Queue.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                Queue.COLUMN_NAME_CNAME + " VARCHAR, " +
                Queue.COLUMN_NAME_NOSHOW_QUEUE_NAME + " STRING, " +
                Queue.COLUMN_NAME_NOTES + " TEXT, " +
                Queue.COLUMN_NAME_MOBILE_NUMBER + " TEXT, " +
                Queue.COLUMN_NAME_EMAIL + " STRING, " +
                Queue.COLUMN_NAME_QUEUE_NUMBER + " INTEGER, " +
                Queue.COLUMN_NAME_QUEUE_DATE + " INTEGER, " +
                Queue.COLUMN_NAME_SERVICE_ID + " INTEGER, " +
                Queue.COLUMN_NAME_QUEUE_STATUS + " STRING NULL, " +
                Queue.COLUMN_NAME_QUEUE_SYNC + " STRING, " +
                Queue.COLUMN_NAME_QUEUE_DATETIME + " STRING, " +
                Queue.COLUMN_NAME_QUEUE_REMOVAL_TIMER + " INTEGER, " +
                Queue.COLUMN_NAME_QUEUE_ID + " INTEGER, " +
                "FOREIGN KEY (" + Queue.COLUMN_NAME_SERVICE_ID + ") REFERENCES " + Service.TABLE_NAME + "(" + Service.COLUMN_NAME_ID + "));";
    }

    /**
     * Fills one Queue instance created with the builder. build returns that same instance each
     * time, so setter calls after build change an object already handed out. No builder method
     * exists for sync or queueDateTime.
     */
    public static class QueueBuilder{
        private Queue queue = new Queue();

        public QueueBuilder QueueStatus(String queueStatus){
            queue.setQueueStatus(queueStatus);
            return  this;
        }

        public QueueBuilder NoShowQueueName(String noShowQueueName){
            queue.setNoShowQueueName(noShowQueueName);
            return this;
        }

        public QueueBuilder CustomerName(String cName){
            queue.setCustomerName(cName);
            return  this;
        }

        public QueueBuilder Notes(String notes){
            queue.setNotes(notes);
            return  this;
        }

        public QueueBuilder MobileNumber(String mobileNumber){
            queue.setMobileNumber(mobileNumber);
            return  this;
        }

        public QueueBuilder Email(String email){
            queue.setEmail(email);
            return  this;
        }

        public QueueBuilder QueueNumber(int qNumber){
            queue.setQueueNumber(qNumber);
            return  this;
        }

        public QueueBuilder QueueDate(long qDate){
            queue.setQueueDate(qDate);
            return  this;
        }

        public QueueBuilder Service_id(long serviceId){
            queue.setService_id(serviceId);
            return  this;
        }

        public QueueBuilder Id(long id){
            queue.setId(id);
            return  this;
        }

        public QueueBuilder AutoRemoveTimer(long autoTimer){
            queue.setAutoRemoveTimer(autoTimer);
            return this;
        }

        public QueueBuilder QueueId(long qId){
            queue.setQueueId(qId);
            return  this;
        }

        public Queue build(){
            return queue;
        }
    }
}
