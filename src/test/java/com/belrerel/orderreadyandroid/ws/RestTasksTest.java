package com.belrerel.orderreadyandroid.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.enums.ViewerDesign;
import com.belrerel.orderreadyandroid.util.XMLWrapper;
import com.belrerel.orderreadyandroid.ws.rest.client.RestClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.MobileDeviceInfoTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.QueueTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.ReportTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RestTasksTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Captures what a task hands to its callback. */
    private static class Result implements TaskCallback {
        Type type;
        Object data;

        @Override
        public void complete(Type type, Object data) {
            this.type = type;
            this.data = data;
        }

        JSONObject await(Type expected) {
            waitUntil(() -> type != null);
            assertEquals(expected, type);
            return (JSONObject) data;
        }
    }

    private static void finish(AsyncTask<?, ?, ?> task) {
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** The device row MainActivity stores on a first start. */
    private static MobileDeviceInfo saveDevice() {
        MobileDeviceInfo fresh = new MobileDeviceInfo();
        return MobileDeviceInfo.saveBasicInformationOfDevice(DEVICE_ID, "Pixel", "15", "10.0.0.2",
                fresh.getAllowManualCall(), fresh.getTimeZone(), fresh.getAutomaticResetQueue(),
                fresh.getChime(), fresh.getIsChimeEnable(), fresh.getIsVoiceEnable(), fresh.getShowNameAs(),
                "Company ABC", "", "English", "MMM dd, yyyy", "0", "UK English Female", "true",
                "1 minute", "1", "Normal", ViewerDesign.DESIGN_1);
    }

    /** An order as AddOrderDialog stores it, offline (sync "false"). */
    private static Queue addOrder(Service service) {
        return Queue.enqueue("0001", "", "Sample Email", "Sample Notes", service.getId(),
                "FOR_SERVING", false, 20240101120000L, 0);
    }

    private static Service serviceA() {
        Service.createNoShowService();
        return ServiceDao.getAllServicesWithoutNoShow()[0];
    }

    @Test
    public void saveDeviceInfoMarksTheDeviceRowSynced() {
        MobileDeviceInfo device = saveDevice();

        new MobileDeviceInfoTask(app, "SAVE_DEVICE_INFO", device, "Service A").execute();

        waitUntil(() -> "true".equals(MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getSync()));
    }

    @Test
    public void generatedCodeIsStoredAndFoundWithAllowOtherDevices() throws Exception {
        saveDevice();
        MobileDeviceInfoTask generate = new MobileDeviceInfoTask(app, "GENERATE_CODE", (Activity) null, "Service A");
        generate.execute();
        finish(generate);
        String code = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getViewerCode();
        assertNotNull(code);

        MobileDeviceInfo sent = MobileDeviceInfo.saveDisplaySettings(DEVICE_ID, code, true, "UK_ENGLISH_FEMALE",
                "", "", true, "CHIME_1", "COMPLETE", "", true, ViewerDesign.DESIGN_1);
        MobileDeviceInfoTask save = new MobileDeviceInfoTask(app, "SAVE_DISPLAY_SETTING", sent, "1", "Service A");
        save.execute();
        finish(save);

        Result found = new Result();
        new MobileDeviceInfoTask(app, "FIND_BY_VIEWER_CODE", found).execute(code);
        JSONObject reply = found.await(TaskCallback.Type.MOBILE_DEVICE_INFO);
        assertTrue(reply.getBoolean("success"));
        assertTrue(reply.getJSONObject("bean").getBoolean("allowOtherDevices"));
        assertEquals(DEVICE_ID, reply.getJSONObject("bean").getString("deviceId"));
    }

    @Test
    public void addQueueMarksTheOrderSynced() {
        saveDevice();
        Service a = serviceA();
        Queue order = addOrder(a);

        new QueueTask(app, "ADD_QUEUE", order, a, "", "site", DEVICE_ID).execute();

        waitUntil(() -> "true".equals(QueueDao.find(order).getSync()));
    }

    @Test
    public void syncQueueOfTheQueueXmlSucceeds() throws Exception {
        saveDevice();
        Queue order = addOrder(serviceA());
        // EditQueueDialog stores free-text notes; the XML must stay well-formed.
        order.setNotes("<tea & cake>");
        QueueDao.update(order);

        Result synced = new Result();
        new QueueTask(app, "SYNC_QUEUE", XMLWrapper.constructQueueXML(app), synced).execute();

        assertTrue(synced.await(TaskCallback.Type.QUEUE).getBoolean("success"));
        // What customers gave stays out of the device log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("cake"));
        }
    }

    @Test
    public void feedbackSucceeds() throws Exception {
        Result sent = new Result();
        new ReportTask(app, "FEEDBACK", sent).execute("ann@example.com", "Works well", "Ann");

        assertTrue(sent.await(TaskCallback.Type.REPORT).getBoolean("success"));
    }

    @Test
    public void a204AnswerIsASuccessAndAnOrderIsSentWithItsServiceUserAndSite() throws Exception {
        String[] form = new String[1];
        HttpServer noContent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noContent.createContext("/", exchange -> {
            form[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        noContent.start();
        String server = System.getProperty(RestClient.SERVER_PROPERTY);
        System.setProperty(RestClient.SERVER_PROPERTY, "http://127.0.0.1:" + noContent.getAddress().getPort());
        try {
            Result sent = new Result();
            new ReportTask(app, "FEEDBACK", sent).execute("ann@example.com", "Works well", "Ann");
            assertTrue(sent.await(TaskCallback.Type.REPORT).getBoolean("success"));

            saveDevice();
            Service.createNoShowService();
            Service coffee = new Service.ServiceBuilder().Name("Coffee").Notes("").StartNumber(1).EndNumber(0).build();
            ServiceDao.save(coffee);
            Queue order = addOrder(coffee);
            new QueueTask(app, "ADD_QUEUE", order, coffee, "7", "shop-1", DEVICE_ID).execute();
            waitUntil(() -> "true".equals(QueueDao.find(order).getSync()));
            assertTrue(form[0], form[0].startsWith("serviceId=" + coffee.getId() + "&userid=7&"));
            assertTrue(form[0], form[0].contains("&sitecode=shop-1&"));
        } finally {
            System.setProperty(RestClient.SERVER_PROPERTY, server);
            noContent.stop(0);
        }
    }

    @Test
    public void withNoServerTheCallbacksGetAnErrorAndNothingIsMarkedSynced() throws Exception {
        String server = System.getProperty(RestClient.SERVER_PROPERTY);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(RestClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            MobileDeviceInfo device = saveDevice();
            Service a = serviceA();
            Queue order = addOrder(a);
            MobileDeviceInfoTask saveDevice = new MobileDeviceInfoTask(app, "SAVE_DEVICE_INFO", device, "Service A");
            saveDevice.execute();
            QueueTask add = new QueueTask(app, "ADD_QUEUE", order, a, "", "site", DEVICE_ID);
            add.execute();
            Result feedback = new Result();
            new ReportTask(app, "FEEDBACK", feedback).execute("ann@example.com", "Works well", "Ann");
            Result sync = new Result();
            new QueueTask(app, "SYNC_QUEUE", XMLWrapper.constructQueueXML(app), sync).execute();
            Result find = new Result();
            new MobileDeviceInfoTask(app, "FIND_BY_VIEWER_CODE", find).execute("123456");

            for (JSONObject reply : new JSONObject[] {feedback.await(TaskCallback.Type.REPORT),
                    sync.await(TaskCallback.Type.QUEUE), find.await(TaskCallback.Type.MOBILE_DEVICE_INFO)}) {
                assertTrue(reply.getString("error").startsWith("Unable to connect to "));
                assertFalse(reply.optBoolean("success"));
            }
            finish(saveDevice);
            finish(add);
            assertEquals("false", MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getSync());
            assertEquals("false", QueueDao.find(order).getSync());
        } finally {
            System.setProperty(RestClient.SERVER_PROPERTY, server);
        }
    }
}
