/*
 * Keeps one device's settings as a string-valued record and persists it through
 * MobileDeviceInfoDao, which looks rows up by the deviceId column and writes them with save. The
 * static helpers share one pattern: look up the record by deviceId, create a blank instance when
 * none exists (in most of them), apply setters, then save. Each helper prints and swallows any
 * exception, and those that return a value hand back the in-memory object even when saving failed.
 * Several setters replace null with a default, so a value passed through them is not stored as
 * null. getTableStructure and SQL_DELETE_TABLE give the SQL to create and drop the backing table,
 * and formatDate reformats timestamp strings apart from any record.
 */
package com.belrerel.orderreadyandroid.core.database.entities;

import android.provider.BaseColumns;

import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.enums.ChimeEnum;
import com.belrerel.orderreadyandroid.enums.KeyboardLayout;
import com.belrerel.orderreadyandroid.enums.ViewerDesign;
import com.belrerel.orderreadyandroid.enums.ViewerShowNameAs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implementing BaseColumns brings in its _ID and _COUNT constants, but the table built by
 * getTableStructure keys rows on the id column instead.
 */
public class MobileDeviceInfo implements BaseColumns {
    /**
     * Row id; zero on a fresh instance, which is what the static helpers create when no row
     * matches the deviceId.
     */
    private int id;
    public static final String TABLE_NAME = "mobiledeviceinfo_table";

    public static final String COLUMN_NAME_ID = "id";
    /**
     * Every setting is held as a string, including flags kept as text such as "true" or "false",
     * in line with the STRING columns declared in getTableStructure.
     */
    private String countryName;
    private String services;
    private String osVersion;
    private String allowManualCall;
    private String showNameAs;
    private String phoneType;
    private String dateFormat;
    private String orderNumberFormat;
    private String orderNumberSize;
    private String keyboardLayout;

    private String design;
    private String timeFormat;
    private String timeZone;
    private String countryCode;
    /**
     * The reset flag and its time are set independently; only the flag gets a null default.
     */
    private String automaticResetQueue;
    private String automaticResetQueueTime;
    private String removalTimer;

    private String companyName;
    private String email;
    private String chime;
    /**
     * viewerCode, viewerCodeExpiration and displayDeviceId change together in updateViewerCode;
     * updateDisplaySettings sets the code and expiration but leaves displayDeviceId as it was.
     */
    private String viewerCode;
    private String viewerCodeExpiration;
    private String allowOtherDevices;
    private String voiceLanguage;

    private String suffixPhrase;
    private String prefixPhrase;
    private String language;
    private String deviceId;
    private String displayDeviceId;
    private String ipAddress;
    private String isVoiceEnable;
    private String isChimeEnable;
    private String enableDisplaySettings;
    private String announcement;
    /**
     * Read through getSync, which turns a null into "false" on first read; toString leaves this
     * field out.
     */
    private String sync;
    /**
     * Every column constant in this list also appears in the CREATE TABLE text of
     * getTableStructure; the two lists must stay in step for a column to exist in the table.
     */
    public static final String COLUMN_NAME_COUNTRY_NAME = "countryName";
    public static final String COLUMN_NAME_SERVICES = "services";
    public static final String COLUMN_NAME_OS_VERSION = "osVersion";
    public static final String COLUMN_NAME_ALLOW_MANUAL_CALL = "allowManualCall";
    public static final String COLUMN_NAME_SHOWNAME = "showNameAs";
    public static final String COLUMN_NAME_PHONETYPE = "phoneType";
    public static final String COLUMN_NAME_DATEFORMAT = "dateFormat";
    public static final String COLUMN_NAME_ORDERNUMBERFORMAT = "orderNumberFormat";
    public static final String COLUMN_NAME_ORDERNUMBERSIZE = "orderNumberSize";
    public static final String COLUMN_NAME_KEYBOARD_LAYOUT = "keyboardLayout";

