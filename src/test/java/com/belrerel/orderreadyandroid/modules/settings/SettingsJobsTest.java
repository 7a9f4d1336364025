package com.belrerel.orderreadyandroid.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.utils.TimePickerPreference;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;
import com.belrerel.orderreadyandroid.modules.onboarding.OnboardingActivity;
import com.belrerel.orderreadyandroid.ws.rest.client.task.MobileDeviceInfoTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** General settings through SettingsActivity as the home screen's drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTestCase {

    /** First start (stores the device row, shows onboarding), then home, then its drawer's Settings entry. */
    static SettingsActivity openSettings() {
        MainActivity first = firstStart();
        assertEquals(OnboardingActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = clickDrawer(home, "Settings");
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        idle();
        return settings;
    }

    static Intent clickDrawer(Activity activity, String title) {
        idle();
        RecyclerView list = activity.findViewById(R.id.drawerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.drawerList_title)).getText())) {
                row.findViewById(R.id.drawer_item).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        fail("no drawer entry " + title);
        return null;
    }

    static MobileDeviceInfo device() {
        return MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(DEVICE_ID);
    }

    private static SettingFragment prefs(SettingsActivity settings) {
        return (SettingFragment) settings.getSupportFragmentManager().findFragmentById(R.id.flSettings);
    }

    /** FIND_BY_VIEWER_CODE as JoinExistingDialog runs it; tasks run in order, so it also waits for earlier ones. */
    private static JSONObject find(String code) {
        JSONObject[] result = new JSONObject[1];
        new MobileDeviceInfoTask(RuntimeEnvironment.getApplication(), "FIND_BY_VIEWER_CODE",
                (type, data) -> result[0] = (JSONObject) data).execute(code);
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void companyNameIsStoredAndBecomesHomeTitle() {
        SettingsActivity settings = openSettings();
        EditTextPreference name = prefs(settings).findPreference(prefs(settings).KEY_COMPANY_NAME);
        if (name.callChangeListener("Blue Cafe")) {
            name.setText("Blue Cafe");
        }
        assertEquals("Blue Cafe", device().getCompanyName());
        assertEquals("Blue Cafe", name.getSummary());

        Intent homeIntent = clickDrawer(settings, "My Orders");
        assertEquals(MainActivity.class.getName(), homeIntent.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
        assertEquals("Blue Cafe", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** Opens the preference's dialog as a tap does, sets 13:30 and presses the button. */
    private static void pickTime(SettingsActivity settings, int button) {
        SettingFragment prefs = prefs(settings);
        prefs.findPreference(prefs.KEY_AUTOMATIC_REMOVE_QUEUE_TIME).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.edit);
        picker.setCurrentHour(13);
        picker.setCurrentMinute(30);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void autoResetTimeIsKeptAsMinutes() {
        SettingsActivity settings = openSettings();
        String key = prefs(settings).KEY_AUTOMATIC_REMOVE_QUEUE_TIME;
        pickTime(settings, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(settings).getInt(key, -1));

        pickTime(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals(810, PreferenceManager.getDefaultSharedPreferences(settings).getInt(key, -1));
        assertEquals("13:30:00", device().getAutomaticResetQueueTime());
        TimePickerPreference shown = prefs(settings).findPreference(key);
        assertEquals("01:30 PM", shown.getSummary());

        // Turning the screen with the dialog open dismisses it after the state is saved.
        ActivityController<SettingsActivity> turned = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        prefs(turned.get()).findPreference(key).performClick();
        idle();
        turned.recreate();
        idle();
        assertEquals(810, PreferenceManager.getDefaultSharedPreferences(settings).getInt(key, -1));
    }

    @Test
    public void listAndCheckboxChangesReachTheDeviceRow() {
        SettingsActivity settings = openSettings();
        SettingFragment prefs = prefs(settings);
        ListPreference format = prefs.findPreference(prefs.KEY_ORDER_NUMBER_FORMAT);
        if (format.callChangeListener("001")) {
            format.setValue("001");
        }
        ((CheckBoxPreference) prefs.findPreference(prefs.KEY_MANUAL_QUEUE)).performClick();

        assertEquals("001", device().getOrderNumberFormat());
        assertEquals("true", device().getAllowManualCall());
        assertEquals("001", format.getSummary());
    }

    @Test
    public void saveSendsTheSettingsToTheServer() throws Exception {
        SettingsActivity settings = openSettings();
        find("none"); // after the tasks home started, so the viewer code is settled
        String code = device().getViewerCode();
        assertNotNull(code);

        for (String allow : new String[] {"false", "true"}) {
            MobileDeviceInfo row = device();
            row.setAllowOtherDevices(allow);
            MobileDeviceInfoDao.save(row);
            settings.findViewById(R.id.saveSettings).performClick();
            assertEquals("Changes Saved", ShadowToast.getTextOfLatestToast());
            JSONObject found = find(code);
            assertTrue(found.getBoolean("success"));
            assertEquals(allow, String.valueOf(found.getJSONObject("bean").getBoolean("allowOtherDevices")));
        }
    }
}
