/*
 * Checks the storage layer without any screen: seeding of the No Show service and Service A, order
 * numbering and daily report counts from Queue.enqueue, saving and rewriting the device row,
 * mapping a JSON reply to a device, and the QueueDao filter that hides orders not dated today. The
 * helpers seed the same state the screens would, using fixed values, so each test only adds what
 * it examines. Counts such as exactly two services or one report assume every test starts with
 * empty tables.
 */
package com.belrerel.orderreadyandroid.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ReportDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.enums.ViewerDesign;
import com.belrerel.orderreadyandroid.util.DataWrapper;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTestCase {

    /**
     * Seeds No Show and Service A and returns the first service other than No Show. Given the
     * seeding checked below, that is Service A; an empty list would throw on the index.
     */
    private static Service serviceA() {
        Service.createNoShowService();
        return ServiceDao.getAllServicesWithoutNoShow()[0];
    }

    /** As AddOrderDialog adds an order. */
    private static Queue enqueue(long serviceId) {
        // Every call passes the same name and queue id, yet the numbering test stores both orders,
        // so this layer does not refuse a repeated name.
        return Queue.enqueue("0001", "0712345678", "Sample Email", "Sample Notes", serviceId,
                "FOR_SERVING", true, 20240101120000L, 0);
    }

    private static Report[] today() {
        // Calendar.DATE is the same field as DAY_OF_MONTH. MONTH is zero-based and is passed as it
        // is, matching how the other-day report below is built.
        Calendar now = Calendar.getInstance();
        return Report.getByDates(now.get(Calendar.DATE), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
    }

    private static MobileDeviceInfo saveDevice(String companyName) {
        // Arguments are positional; the read-back test ties company name, email, chime, voice
        // flag, name style, voice language, display flag, order number format and size, design,
        // removal timer and sync to their slots. Only the company name varies, so a rewrite can be
        // told apart by it.
        return MobileDeviceInfo.saveBasicInformationOfDevice(DEVICE_ID, "Pixel", "15", "10.0.0.2",
                "true", "Europe/London", "false", "CHIME_3", "false", "false", "FIRST_NAME",
                companyName, "shop@example.com", "English", "MMM dd, yyyy", "0", "UK English Female",
                "false", "1 minute", "000", "Normal", ViewerDesign.DESIGN_2);
    }

    @Test
    public void createNoShowServiceSeedsNoShowAndServiceAOnce() {
        Service.createNoShowService();
        Service.createNoShowService();

        // Two calls must still leave exactly two rows, so seeding a second time adds nothing.
        assertEquals(2, ServiceDao.getAllServices().length);
        // The lookup is given a service built with only the id -10 set.
        assertEquals("No Show", ServiceDao.find(new Service.ServiceBuilder().Id(-10).build()).getName());
        Service[] others = ServiceDao.getAllServicesWithoutNoShow();
        assertEquals(1, others.length);
        assertEquals("Service A", others[0].getName());
    }

    @Test
    public void enqueueStoresOrderNumbersItAndCountsItToday() {
        Service a = serviceA();

        Queue first = enqueue(a.getId());
        Queue second = enqueue(a.getId());

        Queue stored = QueueDao.find(second);
        assertEquals("FOR_SERVING", stored.getQueueStatus());
        assertEquals("0712345678", stored.getMobileNumber());
        // Numbers count up from 1 per service, and the service's end number follows the last one
        // issued: two orders get 1 and 2, and the end number is 2.
        assertEquals(1, QueueDao.find(first).getQueueNumber());
        assertEquals(2, stored.getQueueNumber());
        assertEquals(2, ServiceDao.find(a).getEndNumber());
        Report[] reports = today();
        // Both orders add to one report row for this service and today, so its total is 2 rather
        // than two rows of 1.
        assertEquals(1, reports.length);
        assertEquals(a.getId(), reports[0].getServiceId());
        assertEquals(2, reports[0].getTotal());
    }

    @Test
    public void saveBasicInformationOfDeviceIsReadBack() {
        saveDevice("Corner Cafe");

        MobileDeviceInfo read = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID);
        assertEquals("Corner Cafe", read.getCompanyName());
        assertEquals("shop@example.com", read.getEmail());
        assertEquals("CHIME_3", read.getChime());
        assertEquals("false", read.getIsVoiceEnable());
        assertEquals("FIRST_NAME", read.getShowNameAs());
        assertEquals("UK English Female", read.getVoiceLanguage());
        assertEquals("false", read.getEnableDisplaySettings());
        assertEquals("000", read.getOrderNumberFormat());
        assertEquals("Normal", read.getOrderNumberSize());
        assertEquals(ViewerDesign.DESIGN_2, read.getViewerDesign());
        assertEquals("1 minute", read.getRemovalTimer());
        assertEquals("false", read.getSync());
    }

    @Test
    public void deviceFromAServerReplyTakesEachFieldFromItsOwnKey() throws Exception {
        // Each key holds its own name as its value, so a getter wired to the wrong key returns a
        // visibly different string.
        JSONObject bean = new JSONObject().put("id", "3");
        for (String key : new String[] {"countryName", "services", "osVersion", "allowManualCall", "removalTimer",
                "showNameAs", "phoneType", "dateFormat", "orderNumberFormat", "orderNumberSize", "timeFormat",
                "timeZone", "countryCode", "automaticResetQueue", "automaticResetQueueTime", "companyName", "email",
                "chime", "viewerCode", "viewerCodeExpiration", "allowOtherDevices", "voiceLanguage", "suffixPhrase",
                "prefixPhrase", "language", "deviceId", "ipAddress", "isChimeEnable", "isVoiceEnable", "announcement"}) {
            bean.put(key, key);
        }

        // The translator reads the device fields from the object under "bean".
        MobileDeviceInfo device = DataWrapper.translateJSONtoMobileDeviceObject(new JSONObject().put("bean", bean));
        assertEquals("allowManualCall", device.getAllowManualCall());
        assertEquals("removalTimer", device.getRemovalTimer());
        assertEquals("automaticResetQueueTime", device.getAutomaticResetQueueTime());
    }

    @Test
    public void withAutoResetOnlyOrdersDatedTodayAreListed() {
        Service a = serviceA();
        MobileDeviceInfo device = saveDevice("Corner Cafe");
        // Set only on the object handed to where, with no save, so the filter takes the auto-reset
        // flag from that argument.
        device.setAutomaticResetQueue("true");
        Queue today = enqueue(a.getId());
        // One order gets a past timestamp and one an empty date time; both must be hidden, so an
        // empty value does not count as today.
        for (String dateTime : new String[] {"2020-01-01T10:00:00.000Z", ""}) {
            Queue other = enqueue(a.getId());
            other.setQueueDateTime(dateTime);
            QueueDao.update(other);
        }

        // Columns and values pair up by position; three conditions need two connectors between
        // them.
        Queue[] listed = QueueDao.where(new String[] {"service_id", "queue_status", "queue_status"},
                new String[] {String.valueOf(a.getId()), "FOR_SERVING", "NOW_SERVING"}, new String[] {"AND", "OR"}, device);
        assertEquals(1, listed.length);
        assertEquals(today.getId(), listed[0].getId());
    }

    @Test
    public void deviceRowIsRewrittenInPlaceKeepingItsViewerCode() {
        // The primary id from the first save is kept to prove that the second save updates the
        // same row.
        int id = saveDevice("First").getId();
        MobileDeviceInfo.updateViewerCode(DEVICE_ID, "123456", "Jan 01, 2030 1:00:00 PM");

        // A second save for the same device id replaces the company name but must keep the viewer
        // code set in between.
        saveDevice("Second");

        MobileDeviceInfo read = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID);
        assertEquals(id, read.getId());
        assertEquals("Second", read.getCompanyName());
        assertEquals("123456", read.getViewerCode());
        // A device id with no row gives null rather than another device's row.
        assertNull(MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn("other-device"));
    }

    @Test
    public void reportRowsAreKeptPerServiceAndDayAndNoShowIsNotCounted() {
        Service a = serviceA();
        Calendar now = Calendar.getInstance();
        // Same service, month and year, another day: only an AND of all three leaves it out.
        Report otherDay = new Report.ReportBuilder().day(0).month(now.get(Calendar.MONTH))
                .year(now.get(Calendar.YEAR)).total(5).serviceId(a.getId()).build();
        ReportDao.save(otherDay);

        enqueue(a.getId());
        // The No Show order is stored with FOR_SERVING status but adds nothing to today's report.
        Queue noShow = enqueue(Service.noShowServiceId);

        Report[] reports = today();
        // Only Service A's single order counts today. The day-0 row keeps its total of 5 and is
        // expected first in the full list.
        assertEquals(1, reports.length);
        assertEquals(1, reports[0].getTotal());
        assertEquals(2, ReportDao.getAllReports().length);
        assertEquals(5, ReportDao.getAllReports()[0].getTotal());
        assertEquals("FOR_SERVING", QueueDao.find(noShow).getQueueStatus());
    }
}
