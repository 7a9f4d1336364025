/*
 * Sends order queue actions (create, call, call again, recall, finish, no-show, delete and bulk
 * sync) to the queue REST endpoint and returns the server's JSON. Each method builds a new
 * RestClient on PATH_URL plus an action path, adds the ids of the queue entry, service, site, user
 * and device, executes a POST and reads the result back from that client. Most calls share the
 * same parameter set, so the server tells them apart by endpoint path alone. syncQueue is the one
 * call that sends a request body instead of only named parameters.
 */
package com.belrerel.orderreadyandroid.ws.rest.client;

import android.util.Log;

import com.belrerel.orderreadyandroid.enums.RequestMethod;
import com.belrerel.orderreadyandroid.util.InternetUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Same contract as the other clients: the parsed body on 200, {"success": true} on a 204 (no
 * body), {"error": ...} on any other status, and null when anything throws. The fallback error text names the host, not PATH_URL.
 */
public class QueueClient {
    /**
     * Base for every queue action; each method appends a path such as "/call" or "/noshow".
     */
    private static final String PATH_URL = "https://service.example/rest/queue";
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static String uniqueID = null;

    /**
     * Replaced at the start of every call, so it holds only the most recent request's client.
     */
    private RestClient restClient;

    public QueueClient() {

    }

    /**
     * Creates a queue entry for a customer. The parameter keys are mostly lower case ("userid",
     * "servicename", "mobilenumber") but "serviceId" and "customerName" are camel case; the server
     * matches keys exactly, so they must stay as written.
     */
    public JSONObject addQueue(
            String serviceId,
            String userId,
            String mobileNumber,
            String siteCode,
            String customerName,
            String notes,
            String deviceId,
            String queueid,
            String serviceName,
            String displayDeviceId) {
        try {

            restClient = new RestClient(PATH_URL + "/create");
            restClient.addParam("serviceId", serviceId);
            restClient.addParam("userid", userId);
            restClient.addParam("servicename", serviceName);
            restClient.addParam("customerName", customerName);
            restClient.addParam("mobilenumber", mobileNumber);
            restClient.addParam("notes", notes);
            restClient.addParam("deviceid", deviceId);
            restClient.addParam("sitecode", siteCode);
            restClient.addParam("queueid", queueid);
            // isNotBlank is false for null, empty and whitespace-only strings, so a
            // displayDeviceId of "  " makes the request send deviceId as "displaydeviceid"
            // instead.
            if(StringUtils.isNotBlank(displayDeviceId)) {
                restClient.addParam("displaydeviceid", displayDeviceId);
            }else{
                restClient.addParam("displaydeviceid", deviceId);
            }

            // Must complete before the response code and body below are read from the same client.
            restClient.execute(RequestMethod.POST);

            // 200 and 204 both count as success and return the client's JSON; any other code
            // yields the error object.
            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();

            } else {
                JSONObject results = new JSONObject();
                // Falls back to a fixed host message when the client gives no error message of its
                // own.
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }

        } catch (Exception e) {

            System.out.println("****************************************************");

            e.printStackTrace();

            System.out.println("****************************************************");

        }

