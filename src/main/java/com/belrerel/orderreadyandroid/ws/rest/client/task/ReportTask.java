/*
 * Handles a single action, FEEDBACK; any other action string makes no request, and null goes to
 * the callback.
 */
package com.belrerel.orderreadyandroid.ws.rest.client.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belrerel.orderreadyandroid.ws.rest.client.ReportClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import org.json.JSONObject;

/**
 * FEEDBACK: execute(email, message, name) posts the feedback through ReportClient off the UI
 * thread; the client's result (JSONObject, or null) goes to the callback as Type.REPORT.
 */
public class ReportTask extends AsyncTask<String, Void, JSONObject> {
    private static final String TAG = "TAG-ReportTask";

    /**
     * Passed to ReportClient.feedback with the three params.
     */
    private final Context mContext;
    private final String action;
    private final TaskCallback callback;

    public ReportTask(Context context, String action, TaskCallback callback) {
        this.mContext = context;
        this.action = action;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        Log.d(TAG, "doInBackground " + action);

        if (action.equals("FEEDBACK")) {
            // Needs at least three params; with fewer, indexing throws
            // ArrayIndexOutOfBoundsException on the background thread.
            return new ReportClient().feedback(mContext, params[0], params[1], params[2]);
        }

        Log.d(TAG, "unknown action " + action);
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        Log.d(TAG, String.format("onPostExecute(%s, %s)", action, result));

        // The callback may be null; when present, it gets the result whether the post succeeded,
        // failed or gave null.
        if (callback != null) {
            callback.complete(TaskCallback.Type.REPORT, result);
        }
    }
}
