/*
 * Drives the home screen, MainActivity, as a user would: the service list and order tiles, adding,
 * calling again, editing and deleting orders through dialogs, timed removal of orders, the daily
 * reset alarm, sync, the first start and the drawer. home runs the first start, drops the intent
 * it opened and builds home. order writes an order straight through Queue.enqueue, and tests that
 * call it before home see that order loaded. Clicks are followed by idle so that posted work and
 * any new dialog are in place, and item lays a list out so its rows exist.
 * MonitorQueueFragment.mService is static and names the selected service.
 */
package com.belrerel.orderreadyandroid.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.QueueLogDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.QueueLog;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.core.utils.AutoRemoveReceiver;
import com.belrerel.orderreadyandroid.enums.QueueLogType;
import com.belrerel.orderreadyandroid.modules.About.AboutActivity;
import com.belrerel.orderreadyandroid.modules.About.SubscribeActivity;
import com.belrerel.orderreadyandroid.modules.displaysettings.TabbedDisplaySettingsActivity;
import com.belrerel.orderreadyandroid.modules.onboarding.OnboardingActivity;
import com.belrerel.orderreadyandroid.modules.reports.ReportsActivity;
import com.belrerel.orderreadyandroid.modules.settings.SettingsActivity;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home screen, its orders, sync, device record and drawer as MainActivity joins it (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own way home: the first start (which stores the device row), then onboarded. */
    private static MainActivity home() {
        // Drops the intent the first start opened, so later reads of started activities see only
        // home's.
        shadowOf(firstStart()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during creation finish before tests read the screen.
        idle();
        return main;
    }

    private static Service serviceA() {
        // Seeding again adds nothing, as DataLayerTest shows, so each call returns Service A.
        Service.createNoShowService();
        return ServiceDao.getAllServicesWithoutNoShow()[0];
    }

    /** An order made the way AddOrderDialog makes it, for tests whose job starts from an order. */
    private static Queue order(String name) {
        // System.nanoTime() makes each queue id differ from the previous one within a run.
        return Queue.enqueue(name, "", "", "", serviceA().getId(), "FOR_SERVING", false, System.nanoTime(), 0);
    }

    private static View item(RecyclerView list, int position) {
        // A RecyclerView creates row views only when laid out, and an exact 1000 by 1000 pixel
        // layout gives room for the first rows. A position outside the laid-out rows gives no
        // holder and fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView tiles(MainActivity main) {
        return main.findViewById(R.id.queueRecyclerView1);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Dialog click(View view) {
        // Idles first so that the dialog the click opened, if any, is the latest one.
        view.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(Dialog dialog, int id) {
        return click(dialog.findViewById(id));
    }

    /** Opens AddOrderDialog with the add button and types the name on its number pad. */
    private static Dialog typeOrder(MainActivity main, String digits) {
        Dialog dialog = click(main.findViewById(R.id.addQueueButton));
        int[] keys = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
                R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        for (char c : digits.toCharArray()) {
            // The key index is the digit itself: '7' picks button_7. Any non-digit would fall
            // outside the array.
            dialog.findViewById(keys[c - '0']).performClick();
        }
        return dialog;
    }

    private static int todayTotal() {
        Calendar now = Calendar.getInstance();
        int total = 0;
        // Sums the totals of all of today's report rows, one per service.
        for (Report r : Report.getByDates(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR))) {
            total += r.getTotal();
        }
        return total;
    }

    @Test
    public void listsServicesWithCountsAndClickSelects() {
        // Stored before home so the screen loads it at start.
        order("5");
        MainActivity main = home();
        RecyclerView services = main.findViewById(R.id.serviceListRecyclerView1);
        // No Show comes first, in gray, with 0 orders; Service A shows 1 and is selected by
        // default.
        assertEquals(2, services.getAdapter().getItemCount());
        View noShow = item(services, 0);
        assertEquals("No Show", text(noShow.findViewById(R.id.service_name_text_gray)));
        assertEquals("0", text(noShow.findViewById(R.id.service_queue_number_gray)));
        View serviceA = item(services, 1);
        assertEquals("Service A", text(serviceA.findViewById(R.id.service_name_text)));
        assertEquals("1", text(serviceA.findViewById(R.id.service_queue_number)));
        assertEquals("Service A", MonitorQueueFragment.mService.getName());
        assertEquals("1", text(main.findViewById(R.id.view_service_total_count)));
        // Despite its id, this view shows Service A's order count: 1 now and 2 after the next
        // order.
        assertEquals("1", text(main.findViewById(R.id.view_service_ave_waiting_time)));
        assertEquals("5", text(item(tiles(main), 0).findViewById(R.id.view_queue_name)));
        TextView serviceAHeaderTotal = main.findViewById(R.id.view_service_ave_waiting_time);

        // Selecting No Show empties the tiles, hides the add button and moves the gray row to its
        // selected style.
        noShow.findViewById(R.id.service_button_gray).performClick();
        idle();
        assertEquals(Service.noShowServiceId, MonitorQueueFragment.mService.getId());
        assertEquals(0, tiles(main).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.addQueueButton).getVisibility());
        assertEquals("No Show", text(item(services, 0).findViewById(R.id.service_name_text)));

        // Service A's header is gone: a new order no longer redraws it.
        order("6");
        // The broadcast makes the screen reload. A fresh lookup sees 2, while the view held from
        // before still reads 1.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("db_new_queue"));
        idle();
        assertEquals("2", text(main.findViewById(R.id.view_service_ave_waiting_time)));
        assertEquals("1", text(serviceAHeaderTotal));
    }

    @Test
    public void addOrderStoresLogsSendsAndShowsTile() {
        MainActivity main = home();
        // Seen as offline, the order is stored unsynced: only the stand-in's answer marks it synced.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Typed on the number pad, as a user would.
        typeOrder(main, "12").findViewById(R.id.addQueueAddButton).performClick();
        idle();

        // One order is stored, with number 1, the service's end number at 1, today's total at 1,
        // one NEW log and a tile.
        Queue[] queues = QueueDao.getAllQueue();
        assertEquals(1, queues.length);
        Queue q = queues[0];
        assertEquals("12", q.getCustomerName());
        assertEquals("FOR_SERVING", q.getQueueStatus());
        assertEquals(1, q.getQueueNumber());
        assertEquals(1, ServiceDao.find(serviceA()).getEndNumber());
        assertEquals(1, todayTotal());
        QueueLog[] logs = QueueLogDao.where("queue_id", q.getQueueId());
        assertEquals(1, logs.length);
        assertEquals(QueueLogType.NEW, logs[0].getLogType());
        assertEquals("12", text(item(tiles(main), 0).findViewById(R.id.view_queue_name)));
        // Waits for the background send to mark the order synced.
        waitUntil(() -> "true".equals(QueueDao.find(q).getSync()));
        // The first order of the day asks the server for a connected display: none, so a reminder.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.viewer_connection_reminder_line1) != null);
    }

    @Test
    public void queueIdsFollowTheClockAcrossNoon() throws Exception {
        Calendar morning = Calendar.getInstance();
        morning.set(2024, Calendar.MARCH, 1, 9, 30, 0);
        Calendar evening = (Calendar) morning.clone();
        evening.set(Calendar.HOUR_OF_DAY, 21);
        for (Class<?> dialog : new Class<?>[] {AddOrderDialog.class, AddQueueDialog.class}) {
            // Each dialog keeps its own private static copy of the generator, reached by
            // reflection.
            Method queueId = dialog.getDeclaredMethod("generateQueueIdBasedOnDatetimeToday", Date.class);
            queueId.setAccessible(true);
            // The ids read as year, month, day, hour, minute and second on a 24-hour clock: 9:30
            // gives 093000 and 21:30 gives 213000, where a 12-hour clock would give 093000 both
            // times.
            assertEquals(20240301093000L, queueId.invoke(null, morning.getTime()));
            assertEquals(20240301213000L, queueId.invoke(null, evening.getTime()));
        }
    }

    @Test
    public void emptyOrDuplicateOrderNameIsRefused() {
        order("12");
        MainActivity main = home();
        Dialog dialog = click(main.findViewById(R.id.addQueueButton));
        // With nothing typed, the add is refused and the dialog stays open.
        dialog.findViewById(R.id.addQueueAddButton).performClick();
        assertEquals("Order Number is required", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A name already in use is refused and nothing is stored.
        typeOrder(main, "12").findViewById(R.id.addQueueAddButton).performClick();
        assertEquals("Order Number is already existing", ShadowToast.getTextOfLatestToast());
        assertEquals(1, QueueDao.getAllQueue().length);
    }

    @Test
    public void eleventhOrderOfTheDayOpensSubscribe() {
        // Nine orders plus one through the dialog make ten, which still opens no other screen.
        for (int i = 1; i <= 9; i++) {
            order(String.valueOf(i));
        }
        MainActivity main = home();
        typeOrder(main, "10").findViewById(R.id.addQueueAddButton).performClick();
        idle();
        assertEquals(10, QueueDao.getAllQueue().length);
        assertNull(shadowOf(main).getNextStartedActivity());

        Dialog last = ShadowDialog.getLatestDialog();
        // An eleventh add opens no dialog and starts the subscribe screen instead; the count stays
        // at ten.
        main.findViewById(R.id.addQueueButton).performClick();
        assertEquals(last, ShadowDialog.getLatestDialog());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, QueueDao.getAllQueue().length);
    }

    @Test
    public void callAgainLogsTheCallAndChimes() {
        // Robolectric plays no sound files; this lets MediaPlayer.create give a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> chimes = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> chimes.add(player));
        Queue q = order("7");
        MainActivity main = home();
        // Tapping a tile opens the call dialog for that order.
        Dialog caller = click(item(tiles(main), 0));
        assertEquals("Order Number 7", text(caller.findViewById(R.id.dialogCallNextCustomerName)));
        // Call again asks for confirmation first.
        Dialog confirm = click(caller, R.id.dialogCallNextCallAgainButton);
        confirm.findViewById(R.id.default_confirm_button).performClick();
        idle();

        QueueLog[] logs = QueueLogDao.where("queue_id", q.getQueueId());
        // The last log is CALL_AGAIN, the order stays FOR_SERVING, the call dialog closes and
        // exactly one chime plays.
        assertEquals(QueueLogType.CALL_AGAIN, logs[logs.length - 1].getLogType());
        assertFalse(caller.isShowing());
        assertEquals("FOR_SERVING", QueueDao.find(q).getQueueStatus());
        assertEquals(1, chimes.size());
        assertTrue(chimes.get(0).isPlaying());
    }

    @Test
    public void deleteRemovesTheOrder() {
        order("7");
        MainActivity main = home();
        Dialog caller = click(item(tiles(main), 0));
        // Delete asks for its own confirmation; confirming removes the order and its tile.
        click(caller, R.id.dialogCallNextDeleteButton).findViewById(R.id.delete_queue_confirm_button).performClick();
        idle();

        assertEquals(0, QueueDao.getAllQueue().length);
        assertEquals(0, tiles(main).getAdapter().getItemCount());
        assertFalse(caller.isShowing());
    }

    @Test
    public void editStoresFieldsAndItsDeleteRemoves() {
        Queue q = order("7");
        MainActivity main = home();
        // A long press opens the edit dialog.
        item(tiles(main), 0).performLongClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.editQueueEditTextName)).setText("8");
        ((TextView) edit.findViewById(R.id.editQueueEditTextMobileNumber)).setText("09171234567");
        ((TextView) edit.findViewById(R.id.editQueueEditTextEmail)).setText("a@b.example");
        ((TextView) edit.findViewById(R.id.editQueueEditTextNotes)).setText("no onions");
        // Saving the edit asks for confirmation.
        click(edit, R.id.editQueueButton).findViewById(R.id.edit_queue_confirm_button).performClick();
        idle();

        Queue stored = QueueDao.find(q);
        assertEquals("8", stored.getCustomerName());
        assertEquals("09171234567", stored.getMobileNumber());
        assertEquals("a@b.example", stored.getEmail());
        assertEquals("no onions", stored.getNotes());
        assertEquals("8", text(item(tiles(main), 0).findViewById(R.id.view_queue_name)));

        // The edit dialog's delete removes the order the same way.
        item(tiles(main), 0).performLongClick();
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.deleteQueueButton)
                .findViewById(R.id.delete_queue_confirm_button).performClick();
        idle();
        assertEquals(0, QueueDao.getAllQueue().length);
        assertEquals(0, tiles(main).getAdapter().getItemCount());
    }

    @Test
    public void manualQueueOrderIsFinishedAfterItsMinutes() {
        // Turns the manual queue on, with orders removed after two minutes.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(R.string.KEY_PREFERENCE_MANUAL_QUEUE), true)
                .putString(app().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER), "2 minutes")
                .commit();
        MainActivity main = home();
        typeOrder(main, "3").findViewById(R.id.addQueueAddButton).performClick();
        idle();
        Queue q = QueueDao.getAllQueue()[0];
        // The timer is an absolute time in milliseconds, more than a minute ahead.
        assertTrue(q.getAutoRemoveTimer() > System.currentTimeMillis() + 60000);

        // After 61 seconds of main-looper time the order is still being served; by 121 seconds it
        // is FINISHED and its tile is gone.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("FOR_SERVING", QueueDao.find(q).getQueueStatus());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("FINISHED", QueueDao.find(q).getQueueStatus());
        assertEquals(0, tiles(main).getAdapter().getItemCount());
    }

    @Test
    public void autoResetSetsTheAlarmAndItsReceiverFinishesAllOrders() {
        // Turns the reset on at minute 23 * 60 + 59, that is 23:59.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_QUEUE), true)
                .putInt(app().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_QUEUE_TIME), 23 * 60 + 59)
                .commit();
        order("1");
        order("2");
        home();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The alarm repeats daily at 23:59 and fires AutoRemoveReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23 * 60 + 59, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertEquals(AutoRemoveReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Called directly, the receiver starts home, and that start finishes both orders without
        // deleting them.
        new AutoRemoveReceiver().onReceive(app(), new Intent());
        Intent start = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<MainActivity> reset = Robolectric.buildActivity(MainActivity.class, start).setup();
        idle();
        assertEquals(2, QueueDao.getAllQueue().length);
        for (Queue q : QueueDao.getAllQueue()) {
            assertEquals("FINISHED", q.getQueueStatus());
        }

        // The reset runs once per alarm: a later order survives the screen coming back.
        typeOrder(reset.get(), "7").findViewById(R.id.addQueueAddButton).performClick();
        idle();
        // Cycling through pause, stop, restart and resume must not run the reset a second time.
        reset.pause().stop().restart().start().resume().postResume();
        idle();
        // Index 2 relies on orders being listed in the order they were stored; the service's end
        // number matches this order's number.
        Queue seven = QueueDao.getAllQueue()[2];
        assertEquals("7", seven.getCustomerName());
        assertEquals("FOR_SERVING", seven.getQueueStatus());
        assertEquals(1, tiles(reset.get()).getAdapter().getItemCount());
        assertEquals(seven.getQueueNumber(), ServiceDao.find(serviceA()).getEndNumber());
    }

    @Test
    public void syncReportsPerServiceCountsOrNoNeed() {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.sync_toolbar);
        // With no orders there is nothing to sync.
        assertEquals("No need for sync", ShadowToast.getTextOfLatestToast());

        order("4");
        // An order leads home to fetch a viewer code, which the sync message needs.
        waitUntil(() -> !StringUtils.isBlank(MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getViewerCode()));
        String code = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getViewerCode();
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(main).clickMenuItem(R.id.sync_toolbar);
        // The result comes in a new dialog listing the code and each service's order count.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(String.format("Synced successfully with Display Screen (%s)\n\nService A (1 order)\n", code),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)));
    }

    @Test
    public void firstStartStoresDeviceSyncsItAndGeneratesViewerCode() {
        // Only created, not set up: the row is stored at creation with no viewer code yet, and
        // onboarding opens.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        MobileDeviceInfo device = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID);
        assertNotNull(device);
        assertTrue(StringUtils.isBlank(device.getViewerCode()));
        Intent onboarding = shadowOf(first).getNextStartedActivity();
        OnboardingActivity pages = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        // Skipping onboarding leads to home.
        pages.findViewById(R.id.skip).performClick();
        Robolectric.buildActivity(MainActivity.class, shadowOf(pages).getNextStartedActivity()).setup();
        // Waits until the row is synced and has a viewer code.
        waitUntil(() -> "true".equals(MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getSync())
                && !StringUtils.isBlank(MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getViewerCode()));
        assertEquals("Company ABC", MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID).getCompanyName());
    }

    @Test
    public void drawerOpensEachScreenAndMarksTheCurrentOne() {
        MainActivity main = home();
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        // The current screen, My Orders, comes first: its color mark is hidden, and a click on it
        // opens nothing.
        String[] titles = {"My Orders", "Reports", "Settings", "Display", "Support"};
        Class<?>[] screens = {null, ReportsActivity.class, SettingsActivity.class,
                TabbedDisplaySettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // item lays the drawer out again for each row.
            View row = item(drawer, i);
            assertEquals(titles[i], text(row.findViewById(R.id.drawerList_title)));
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.drawerList_color).getVisibility());
            row.findViewById(R.id.drawer_item).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next);
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }
}