        return null;
    }

    /**
     * Calls the given queue entry; it sends the same five values as callQueueAgain and
     * recallQueue, which differ only in the endpoint path.
     */
    public JSONObject callQueue(String queueid, String serviceName, String userId, String siteCode, String deviceId) {
        try {

            restClient = new RestClient(PATH_URL + "/call");
            restClient.addParam("queueid", queueid);
            restClient.addParam("servicename", serviceName );
            restClient.addParam("deviceid", deviceId);
            restClient.addParam("sitecode", siteCode);
            restClient.addParam("userid", userId);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();

            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }

        } catch (Exception e) {

            System.out.println("****************************************************");

            e.printStackTrace();

            System.out.println("****************************************************");

        }

        return null;
    }

    /**
     * Repeats the call for an entry through /callagain and logs the service name first.
     */
    public JSONObject callQueueAgain(String queueid, String serviceName, String userId, String siteCode, String deviceId) {
        try {
            Log.d("OJT QueueClient", "callQueueAgain() on: "+serviceName);
            restClient = new RestClient(PATH_URL + "/callagain");
            restClient.addParam("queueid", queueid);
            restClient.addParam("servicename", serviceName);
            restClient.addParam("deviceid", deviceId);
            restClient.addParam("sitecode", siteCode);
            restClient.addParam("userid", userId);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();

            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }

        } catch (Exception e) {

            System.out.println("****************************************************");

            e.printStackTrace();

            System.out.println("****************************************************");

        }

        return null;
    }

    /**
     * Recalls a queue entry through /recall with the same five parameters as callQueue.
     */
    public JSONObject recallQueue(String queueid, String serviceName, String userId, String siteCode, String deviceId) {
        try {

            restClient = new RestClient(PATH_URL + "/recall");
            restClient.addParam("queueid", queueid);
            restClient.addParam("servicename", serviceName);
            restClient.addParam("deviceid", deviceId);
            restClient.addParam("sitecode", siteCode);
            restClient.addParam("userid", userId);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();

            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }

        } catch (Exception e) {

            System.out.println("****************************************************");

            e.printStackTrace();

            System.out.println("****************************************************");

        }

        return null;
    }

    /**
     * Finishes by service, user, site and device only; unlike the other single-entry actions it
     * sends no queue id.
     */
    public JSONObject finishQueue(String serviceName, String userId, String siteCode, String deviceId) {

        try {
            restClient = new RestClient(PATH_URL + "/finish");
            restClient.addParam("servicename", serviceName);
            restClient.addParam("deviceid", deviceId);
            restClient.addParam("sitecode", siteCode);
            restClient.addParam("userid", userId);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }
        } catch (Exception e) {
            System.out.println("****************************************************");
            e.printStackTrace();
            System.out.println("****************************************************");
        }
        return null;
    }

    /**
     * Marks the given entry as a no-show through /noshow.
     */
    public JSONObject noShowQueue(String queueId, String serviceName, String userId, String siteCode, String deviceId) {

        try {
            restClient = new RestClient(PATH_URL + "/noshow");
            restClient.addParam("servicename", serviceName);
            restClient.addParam("deviceid", deviceId);
            restClient.addParam("sitecode", siteCode);
            restClient.addParam("queueid", queueId);
            restClient.addParam("userid", userId);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }
        } catch (Exception e) {
            System.out.println("****************************************************");
            e.printStackTrace();
            System.out.println("****************************************************");
        }
        return null;
    }

    /**
     * Sends a caller-built JSON string to /sync in one request.
     */
    public JSONObject syncQueue(String syncJsonStr) {
        // Runs before the try block, so it happens on every call and anything it throws reaches
        // the caller instead of becoming a null return.
        InternetUtil.disableStrictMode();
        try {
            restClient = new RestClient(PATH_URL + "/sync");
            restClient.addParam("allowAnnouncement", "false");
            // Sends syncJsonStr as the request body together with the "allowAnnouncement"
            // parameter set to "false".
            restClient.execute(RequestMethod.POST, syncJsonStr);
            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }
        } catch (Exception e) {
            System.out.println("****************************************************");
            e.printStackTrace();
            System.out.println("****************************************************");
        }
        return null;
    }

    /**
     * Deletes one order through /delete, identified by queue id, service, site, user and device.
     */
    public JSONObject deleteOrder(String queueId, String serviceName, String userId, String siteCode, String deviceId) {
        try {

            restClient = new RestClient(PATH_URL + "/delete");
            restClient.addParam("queueid", queueId);
            restClient.addParam("servicename", serviceName);
            restClient.addParam("deviceid", deviceId);
            restClient.addParam("sitecode", siteCode);
            restClient.addParam("userid", userId);

            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == 200 || restClient.getResponseCode() == 204) {
                return restClient.getResponseJSON();
            } else {
                JSONObject results = new JSONObject();
                results.put("error", restClient.getErrorMessage() != null ? restClient.getErrorMessage() : "Unable to connect to http://service.example");
                return results;
            }
        } catch (Exception e) {
            System.out.println("****************************************************");
            e.printStackTrace();
            System.out.println("****************************************************");
        }
        return null;
    }

}
