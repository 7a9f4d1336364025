/*
 * Sends user feedback with this device's id to the report REST endpoint and returns the server's
 * JSON. feedback builds a new RestClient for /feedback, adds the parameters, posts them, and then
 * reads the status code and body back from that same client.
 */
package com.belrerel.orderreadyandroid.ws.rest.client;

import android.content.Context;

import com.belrerel.orderreadyandroid.enums.RequestMethod;
import com.belrerel.orderreadyandroid.util.MobileUtil;

import org.json.JSONObject;

/**
 * A 200 returns the parsed body, a 204 (no body) {"success": true}, any other status returns
 * {"error": ...}, and any exception returns null.
 */
public class ReportClient {
    /**
     * Base for report calls; feedback appends "/feedback", and the fallback error text names this
     * URL.
     */
    private static final String PATH_URL = "https://service.example/rest/report";

    private RestClient restClient;

    /**
     * Needs the Context only to read the Android device id, which is sent under the lower-case key
     * "deviceid", unlike MobileDeviceInfoClient's "deviceId".
     */
    public JSONObject feedback(Context ctx, String emailAddress, String message, String name){
        try {
            restClient = new RestClient(PATH_URL+"/feedback");

            restClient.addParam("deviceid", MobileUtil.getAndroidDeviceId(ctx));
            restClient.addParam("emailAddress", emailAddress);
            restClient.addParam("message", message);
            restClient.addParam("name", name);

            // Must finish before the response code and body are read below.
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
}
