/*
 * doInBackground turns the task's fields into QueueClient arguments. The order actions read the
 * service, the queue and the user, site and device ids, while SYNC_QUEUE sends only the xml. The
 * first constructor fits the order actions and sets no callback; the second fits SYNC_QUEUE, sets
 * a callback and leaves queue and service null. After a successful ADD_QUEUE, onPostExecute marks
 * the order's stored row as synced before the callback runs.
 */
package com.belrerel.orderreadyandroid.ws.rest.client.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.ws.rest.client.QueueClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import org.json.JSONObject;

/**
 * Sends one order action (ADD_QUEUE, DELETE_QUEUE, RECALL_QUEUE) or the whole queue XML
 * (SYNC_QUEUE) through QueueClient off the UI thread. The client's result (JSONObject, or null) goes
 * to the callback as Type.QUEUE when one is given.
 */
public class QueueTask extends AsyncTask<String, Void, JSONObject> {
    private static final String TAG = "TAG-QueueTask";

    private final Context mContext;
    private final String action;
    private Queue queue;
    private Service service;
    private String userId;
    private String siteCode;
    private String deviceId;
    private String xml;
    private TaskCallback callback;

    /**
     * Sets no callback or xml; queue and service must be non-null for the order actions, because
     * doInBackground reads them directly.
     */
    public QueueTask(Context context, String action, Queue queue, Service service, String userId, String siteCode, String deviceId) {
        this.mContext = context;
        this.action = action;
        this.queue = queue;
        this.service = service;
        this.userId = userId;
        this.siteCode = siteCode;
        this.deviceId = deviceId;
    }

    /**
     * Leaves queue, service and the ids null, so only SYNC_QUEUE can run with a task built here.
     */
    public QueueTask(Context context, String action, String xml, TaskCallback callback) {
        this.mContext = context;
        this.action = action;
        this.xml = xml;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        Log.d(TAG, "doInBackground " + action);
        QueueClient queueClient = new QueueClient();

        if (action.equals("ADD_QUEUE")) {
            // The stored device row supplies the display device id; when there is no row, null is
            // sent in its place.
            MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(deviceId);
            // Numeric ids are sent as text, e.g. a service id of 7 goes as "7".
            return queueClient.addQueue(
                    String.valueOf(service.getId()),
                    userId,
                    queue.getMobileNumber(),
                    siteCode,
                    queue.getCustomerName(),
                    queue.getNotes(),
                    deviceId,
                    String.valueOf(queue.getQueueId()),
                    service.getName(),
                    mobileDeviceInfo != null ? mobileDeviceInfo.getDisplayDeviceId() : null);
        } else if (action.equals("DELETE_QUEUE")) {
            // Delete and recall name the order by queue id and service name, not by service id.
            return queueClient.deleteOrder(String.valueOf(queue.getQueueId()), service.getName(), userId, siteCode, deviceId);
        } else if (action.equals("RECALL_QUEUE")) {
            return queueClient.recallQueue(String.valueOf(queue.getQueueId()), service.getName(), userId, siteCode, deviceId);
        } else if (action.equals("SYNC_QUEUE")) {
            // Reads only xml, so the null fields left by the second constructor are never touched.
            return queueClient.syncQueue(xml);
        }

        Log.d(TAG, "unknown action " + action);
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        Log.d(TAG, String.format("onPostExecute(%s, %s)", action, result));

        // The order's row is read again, so changes made to it meanwhile are kept, and a row deleted
        // meanwhile is not brought back.
        if (action.equals("ADD_QUEUE") && result != null && result.optBoolean("success")) {
            // The sent object is only used to look up the stored row.
            Queue sentQueue = QueueDao.find(queue);
            if (sentQueue != null) {
                sentQueue.setSync("true");
                QueueDao.update(sentQueue);
            }
        }

        // Tasks from the first constructor have no callback, so their result is only logged.
        if (callback != null) {
            callback.complete(TaskCallback.Type.QUEUE, result);
        }
    }
}
