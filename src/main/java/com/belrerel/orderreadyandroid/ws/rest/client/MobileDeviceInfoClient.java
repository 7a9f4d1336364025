/*
 * Sends device registration, viewer-code, settings and lookup requests to the mobile device info
 * REST endpoint and returns the server's JSON. Each public method follows one sequence: build a
 * fresh RestClient on PATH_URL plus a sub-path, add parameters, execute, then read the response
 * code and body from that same client. Device identity comes from MobileUtil using the caller's
 * Context. saveSettings also reads the service list from ServiceDao. The restClient field is
 * reassigned at the start of every call, so it refers only to the client of the most recent
 * request.
 */
package com.belrerel.orderreadyandroid.ws.rest.client;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.enums.RequestMethod;
import com.belrerel.orderreadyandroid.util.InternetUtil;
import com.belrerel.orderreadyandroid.util.MobileUtil;

import org.json.JSONObject;

/**
 * Each method builds a new RestClient for one endpoint, sends it, and returns the parsed reply
 * body on 200, or {"success": true} on a 204, which has no body. Any other status gives an object
 * holding only an "error" key. Any exception gives null.
 */
public class MobileDeviceInfoClient {
    private static final String PATH_URL = "https://service.example/rest/mobiledeviceinfo";
    /**
     * Holds the client of the latest call only; each method overwrites it before adding
     * parameters, so no parameters carry over between calls.
     */
    private RestClient restClient;

    /**
     * Registers this device by posting its id, IP address, OS release, time zone, country and
     * model to /create. The Context is needed only to read the Android device id.
     */
    public JSONObject addMobileDeviceInfo(Context ctx){
        try {
            Log.d("OJT MDIC/32","in");
            restClient = new RestClient(PATH_URL+"/create");

            restClient.addParam("deviceId", MobileUtil.getAndroidDeviceId(ctx));
            restClient.addParam("ipAddress", InternetUtil.getIPAddress(true));
            restClient.addParam("osVersion", Build.VERSION.RELEASE);
            restClient.addParam("timeZone", MobileUtil.getDeviceTimeZone());
            restClient.addParam("countryName", MobileUtil.getCountryName());
            restClient.addParam("countryCode", MobileUtil.getCountryCode());
            restClient.addParam("phoneType",  Build.MODEL);
            restClient.addParam("phoneType", Build.MODEL);
            // Sent as the fixed string "true" on every registration, not taken from any device
            // setting.
            restClient.addParam("hasMultiple", "true");

            // Must run before getResponseCode, getResponseJSON or getErrorMessage are read, since
            // those report on this request.
            restClient.execute(RequestMethod.POST);

            // Both 200 and 204 count as success and return the client's JSON as is; every other
            // code falls through to the error object.
            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to " + PATH_URL);
                return results;
            }
        } catch (Exception e) {
            System.out.println("********************************************");
            e.printStackTrace();
            System.out.println("********************************************");
        }