    public static final String COLUMN_NAME_DESIGN = "design";
    public static final String COLUMN_NAME_TIMEFORMAT = "timeFormat";
    public static final String COLUMN_NAME_TIMEZONE = "timeZone";
    public static final String COLUMN_NAME_COUNTRY_CODE = "countryCode";
    public static final String COLUMN_NAME_RESET_QUEUE = "automaticResetQueue";
    public static final String COLUMN_NAME_RESET_QUEUE_TIME = "automaticResetQueueTime";
    public static final String COLUMN_NAME_REMOVAL_TIMER = "removalTimer";


    public static final String COLUMN_NAME_COMPANY_NAME = "companyName";
    public static final String COLUMN_NAME_EMAIL = "email";
    public static final String COLUMN_NAME_CHIME = "chime";
    public static final String COLUMN_NAME_VIEWER_EXPIRATION = "viewerCodeExpiration";
    public static final String COLUMN_NAME_VIEWER_CODE = "viewerCode";
    public static final String COLUMN_NAME_ALLOW_OTHER_DEVICES = "allowOtherDevices";
    public static final String COLUMN_NAME_VOICE_LANGUAGE = "voiceLanguage";

    public static final String COLUMN_NAME_SUFFIX = "suffixPhrase";
    public static final String COLUMN_NAME_PREFIX = "prefixPhrase";
    public static final String COLUMN_NAME_LANGUAGE = "language";
    public static final String COLUMN_NAME_DEVICE_ID = "deviceId";
    public static final String COLUMN_NAME_DISPLAY_DEVICE_ID = "displayDeviceId";
    public static final String COLUMN_NAME_IPADDRESS = "ipAddress";
    public static final String COLUMN_NAME_VOICE_ENABLED = "isVoiceEnable";
    public static final String COLUMN_NAME_CHIME_ENABLED = "isChimeEnable";
    /**
     * The only column whose name differs from its field: the column is isDisplaySettingsEnable
     * while the field is enableDisplaySettings.
     */
    public static final String COLUMN_NAME_DISPLAY_SETTINGS_ENABLED = "isDisplaySettingsEnable";
    public static final String COLUMN_NAME_ANNOUNCEMENT = "announcement";
    public static final String COLUMN_NAME_SYNC = "sync";


    /**
     * Drops the table along with every stored row; IF EXISTS makes it a no-op when the table is
     * absent.
     */
    public static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryName() { return countryName; }

    public void setCountryName(String countryName) { this.countryName = countryName; }

    public String getServices() { return services; }

    public void setServices(String services) { this.services = services; }

    public String getOsVersion() { return osVersion; }

    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public String getAllowManualCall() { return allowManualCall; }

    /**
     * A null argument becomes "false"; any other text, including values other than true or false,
     * is stored unchanged.
     */
    public void setAllowManualCall(String allowManualCall) {
        this.allowManualCall = allowManualCall == null ? "false" : allowManualCall;
    }

    public String getShowNameAs() { return showNameAs; }

    /**
     * Null falls back to the text of ViewerShowNameAs.COMPLETE.
     */
    public void setShowNameAs(String showNameAs) {
        this.showNameAs = showNameAs == null ? ViewerShowNameAs.COMPLETE.toString() : showNameAs;
    }

    public String getPhoneType() { return phoneType; }

    public void setPhoneType(String phoneType) { this.phoneType = phoneType; }

    public String getDateFormat() { return dateFormat; }

    public void setDateFormat(String dateFormat) { this.dateFormat = dateFormat; }

    public String getTimeFormat() { return timeFormat; }

    public void setTimeFormat(String timeFormat) { this.timeFormat = timeFormat; }

    public String getTimeZone() { return timeZone; }

    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getAutomaticResetQueue() { return automaticResetQueue; }

