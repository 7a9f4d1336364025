/*
 * The action string picks the client call in doInBackground and the local follow-up in
 * onPostExecute on the UI thread, both by exact text. An unknown action gives null, which only
 * reaches the callback. The four constructors fill different fields: the callback only with the
 * first, the activity only with the second, mobileDeviceInfo with the third and fourth, and
 * colorScheme only with the fourth. Any field a constructor leaves out stays null and is passed on
 * as null.
 */
package com.belrerel.orderreadyandroid.ws.rest.client.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.modules.displaysettings.TabbedDisplaySettingsActivity;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.MobileDeviceInfoClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import org.json.JSONObject;

/**
 * Runs one MobileDeviceInfoClient call off the UI thread: SAVE_DEVICE_INFO, GENERATE_CODE,
 * SAVE_DISPLAY_SETTING, GET_VOICE_LANGUAGES, FIND_BY_VIEWER_CODE (execute(viewerCode)). The client's
 * result (JSONObject, or null) goes to the callback as Type.MOBILE_DEVICE_INFO when one is given.
 * A saved device gets sync "true"; a generated code is stored, and shown when an activity is given.
 */
public class MobileDeviceInfoTask extends AsyncTask<String, Void, JSONObject> {
    private static final String TAG = "TAG-MobileDeviceInfoTask";

    private final Context mContext;
    private final String action;
    /**
     * Set only by the second constructor; when null, a generated code is stored but not shown.
     */
    private Activity activity;
    /**
     * Set only by the first constructor, so tasks built with the others report their result to
     * nobody.
     */
    private TaskCallback callback;
    private MobileDeviceInfo mobileDeviceInfo;
    private String colorScheme;
    private String services;

    /**
     * services stays null here, so GENERATE_CODE or SAVE_DISPLAY_SETTING built this way pass null
     * to the client.
     */
    public MobileDeviceInfoTask(Context context, String action, TaskCallback callback) {
        this.mContext = context;
        this.action = action;
        this.callback = callback;
    }

    public MobileDeviceInfoTask(Context context, String action, Activity activity, String services) {
        this.mContext = context;
        this.action = action;
        this.activity = activity;
        this.services = services;
    }

    public MobileDeviceInfoTask(Context context, String action, MobileDeviceInfo mobileDeviceInfo, String services) {
        this.mContext = context;
        this.action = action;
        this.mobileDeviceInfo = mobileDeviceInfo;
        this.services = services;
    }

    public MobileDeviceInfoTask(Context context, String action, MobileDeviceInfo mobileDeviceInfo, String colorScheme, String services) {
        this.mContext = context;
        this.action = action;
        this.mobileDeviceInfo = mobileDeviceInfo;
        this.colorScheme = colorScheme;
        this.services = services;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        Log.d(TAG, "doInBackground " + action);
        MobileDeviceInfoClient mobileDeviceInfoClient = new MobileDeviceInfoClient();

        // action must not be null, since equals is called on it.
        if (action.equals("SAVE_DEVICE_INFO")) {
            return mobileDeviceInfoClient.addMobileDeviceInfo(mContext);
        } else if (action.equals("GENERATE_CODE")) {
            return mobileDeviceInfoClient.generateViewerCode(mContext, services);
        } else if (action.equals("SAVE_DISPLAY_SETTING")) {
            return mobileDeviceInfoClient.saveSettings(mContext, mobileDeviceInfo, colorScheme, services);
        } else if (action.equals("GET_VOICE_LANGUAGES")) {
            return mobileDeviceInfoClient.getVoiceLanguages();
        } else if (action.equals("FIND_BY_VIEWER_CODE")) {
            // The only action that reads params; at least one value is needed, or params[0] throws
            // ArrayIndexOutOfBoundsException on the background thread.
            return mobileDeviceInfoClient.findByViewerCode(params[0]);
        }

        Log.d(TAG, "unknown action " + action);
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        Log.d(TAG, String.format("onPostExecute(%s, %s)", action, result));

        // optBoolean is false when "success" is missing, so a failed or incomplete answer changes
        // nothing locally.
        if (result != null && result.optBoolean("success")) {
            // The device id keys the stored row that both follow-ups update.
            String deviceId = MobileUtil.getAndroidDeviceId(mContext);
            try {
                if (action.equals("SAVE_DEVICE_INFO")) {
                    // The stored row is marked, not the object the caller passed, which may be a new
                    // unsaved one.
                    MobileDeviceInfo savedDevice = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(deviceId);
                    if (savedDevice != null) {
                        savedDevice.setSync("true");
                        MobileDeviceInfo.saveOrUpdateDeviceDetails(savedDevice);
                    }
                } else if (action.equals("GENERATE_CODE")) {
                    // getJSONObject and getString throw when bean or either field is missing; the
                    // catch below logs it, and the code is then neither stored nor shown.
                    JSONObject bean = result.getJSONObject("bean");
                    String viewerCode = bean.getString("viewerCode");
                    String viewerCodeExpiration = bean.getString("viewerCodeExpiration");

                    // The row is updated before the views, so the stored code holds even when no
                    // activity is given.
                    MobileDeviceInfo.updateViewerCode(deviceId, viewerCode, viewerCodeExpiration);

                    if (activity != null) {
                        ((TextView) activity.findViewById(R.id.display_generated_code))
                                .setText(TabbedDisplaySettingsActivity.formatViewerCode(viewerCode));
                        ((TextView) activity.findViewById(R.id.display_generated_code_expiration))
                                .setText(MobileDeviceInfo.formatDate(viewerCodeExpiration));
                    }
                }
            } catch (Exception e) {
                // Follow-up failures are only logged, so the callback below still runs.
                Log.d(TAG, "onPostExecute " + action + ": " + e);
            }
        }

        // Runs for every outcome, including null and failure, so the callback must check the
        // result itself.
        if (callback != null) {
            callback.complete(TaskCallback.Type.MOBILE_DEVICE_INFO, result);
        }
    }
}