        // Reached only from the catch block, so callers must check for null as well as for an
        // "error" key.
        return null;
    }

    /**
     * Asks the server for a viewer code tied to this device. The services string is passed on
     * unchanged, so the caller must already have formatted it.
     */
    public JSONObject generateViewerCode(Context ctx, String services){
        try {
            restClient = new RestClient(PATH_URL+"/viewer/code/generate");

            restClient.addParam("deviceId", MobileUtil.getAndroidDeviceId(ctx));
            restClient.addParam("services", services);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to " + PATH_URL);
                return results;
            }
        } catch (Exception e) {
            System.out.println("********************************************");
            e.printStackTrace();
            System.out.println("********************************************");
        }

        return null;
    }

    /**
     * Looks up a viewer by its code. Unlike the other calls it sends no device id and needs no
     * Context.
     */
    public JSONObject findByViewerCode(String viewerCode){
        try {
            restClient = new RestClient(PATH_URL+"/viewer/code/find");

            restClient.addParam("viewerCode", viewerCode);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to " + PATH_URL);
                return results;
            }
        } catch (Exception e) {
            System.out.println("********************************************");
            e.printStackTrace();
            System.out.println("********************************************");
        }

        return null;
    }

    /**
     * Posts the full settings of this device to /settings/save, mixing fields from
     * mobileDeviceInfo with the color scheme, service codes and a logo list built from ServiceDao.
     * A null mobileDeviceInfo, order number size or viewer design throws inside the try, so the
     * method returns null and nothing is sent.
     */
    public JSONObject saveSettings(
            Context ctx,
            MobileDeviceInfo mobileDeviceInfo,
            String colorScheme,
            String serviceCodes  ){
        try {
            restClient = new RestClient(PATH_URL+"/settings/save");

            restClient.addParam("deviceId", MobileUtil.getAndroidDeviceId(ctx));
            restClient.addParam("companyName", mobileDeviceInfo.getCompanyName());
            restClient.addParam("email", mobileDeviceInfo.getEmail());
            restClient.addParam("language", mobileDeviceInfo.getLanguage());
            restClient.addParam("dateFormat", mobileDeviceInfo.getDateFormat());
            // The order number size is upper-cased before sending, e.g. "small" is sent as
            // "SMALL".
            restClient.addParam("orderNumberSize", mobileDeviceInfo.getOrderNumberSize().toUpperCase());
            restClient.addParam("timeFormat", mobileDeviceInfo.getTimeFormat());
            restClient.addParam("allowManualCall", mobileDeviceInfo.getAllowManualCall());
            // String.valueOf turns non-string settings into text, e.g. a true flag is sent as
            // "true".
            restClient.addParam("automaticResetQueue", String.valueOf(mobileDeviceInfo.getAutomaticResetQueue()));
            restClient.addParam("automaticResetQueueTime", mobileDeviceInfo.getAutomaticResetQueueTime());
            restClient.addParam("voiceLanguage", mobileDeviceInfo.getVoiceLanguage());
            restClient.addParam("textToSpeechVoice", mobileDeviceInfo.getVoiceLanguage());
            restClient.addParam("prefixPhrase", mobileDeviceInfo.getPrefixPhrase());
            restClient.addParam("suffixPhrase", mobileDeviceInfo.getSuffixPhrase());
            restClient.addParam("chime", mobileDeviceInfo.getChime());
            restClient.addParam("showNameAs", mobileDeviceInfo.getShowNameAs());
            restClient.addParam("isVoiceEnable", String.valueOf(mobileDeviceInfo.getIsVoiceEnable()));
            restClient.addParam("isChimeEnable", String.valueOf(mobileDeviceInfo.getIsChimeEnable()));
            restClient.addParam("allowOtherDevices", String.valueOf(mobileDeviceInfo.getAllowOtherDevices()));
            // Sent as the fixed string "true" here, while QueueClient.syncQueue sends "false" for
            // the same key.
            restClient.addParam("allowAnnouncement", "true");

            // Starts empty, so an empty service array sends an empty "logos" value.
            String displayIds = "";

            // Service list read from ServiceDao; its display ids feed the "logos" parameter below.
            Service[] services = ServiceDao.getAllServicesWithoutNoShow();


            //added displayIds
            for (int i = 0; i <= services.length-1; i++) {
                // Services whose name equals "No Show", ignoring case, add nothing. A null name
                // throws and makes the method return null.
                if(!services[i].getName().equalsIgnoreCase("No Show")){

                    // A missing display id is replaced by the fixed value "f007", so each kept
                    // service still takes one slot in the list.
                    if(services[i].getDisplayId() == null){
                        displayIds += "f007";
                    }else{
                        displayIds += services[i].getDisplayId();
                    }

                    // The separator goes after every index except the last, which keeps it off the
                    // end of the string.
                    if(i != services.length-1){
                        displayIds += "~,~";
                    }
                }
            }

            restClient.addParam("logos", displayIds);
            // A null or empty announcement is replaced by the built-in default text, so the server
            // always receives a non-empty announcement.
            if(mobileDeviceInfo.getAnnouncement() == null || mobileDeviceInfo.getAnnouncement().toString().isEmpty()){
                //pass default
                 restClient.addParam("announcement", "Notify and alert your customers once their Orders are ready. " +
                         "No need to shout out the order numbers and " +
                         "muche better than using electronic pagers!");
            }else{
                restClient.addParam("announcement", String.valueOf(mobileDeviceInfo.getAnnouncement()));
            }
            // The colorScheme key is left out entirely when null, rather than sent empty.
            if(colorScheme != null){
                restClient.addParam("colorScheme", colorScheme);
            }
            // Sends the enum constant's name, so renaming a constant changes the value the server
            // receives.
            restClient.addParam("viewerDesign", mobileDeviceInfo.getViewerDesign().name());
            restClient.addParam("services", serviceCodes);
            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to " + PATH_URL);
                return results;
            }
        } catch (Exception e) {
            System.out.println("********************************************");
            e.printStackTrace();
            System.out.println("********************************************");
        }

        return null;
    }

    /**
     * Fetches the list of voice languages with a GET that carries no parameters.
     */
    public JSONObject getVoiceLanguages(){
        try {
            restClient = new RestClient(PATH_URL+"/voice/languages");

            restClient.execute(RequestMethod.GET);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to " + PATH_URL);
                return results;
            }
        } catch (Exception e) {
            System.out.println("********************************************");
            e.printStackTrace();
            System.out.println("********************************************");
        }

        return null;
    }

    /**
     * viewerId is appended to the URL path as given, so a null id produces the segment "null".
     */
    public JSONObject getActiveViewer(String viewerId){
        try {
            restClient = new RestClient(PATH_URL+"/viewer/active/"+viewerId);

            restClient.execute(RequestMethod.GET);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to " + PATH_URL);
                return results;
            }
        } catch (Exception e) {
            System.out.println("********************************************");
            e.printStackTrace();
            System.out.println("********************************************");
        }

        return null;
    }
}