    /**
     * Null becomes "true", unlike allowManualCall and allowOtherDevices, which default to "false".
     */
    public void setAutomaticResetQueue(String automaticResetQueue) {
        this.automaticResetQueue = automaticResetQueue == null ? "true" : automaticResetQueue;
    }

    public String getAutomaticResetQueueTime() { return automaticResetQueueTime; }

    public void setAutomaticResetQueueTime(String automaticResetQueueTime) {
        this.automaticResetQueueTime = automaticResetQueueTime;
    }

    public String getRemovalTimer() { return removalTimer; }

    public void setRemovalTimer(String removalTimer) { this.removalTimer = removalTimer; }

    public String getOrderNumberFormat() {
        return orderNumberFormat;
    }

    public void setOrderNumberFormat(String orderNumberFormat) {
        this.orderNumberFormat = orderNumberFormat;
    }

    /**
     * The null fallback is computed on each read and not stored; it uses getName(), whereas the
     * setter's fallback uses toString().
     */
    public String getKeyboardLayout() {
        return keyboardLayout == null ? KeyboardLayout.NUMERIC.getName() : keyboardLayout;
    }

    public void setKeyboardLayout(String keyboardLayout) {
        this.keyboardLayout = keyboardLayout == null ? KeyboardLayout.NUMERIC.toString() : keyboardLayout;
    }

    /**
     * getter for viewer design
     */
    public ViewerDesign getViewerDesign() {
        // Resolves the stored name with Enum.valueOf, which matches constant names exactly and
        // throws IllegalArgumentException for any other text; the helpers in this class store
        // theme.name(), which valueOf accepts.
        ViewerDesign temp = ViewerDesign.valueOf(getDesign());
        if (temp == null)
            return ViewerDesign.DESIGN_1;
        return temp;
    }

    /**
     * gets theme of design
     */
    public String getDesign() {
        // Null reads as the text of DESIGN_1, so getViewerDesign has a name to resolve even before
        // any design was set; the fallback is not written back to the field.
        return design == null ? ViewerDesign.DESIGN_1.toString() : design;
    }

    /**
     * sets theme of design
     */
    public void setDesign(String design) {
        // Unlike several other settings, no null default is applied here; a null is kept and
        // getDesign substitutes DESIGN_1 on read.
        this.design = design;
    }



    public String getOrderNumberSize() {
        return orderNumberSize;
    }

    public void setOrderNumberSize(String orderNumberSize) {
        this.orderNumberSize = orderNumberSize;
    }

    public String getCompanyName() { return companyName; }

    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getChime() { return chime; }

    /**
     * Null falls back to the text of ChimeEnum.CHIME_1.
     */
    public void setChime(String chime) {
        this.chime = chime == null ? ChimeEnum.CHIME_1.toString() : chime;
    }

    public String getViewerCode() { return viewerCode; }

    public void setViewerCode(String viewerCode) { this.viewerCode = viewerCode; }

    public String getViewerCodeExpiration() { return viewerCodeExpiration; }

    public void setViewerCodeExpiration(String viewerCodeExpiration) {
        this.viewerCodeExpiration = viewerCodeExpiration;
    }

    public String getAllowOtherDevices() { return allowOtherDevices; }

    public void setAllowOtherDevices(String allowOtherDevices) {
        this.allowOtherDevices = allowOtherDevices == null ? "false" : allowOtherDevices;
    }

    public String getVoiceLanguage() { return voiceLanguage; }

    public void setVoiceLanguage(String voiceLanguage) {
        this.voiceLanguage = voiceLanguage;
    }

    /**
     * Both getter and setter map null to an empty string, so the phrase can be concatenated
     * without a null check; the same holds for prefixPhrase.
     */
    public String getSuffixPhrase() {
        return suffixPhrase == null ? "" : suffixPhrase;
    }

    public void setSuffixPhrase(String suffixPhrase) {
        this.suffixPhrase = suffixPhrase == null ? "" : suffixPhrase;
    }

