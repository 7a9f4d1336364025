/*
 * Builds an XML snapshot of this device's queues: a device header, then, for every stored queue,
 * its number, date, status, contact details, service name and log entries. It reads from several
 * DAOs in turn, joining each queue to its service by service id and to its logs by queue id. The
 * result is a plain string, or an empty string when there are no queues.
 */
package com.belrerel.orderreadyandroid.util;

import android.content.Context;
import android.util.Log;

import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.QueueLogDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.QueueLog;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class XMLWrapper {
    public static String constructQueueXML(Context mContext) {
        StringBuilder xmlString = new StringBuilder();
        Queue[] queueArray;
        // The device record is looked up by the Android ID and may be null. It is used only to
        // supply the optional display device id.
        MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfoDao.where("deviceId", MobileUtil.getAndroidDeviceId(mContext));

        xmlString.append("<deviceQueues>");
        xmlString.append("<deviceId>").append(MobileUtil.getAndroidDeviceId(mContext)).append("</deviceId>");
        if (mobileDeviceInfo != null && StringUtils.isNotBlank(mobileDeviceInfo.getDisplayDeviceId()))
            xmlString.append("<displayDeviceId>").append(mobileDeviceInfo.getDisplayDeviceId()).append("</displayDeviceId>");

        // The site code is a fixed literal and is not read from any setting.
        xmlString.append("<siteCode>site</siteCode>");

        xmlString.append("<queues>");
        queueArray = QueueDao.getAllQueue();
        for (Queue q : queueArray) {
            xmlString.append("<queue>");
            xmlString.append("<queueNumber>").append(q.getQueueNumber()).append("</queueNumber>");
            xmlString.append("<queueDate>").append(q.getQueueDateTime()).append("</queueDate>");
            xmlString.append("<status>").append(q.getQueueStatus()).append("</status>");
            xmlString.append("<mobileNumber>").append(q.getCleanMobileNumber()).append("</mobileNumber>");
            // free-text fields are escaped so they cannot break the XML structure
            xmlString.append("<customerName>").append(StringEscapeUtils.escapeXml10(q.getCustomerName())).append("</customerName>");
            xmlString.append("<notes>").append(StringEscapeUtils.escapeXml10(q.getNotes())).append("</notes>");
            xmlString.append("<queueId>").append(q.getQueueId()).append("</queueId>");
            // Takes the first service whose id matches the queue's service_id, so every queue
            // needs at least one matching service row. If the result is empty, the build ends with
            // ArrayIndexOutOfBoundsException.
            xmlString.append("<serviceName>").append(ServiceDao.where(
                    "id", q.getService_id())[0].getName()).append("</serviceName>");

            xmlString.append("<queueLogs>");
            // Log rows are matched on the queue's own queueId. Each one becomes a queueLog element
            // that carries only its type and time.
            for (QueueLog l: QueueLogDao.where(
                    "queue_id",q.getQueueId())) {
                xmlString.append("<queueLog>");
                xmlString.append("<logType>").append(l.getLogType()).append("</logType>");
                xmlString.append("<logDateTime>").append(l.getLogDateTime()).append("</logDateTime>");
                xmlString.append("</queueLog>");
            }
            xmlString.append("</queueLogs>");

            xmlString.append("</queue>");

        }
        xmlString.append("</queues>");

        xmlString.append("</deviceQueues>");
        // Only the size is logged: the payload holds customer names, mobile numbers and notes.
        Log.d("QUEUE", "queue XML of " + queueArray.length + " queues");
        // The document is built even when there are no queues, but it is then dropped. With zero
        // queues the method returns "" instead of a deviceQueues element with an empty queues
        // list, giving callers a single empty value to check for.
        if (queueArray.length > 0) {
            return xmlString.toString();
        } else {
            return "";
        }
    }

}
