/*
 * Builds MobileDeviceInfo objects from three sources: a set of loose values, the first row of a
 * database Cursor, and a JSON response whose settings sit under a "bean" object. The cursor and
 * JSON paths copy settings by name into setters as strings, with only the id parsed to an integer.
 * They differ on failure: the cursor path catches errors and returns what it filled so far, while
 * the JSON path throws. Each call makes a new object, and no state is shared between calls.
 */
package com.belrerel.orderreadyandroid.util;

import android.database.Cursor;

import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DataWrapper{


    // The arguments are currently ignored; an empty object is returned.
    public static MobileDeviceInfo translateVariablestoMobileDeviceObject(
            int id,
            String countryName,
            String services,
            String removalTimer,
            String removalTimerTime,
            String osVersion) {
        
        return new MobileDeviceInfo();
    }



    /**
     * Reads settings from the cursor's first row only. Each column is matched by its exact,
     * case-sensitive name, so the column order in the query does not matter. Columns with other
     * names are skipped, and settings with no column keep their default.
     */
    public static MobileDeviceInfo translateCursortoMobileDeviceObject(Cursor cursor) {

        MobileDeviceInfo mdi = new MobileDeviceInfo();
        // moveToFirst returns false for an empty result; the new, unfilled object is then returned
        // rather than null.
        if (cursor.moveToFirst()) {
            try {
                for (int i = 0; i < cursor.getColumnCount(); i++){
                    if(cursor.getColumnName(i).equals("id")){
                        // The id arrives as text and is parsed, so "42" becomes 42. A null or
                        // non-numeric value throws; the catch below absorbs it, and the later
                        // columns are left unread.
                        mdi.setId(Integer.parseInt(cursor.getString(i)));
                    }else if(cursor.getColumnName(i).equals("countryName")){
                        mdi.setCountryName(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("services")){
                        mdi.setServices(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("osVersion")){
                        mdi.setOsVersion(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("allowManualCall")){
                        mdi.setAllowManualCall(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("showNameAs")){
                        mdi.setShowNameAs(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("phoneType")){
                        mdi.setPhoneType(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("dateFormat")){
                        mdi.setDateFormat(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("orderNumberFormat")){
                        mdi.setOrderNumberFormat(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("orderNumberSize")){
                        mdi.setOrderNumberSize(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("keyboardLayout")){
                        mdi.setKeyboardLayout(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("timeFormat")){
                        mdi.setTimeFormat(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("timeZone")){
                        mdi.setTimeZone(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("countryCode")){
                        mdi.setCountryCode(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("automaticResetQueue")){
                        mdi.setAutomaticResetQueue(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("automaticResetQueueTime")){
                        mdi.setAutomaticResetQueueTime(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("companyName")){
                        mdi.setCompanyName(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("email")){
                        mdi.setEmail(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("chime")){
                        mdi.setChime(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("viewerCode")){
                        mdi.setViewerCode(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("viewerCodeExpiration")){
                        mdi.setViewerCodeExpiration(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("allowOtherDevices")){
                        mdi.setAllowOtherDevices(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("voiceLanguage")){
                        mdi.setVoiceLanguage(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("suffixPhrase")){
                        mdi.setSuffixPhrase(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("prefixPhrase")){
                        mdi.setPrefixPhrase(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("language")){
                        mdi.setLanguage(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("deviceId")){
                        mdi.setDeviceId(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("displayDeviceId")){
                        mdi.setDisplayDeviceId(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("ipAddress")){
                        mdi.setIpAddress(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("isVoiceEnable")){
                        mdi.setIsVoiceEnable(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("isChimeEnable")){
                        mdi.setIsChimeEnable(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("isDisplaySettingsEnable")){
                        // The column name and the setter name differ here: the
                        // isDisplaySettingsEnable column fills the enable-display-settings
                        // property.
                        mdi.setEnableDisplaySettings(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("announcement")){
                        mdi.setAnnouncement(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("sync")){
                        mdi.setSync(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("design")){
                        mdi.setDesign(cursor.getString(i));
                    }else if(cursor.getColumnName(i).equals("removalTimer")){
                        mdi.setRemovalTimer(cursor.getString(i));
                    }
                }
            }catch(Exception ex){
                // Any exception, whether from parsing or from reading a column, only prints its
                // stack trace. The partly filled object is still returned, so a read that fails
                // part-way still yields an object.
                ex.printStackTrace();
            }
        }
        return mdi;
    }

    /**
     * Unlike the cursor path, every key listed here must be present: a missing key or a missing
     * "bean" object raises JSONException to the caller. Settings not read here keep the values a
     * new MobileDeviceInfo starts with: keyboardLayout, displayDeviceId, the display-settings
     * flag, sync and design.
     */
    public static MobileDeviceInfo translateJSONtoMobileDeviceObject(
            JSONObject json) throws JSONException {

        MobileDeviceInfo mdi = new MobileDeviceInfo();

        JSONObject j = json.getJSONObject("bean");

        // parseInt throws NumberFormatException for a non-numeric id. That exception is unchecked,
        // so it reaches the caller even though the throws clause names only JSONException.
        mdi.setId(Integer.parseInt(j.getString("id")));
        mdi.setCountryName(j.getString("countryName"));
        mdi.setServices(j.getString("services"));
        mdi.setOsVersion(j.getString("osVersion"));
        mdi.setAllowManualCall(j.getString("allowManualCall"));
        mdi.setRemovalTimer(j.getString("removalTimer"));
        mdi.setShowNameAs(j.getString("showNameAs"));
        mdi.setPhoneType(j.getString("phoneType"));
        mdi.setDateFormat(j.getString("dateFormat"));
        mdi.setOrderNumberFormat(j.getString("orderNumberFormat"));
        mdi.setOrderNumberSize(j.getString("orderNumberSize"));
        mdi.setTimeFormat(j.getString("timeFormat"));
        mdi.setTimeZone(j.getString("timeZone"));
        mdi.setCountryCode(j.getString("countryCode"));
        mdi.setAutomaticResetQueue(j.getString("automaticResetQueue"));
        mdi.setAutomaticResetQueueTime(j.getString("automaticResetQueueTime"));
        mdi.setCompanyName(j.getString("companyName"));
        mdi.setEmail(j.getString("email"));
        mdi.setChime(j.getString("chime"));
        mdi.setViewerCode(j.getString("viewerCode"));
        mdi.setViewerCodeExpiration(j.getString("viewerCodeExpiration"));
        mdi.setAllowOtherDevices(j.getString("allowOtherDevices"));
        mdi.setVoiceLanguage(j.getString("voiceLanguage"));
        mdi.setSuffixPhrase(j.getString("suffixPhrase"));
        mdi.setPrefixPhrase(j.getString("prefixPhrase"));
        mdi.setLanguage(j.getString("language"));
        mdi.setDeviceId(j.getString("deviceId"));
        mdi.setIpAddress(j.getString("ipAddress"));
        mdi.setIsChimeEnable(j.getString("isChimeEnable"));
        mdi.setIsVoiceEnable(j.getString("isVoiceEnable"));
        mdi.setAnnouncement(j.getString("announcement"));

        return mdi;


    }

}
