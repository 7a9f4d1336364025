/*
 * Describes a service whose customers draw numbered tickets, and maps it to the service table.
 * startNumber and endNumber form the ticket counter that Queue reads and writes. endNumber is the
 * last number handed out; a value of 0 or below means none are live, so the next ticket starts
 * again at startNumber. A reserved No Show service with a fixed negative id sits alongside the
 * others, and createNoShowService seeds it together with one default service.
 */
package com.belrerel.orderreadyandroid.core.database.entities;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;

public class Service{

    public static final String TABLE_NAME = "service";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_SNAME = "name";
    public static final String COLUMN_NAME_NOTES = "notes";
    public static final String COLUMN_NAME_DEFAULT_WAITING_TIME = "default_waiting_time";
    public static final String COLUMN_NAME_START_NUMBER = "start_number";
    public static final String COLUMN_NAME_END_NUMBER = "end_number";
    public static final String COLUMN_NAME_LOGO_ID = "logo_id";
    public static final String COLUMN_NAME_DISPLAY_ID = "display_id";


    public static final String SQL_DELETE_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    private long id;
    private String name;
    private String notes;
    private int defaultWaitingTime;
    private int startNumber;
    /**
     * Last ticket number issued; Queue.enqueue raises it, and Queue.call and Queue.noShowQueue
     * lower it.
     */
    private int endNumber;
    /**
     * Drawable resource id, such as R.drawable.noshowicon set below.
     */
    private int logoId;
    private String displayId;

    /**
     * The id of the No Show service. The field is public and not final.
     */
    public static long noShowServiceId = -10;
    public static String noShowServiceName = "No Show";

    /**
     * A selection flag only; the table has no column for it, and it starts false on each new
     * object.
     */
    public boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getDefaultWaitingTime() {
        return defaultWaitingTime;
    }

    public void setDefaultWaitingTime(int defaultWaitingTime) {
        this.defaultWaitingTime = defaultWaitingTime;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    /**
     * Seeds the table once. The No Show service and a default Service A are saved only when no
     * service with the No Show id is found, so later calls change nothing while that row exists.
     */
    public static void createNoShowService(){
        ServiceBuilder serviceBuilder = new ServiceBuilder();
        // The same builder, and so the same Service object, serves both the lookup and the saved
        // No Show service; the extra setters change the probe in place.
        if (ServiceDao.find(serviceBuilder.Id(noShowServiceId).build()) == null) {
            // EndNumber 0 means its first ticket will be startNumber 1. displayId is not set, so
            // it stays null.
            ServiceDao.saveNoShow(serviceBuilder.Id(noShowServiceId).Name(noShowServiceName).Notes("").DefaultWaitingTime(0).StartNumber(1).EndNumber(0).LogoID(R.drawable.noshowicon).build());
            // Service A gets a new builder and no id, so it does not share the No Show object.
            ServiceDao.save(new ServiceBuilder().Name("Service A").Notes("").DefaultWaitingTime(5).StartNumber(1).EndNumber(0).LogoID(R.drawable.service1a).build());
        }
    }

    /**
     * Unlike Queue and Report, this table declares no foreign keys; its STRING columns get NUMERIC
     * affinity in SQLite.
     */
    public static String getTableStructure(){
        return  "CREATE TABLE IF NOT EXISTS " + Service.TABLE_NAME + " (" +
                Service.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                Service.COLUMN_NAME_SNAME + " STRING, " +
                Service.COLUMN_NAME_NOTES + " TEXT, " +
                Service.COLUMN_NAME_DEFAULT_WAITING_TIME + " INTEGER, " +
                Service.COLUMN_NAME_START_NUMBER + " INTEGER, " +
                Service.COLUMN_NAME_END_NUMBER + " INTEGER, " +
                Service.COLUMN_NAME_LOGO_ID + " INTEGER, " +
                Service.COLUMN_NAME_DISPLAY_ID + " STRING );" ;
    }

    /**
     * Wraps a single Service created in the constructor. build returns that same object each time,
     * and an unset id stays 0.
     */
    public static class ServiceBuilder{
        private Service service;

        public ServiceBuilder(){
            service = new Service();
        }

        public ServiceBuilder Id(long id){
            service.setId(id);
            return this;
        }

        public ServiceBuilder Name(String name){
            service.setName(name);
            return this;
        }

        public ServiceBuilder Notes(String notes){
            service.setNotes(notes);
            return this;
        }

        public ServiceBuilder DefaultWaitingTime(int defaultWaitingTime){
            service.setDefaultWaitingTime(defaultWaitingTime);
            return this;
        }

        public ServiceBuilder StartNumber(int startNumber){
            service.setStartNumber(startNumber);
            return this;
        }

        public ServiceBuilder EndNumber(int endNumber){
            service.setEndNumber(endNumber);
            return this;
        }

        public ServiceBuilder LogoID(int logoId){
            service.setLogoId(logoId);
            return  this;
        }

        public ServiceBuilder ServiceDisplayID(String displayId){
            service.setDisplayId(displayId);
            return  this;
        }

        public Service build(){
            return service;
        }
    }
}