    public String getPrefixPhrase() {
        return prefixPhrase == null ? "" : prefixPhrase;
    }

    public void setPrefixPhrase(String prefixPhrase) {
        this.prefixPhrase = prefixPhrase == null ? "" : prefixPhrase;
    }

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getDisplayDeviceId() {
        return displayDeviceId;
    }

    public void setDisplayDeviceId(String displayDeviceId) {
        this.displayDeviceId = displayDeviceId;
    }

    public String getIpAddress() { return ipAddress; }

    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    public String getIsVoiceEnable() { return isVoiceEnable; }

    /**
     * Null becomes "true" here and in setIsChimeEnable, so both voice and chime default to
     * enabled.
     */
    public void setIsVoiceEnable(String isVoiceEnable) {
        this.isVoiceEnable = isVoiceEnable == null ? "true" : isVoiceEnable;
    }

    public String getIsChimeEnable() { return isChimeEnable; }

    public void setIsChimeEnable(String isChimeEnable) {
        this.isChimeEnable = isChimeEnable == null ? "true" : isChimeEnable;
    }

    /**
     * No null default: toggleDisplaySettings and saveBasicInformationOfDevice pass their argument
     * straight through, null included.
     */
    public String getEnableDisplaySettings() { return enableDisplaySettings; }

    public void setEnableDisplaySettings(String enableDisplaySettings) {
        this.enableDisplaySettings = enableDisplaySettings;
    }


    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    /**
     * Unlike the other getters, this one writes back: a null sync is replaced by "false" on the
     * first read and stays so until setSync changes it; setSync itself applies no default.
     */
    public String getSync() {
        if (sync == null) {
            sync = "false";
        }
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    @Override
    public String toString() {
        // Built from the fields directly, not the getters, so read-time fallbacks do not show;
        // keyboardLayout, design and sync are left out, and allowAnnouncement is a fixed literal
        // rather than a field.
        return "MobileDeviceInfo{" +
                "id=" + id +
                ", countryName='" + countryName + '\'' +
                ", services='" + services + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", allowManualCall='" + allowManualCall + '\'' +
                ", showNameAs='" + showNameAs + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", dateFormat='" + dateFormat + '\'' +
                ", orderNumberFormat='" + orderNumberFormat + '\'' +
                ", orderNumberSize='" + orderNumberSize + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", automaticResetQueue='" + automaticResetQueue + '\'' +
                ", automaticResetQueueTime='" + automaticResetQueueTime + '\'' +
                ", removalTimer='" + removalTimer + '\'' +
                ", companyName='" + companyName + '\'' +
                ", email='" + email + '\'' +
                ", chime='" + chime + '\'' +
                ", viewerCode='" + viewerCode + '\'' +
                ", viewerCodeExpiration='" + viewerCodeExpiration + '\'' +
                ", allowOtherDevices='" + allowOtherDevices + '\'' +
                ", voiceLanguage='" + voiceLanguage + '\'' +
                ", suffixPhrase='" + suffixPhrase + '\'' +
                ", prefixPhrase='" + prefixPhrase + '\'' +
                ", language='" + language + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", displayDeviceId='" + displayDeviceId + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", isVoiceEnable='" + isVoiceEnable + '\'' +
                ", isChimeEnable='" + isChimeEnable + '\'' +
                ", allowAnnouncement='true'" +
                ", announcement='" + announcement + '\'' +
                ", enableDisplaySettings='" + enableDisplaySettings + '\'' +
                '}';
    }

/**
 * Saves the given record as it is and prints and swallows any exception, so the caller cannot tell
 * whether the write succeeded.
 */
public static void saveOrUpdateDeviceDetails(MobileDeviceInfo mobileDeviceInfoInDB)
{
    try
    {
        MobileDeviceInfoDao.save(mobileDeviceInfoInDB);
    } catch (Exception e) {
        e.printStackTrace();
    }
}
    /**
     * function to save the basic information of the device
     */
    public static MobileDeviceInfo saveBasicInformationOfDevice(String deviceId, String phoneType, String osVersion, String ipAddress, String allowManualCall, String timeZone, String automaticResetQueue, String chime, String isChimeEnable, String isVoiceEnable, String showNameAs, String companyName, String email, String language, String dateFormat, String automaticResetQueueTime, String voiceLanguage, String enableDisplaySettings, String removalTimer, String orderNumberFormat, String orderNumberSize, ViewerDesign theme) {
        // Reuses the row for deviceId when one exists, so repeat calls update it instead of adding
        // another; fields not covered by the parameters, such as countryName, keyboardLayout and
        // prefixPhrase, keep their stored values on an existing row and stay null on a new one.
        MobileDeviceInfo  mobileDeviceInfoInDB=getTheMobileDeviceDetailsBasedOn(deviceId);

        if(mobileDeviceInfoInDB==null)
        {
            mobileDeviceInfoInDB=new MobileDeviceInfo();
        }

        try {
            // The setters run in order inside the try; nulls for allowManualCall,
            // automaticResetQueue, chime, isChimeEnable, isVoiceEnable and showNameAs are replaced
            // with defaults by those setters.
            mobileDeviceInfoInDB.setDeviceId(deviceId);
            mobileDeviceInfoInDB.setPhoneType(phoneType);
            mobileDeviceInfoInDB.setOsVersion(osVersion);
            mobileDeviceInfoInDB.setIpAddress(ipAddress);
            mobileDeviceInfoInDB.setAllowManualCall(allowManualCall);
            mobileDeviceInfoInDB.setTimeZone(timeZone);
            mobileDeviceInfoInDB.setAutomaticResetQueue(automaticResetQueue);
            mobileDeviceInfoInDB.setChime(chime);
            mobileDeviceInfoInDB.setIsChimeEnable(isChimeEnable);
            mobileDeviceInfoInDB.setIsVoiceEnable(isVoiceEnable);
            mobileDeviceInfoInDB.setShowNameAs(showNameAs);
            mobileDeviceInfoInDB.setCompanyName(companyName);
            mobileDeviceInfoInDB.setEmail(email);
            mobileDeviceInfoInDB.setLanguage(language);
            mobileDeviceInfoInDB.setDateFormat(dateFormat);
            mobileDeviceInfoInDB.setOrderNumberFormat(orderNumberFormat);
            mobileDeviceInfoInDB.setOrderNumberSize(orderNumberSize);
            mobileDeviceInfoInDB.setAutomaticResetQueueTime(automaticResetQueueTime);
            mobileDeviceInfoInDB.setVoiceLanguage(voiceLanguage);
            mobileDeviceInfoInDB.setEnableDisplaySettings(enableDisplaySettings);
            mobileDeviceInfoInDB.setRemovalTimer(removalTimer);
            // A null theme throws NullPointerException here, after every earlier setter has run;
            // the catch skips save and the method still returns the partly updated, unsaved
            // object.
            mobileDeviceInfoInDB.setDesign(theme.name());


            MobileDeviceInfoDao.save(mobileDeviceInfoInDB);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mobileDeviceInfoInDB;
    }

    /**
     * this function updates the viewer code for the corresponding device
     */
    public static MobileDeviceInfo updateViewerCode(String deviceId, String viewerCode, String viewerCodeExpiration) {

        // No fallback instance here: if no row matches, mInfo is null, the first setter throws
        // NullPointerException, the catch prints it, and the method returns null without saving.
        MobileDeviceInfo mInfo = MobileDeviceInfoDao.where(MobileDeviceInfo.COLUMN_NAME_DEVICE_ID,deviceId);

        try {


            mInfo.setViewerCode(viewerCode);
            // displayDeviceId is cleared each time a viewer code is issued, so the saved row holds
            // the new code and expiration with no displayDeviceId.
            mInfo.setDisplayDeviceId(null);
            mInfo.setViewerCodeExpiration(viewerCodeExpiration);
            MobileDeviceInfoDao.save(mInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInfo;
    }


    /**
     * this function updates the phone type, OS version and viewer code for the corresponding device
     */
    public static void updateDisplaySettings(int id,String deviceId, String phoneType, String osVersion, String viewerCode, String viewerCodeExpiration) {
        // Looks the record up by deviceId only; if none matches, the first setter throws
        // NullPointerException, which is caught and printed, and nothing is saved.
        MobileDeviceInfo mInfo=MobileDeviceInfoDao.where(MobileDeviceInfo.COLUMN_NAME_DEVICE_ID,deviceId);
        try {


            mInfo.setPhoneType(phoneType);
            mInfo.setOsVersion(osVersion);
            mInfo.setViewerCode(viewerCode);
            mInfo.setViewerCodeExpiration(viewerCodeExpiration);
            MobileDeviceInfoDao.save(mInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Boolean flags are converted with String.valueOf, so true and false become "true" and
     * "false", and a null Boolean becomes the text "null", which the null-defaulting setters keep
     * because they receive a non-null string.
     */
    public static MobileDeviceInfo saveDisplaySettings(String deviceId, String viewerCode, Boolean isVoiceEnable, String voiceLanguage, String prefixPhrase, String suffixPhrase, Boolean isChimeEnable, String chime, String showNameAs, String announcement, Boolean allowOtherDevices, ViewerDesign theme) {


        MobileDeviceInfo mInfo = MobileDeviceInfoDao.where(MobileDeviceInfo.COLUMN_NAME_DEVICE_ID,deviceId);

        if(mInfo==null)
        {
            mInfo=new MobileDeviceInfo();
        }

        try {


            mInfo.setViewerCode(viewerCode);
            mInfo.setAllowOtherDevices(String.valueOf(allowOtherDevices));
            mInfo.setVoiceLanguage(voiceLanguage);
            mInfo.setPrefixPhrase(prefixPhrase);
            mInfo.setSuffixPhrase(suffixPhrase);
            mInfo.setChime(chime);
            mInfo.setIsChimeEnable(String.valueOf(isChimeEnable));
            mInfo.setIsVoiceEnable(String.valueOf(isVoiceEnable));
            mInfo.setShowNameAs(showNameAs);
            mInfo.setAnnouncement(announcement);
            // theme.name() runs after the other setters; a null theme throws here, the catch skips
            // save, and the returned object carries the new values unsaved.
            mInfo.setDesign(theme.name());

            MobileDeviceInfoDao.save(mInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInfo ;

    }

    /**
     * Stores allowSettings unchanged, null included, into enableDisplaySettings; when no row
     * matches deviceId, a new instance is saved with only this field set.
     */
    public static void toggleDisplaySettings(String deviceId, String allowSettings) {
        MobileDeviceInfo mInfo = MobileDeviceInfoDao.where(MobileDeviceInfo.COLUMN_NAME_DEVICE_ID,deviceId);

        if(mInfo==null)
        {
            mInfo=new MobileDeviceInfo();
        }
        try {

            mInfo.setEnableDisplaySettings(allowSettings);
            MobileDeviceInfoDao.save(mInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  The function returns the mobile device details based on the deviceId present in the DB
     */
    public static MobileDeviceInfo getTheMobileDeviceDetailsBasedOn(String deviceId)
    {
        // Returns whatever MobileDeviceInfoDao.where yields for the deviceId column;
        // saveBasicInformationOfDevice takes a null result here as the sign to create a new
        // record.
        return MobileDeviceInfoDao.where(MobileDeviceInfo.COLUMN_NAME_DEVICE_ID,deviceId);
    }



    /**
     * Converts a timestamp written as abbreviated month, day, comma, year and 12-hour time with an
     * AM/PM marker into day, abbreviated month and year, dropping the time part.
     */
    public static String formatDate(String timeStamp) {

        // Both formatters are created on each call and use the default locale, so month
        // abbreviations are parsed and printed in that locale's language; the yyy pattern prints
        // the full year rather than truncating it to two digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyy");
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("MMM dd, yyyy h:mm:ss aa");


        if (timeStamp != null && timeStamp != "") {
            try {
                Date myDate = timeStampFormat.parse(timeStamp);


                return dateFormat.format(myDate);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Null, empty and unparsable input all end here, returning six asterisks as a placeholder;
        // a parse exception is only printed.
        return "******";
    }

    /**
     * Builds the CREATE TABLE statement from the column constants: id is an autoincrementing
     * integer primary key, and every other column is declared STRING except orderNumberFormat,
     * which is declared VARCHAR.
     */
    public static String getTableStructure() {

        // IF NOT EXISTS makes the statement a no-op on a device that already has the table, so
        // columns added to this list reach an existing table only after SQL_DELETE_TABLE drops it.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_NAME_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ", " + COLUMN_NAME_COUNTRY_NAME + " STRING" +
                ", " + COLUMN_NAME_SERVICES + " STRING" +
                ", " + COLUMN_NAME_OS_VERSION + " STRING" +
                ", " + COLUMN_NAME_ALLOW_MANUAL_CALL + " STRING" +
                ", " + COLUMN_NAME_SHOWNAME + " STRING" +
                ", " + COLUMN_NAME_PHONETYPE + " STRING" +
                ", " + COLUMN_NAME_DATEFORMAT + " STRING" +
                ", " + COLUMN_NAME_ORDERNUMBERFORMAT + " VARCHAR" +
                ", " + COLUMN_NAME_ORDERNUMBERSIZE + " STRING" +
                ", " + COLUMN_NAME_KEYBOARD_LAYOUT + " STRING" +
                ", " + COLUMN_NAME_TIMEFORMAT + " STRING" +
                ", " + COLUMN_NAME_TIMEZONE + " STRING" +
                ", " + COLUMN_NAME_COUNTRY_CODE + " STRING" +
                ", " + COLUMN_NAME_RESET_QUEUE + " STRING" +
                ", " + COLUMN_NAME_RESET_QUEUE_TIME + " STRING" +
                ", " + COLUMN_NAME_COMPANY_NAME + " STRING" +
                ", " + COLUMN_NAME_EMAIL + " STRING" +
                ", " + COLUMN_NAME_CHIME + " STRING" +
                ", " + COLUMN_NAME_VIEWER_CODE + " STRING" +
                ", " + COLUMN_NAME_VIEWER_EXPIRATION + " STRING" +
                ", " + COLUMN_NAME_ALLOW_OTHER_DEVICES + " STRING" +
                ", " + COLUMN_NAME_VOICE_LANGUAGE + " STRING" +
                ", " + COLUMN_NAME_SUFFIX + " STRING" +
                ", " + COLUMN_NAME_PREFIX + " STRING" +
                ", " + COLUMN_NAME_LANGUAGE + " STRING" +
                ", " + COLUMN_NAME_DEVICE_ID + " STRING" +
                ", " + COLUMN_NAME_DISPLAY_DEVICE_ID + " STRING" +
                ", " + COLUMN_NAME_IPADDRESS + " STRING" +
                ", " + COLUMN_NAME_VOICE_ENABLED + " STRING" +
                ", " + COLUMN_NAME_CHIME_ENABLED + " STRING" +
                ", " + COLUMN_NAME_DISPLAY_SETTINGS_ENABLED + " STRING" +
                "," + COLUMN_NAME_ANNOUNCEMENT + " STRING" +
                "," + COLUMN_NAME_SYNC + " STRING" +
                "," + COLUMN_NAME_DESIGN + " STRING" +
                "," + COLUMN_NAME_REMOVAL_TIMER + " STRING" +
                " );";

    }


}
