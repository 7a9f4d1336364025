/*
 * Drives SettingsActivity's service list to add, edit, limit and delete services, checking each
 * result in the database through ServiceDao, QueueDao and ReportDao. Helpers write the
 * subscription preferences, fill and save the add dialog, and find a list row by its name. idle()
 * runs between clicks and reads so that dialogs, database work and adapter refreshes have landed
 * before anything is asserted. Each test starts from SettingsJobsTest.openSettings(), after which
 * the tests find a service named Service A.
 */
package com.belrerel.orderreadyandroid.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ReportDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.modules.About.SubscribeActivity;
import com.belrerel.orderreadyandroid.modules.home.MonitorQueueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Managing services in SettingsActivity's ServiceFragment. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest extends AppTestCase {

    /**
     * Stores a subscription with the sku order_ready_advanced; serviceLimits shows that this
     * raises the cap from 1 to 3 services, and commit() writes at once so the very next click
     * reads it.
     */
    private static void paid() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Subscription", Context.MODE_PRIVATE).edit()
                .putBoolean("subscribed", true).putString("sku", "order_ready_advanced").commit();
    }

    /** Clicks add, types the name, picks the icon and saves; returns the add dialog. */
    private static Dialog addService(SettingsActivity settings, String name, int icon) {
        settings.findViewById(R.id.add_service_button).performClick();
        // idle() lets the click's work finish so that the add dialog is the latest dialog shown.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_add_service_name)).setText(name);
        ((Spinner) dialog.findViewById(R.id.dialog_add_service_icon_spinner)).setSelection(icon);
        dialog.findViewById(R.id.dialog_add_service_save_button).performClick();
        // The dialog is returned so that callers can check whether save closed it or left it open
        // with an error.
        idle();
        return dialog;
    }

    private static View row(SettingsActivity settings, String name) {
        // Only rows the RecyclerView has laid out are searched, so idle() first lets a pending
        // refresh bind them; a name with no row gives null.
        idle();
        RecyclerView list = settings.findViewById(R.id.edit_services_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.item_service_name)).getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void addedServiceIsStoredWithItsIcon() {
        SettingsActivity settings = SettingsJobsTest.openSettings();
        paid();
        Dialog dialog = addService(settings, "Coffee", 3);

        assertFalse(dialog.isShowing());
        Service coffee = ServiceDao.where("name", "Coffee")[0];
        // A successful save closes the dialog, and position 3 of the icon spinner is stored as
        // pie_chart_icon_1.
        assertEquals(R.drawable.pie_chart_icon_1, coffee.getLogoId());
        assertEquals("f200", coffee.getDisplayId());
        assertNotNull(row(settings, "Coffee"));
    }

    @Test
    public void editedServiceIsStoredAndALogoMatchingNoIconGetsTheFirst() {
        SettingsJobsTest.openSettings();
        // A drawable that is no icon, as an id stored by another build may be.
        Service a = ServiceDao.where("name", "Service A")[0];
        a.setLogoId(R.drawable.label_bg);
        ServiceDao.update(a);
        // A fresh activity is built after the update so that its list is loaded with the changed
        // logo.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        row(settings, "Service A").findViewById(R.id.item_service_name).performClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_service_name)).setText("Counter");
        edit.findViewById(R.id.dialog_edit_service_save_button).performClick();
        idle();

        assertFalse(edit.isShowing());
        Service counter = ServiceDao.find(a);
        assertEquals("Counter", counter.getName());
        // Only the name was edited, yet the logo that matched no icon comes back as service1a, the
        // first icon.
        assertEquals(R.drawable.service1a, counter.getLogoId());
        assertNotNull(row(settings, "Counter"));
    }

    @Test
    public void emptyBlankOrDuplicateNameIsRefused() {
        SettingsActivity settings = SettingsJobsTest.openSettings();
        paid();
        // Each name goes through the add dialog, which must stay open with the given error on the
        // name field; dismissing it before the next round keeps getLatestDialog on the new dialog.
        String[][] cases = {{"", "Service name is a required field"},
                {"   ", "Service name must contain alphanumeric characters"},
                {"Service A", "Service already used"}};
        for (String[] refused : cases) {
            Dialog dialog = addService(settings, refused[0], 0);
            assertTrue(dialog.isShowing());
            assertEquals(refused[1], ((EditText) dialog.findViewById(R.id.dialog_add_service_name)).getError().toString());
            dialog.dismiss();
        }
        // None of the three was saved, so Service A is still the only service apart from the
        // no-show one.
        assertEquals(1, ServiceDao.getAllServicesWithoutNoShow().length);
    }

    @Test
    public void serviceLimits() {
        SettingsActivity settings = SettingsJobsTest.openSettings();
        // Unpaid: one service only, a second add opens SubscribeActivity.
        settings.findViewById(R.id.add_service_button).performClick();
        // Unpaid, the add button opens no dialog but starts SubscribeActivity, and nothing is
        // saved.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ServiceDao.getAllServicesWithoutNoShow().length);

        // Paid: up to 3.
        paid();
        addService(settings, "Coffee", 1);
        addService(settings, "Tea", 2);
        // Service A, Coffee and Tea make three, so the next add shows an alert instead of a dialog
        // and starts no activity.
        settings.findViewById(R.id.add_service_button).performClick();
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You can only have up to 3 services",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(3, ServiceDao.getAllServicesWithoutNoShow().length);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void deletingServiceRemovesItsOrdersAndReports() {
        SettingsActivity settings = SettingsJobsTest.openSettings();
        paid();
        addService(settings, "Coffee", 1);
        Service a = ServiceDao.where("name", "Service A")[0];
        Service coffee = ServiceDao.where("name", "Coffee")[0];
        // The monitor screen starts on Service A, so deleting it must move that selection to
        // another service.
        assertEquals(a.getId(), MonitorQueueFragment.mService.getId());
        Queue.enqueue("Ann", "", "", "", a.getId(), "FOR_SERVING", false, 1L, 0L);
        Queue.enqueue("Bob", "", "", "", coffee.getId(), "FOR_SERVING", false, 2L, 0L);

        // modify_service_button is clicked before the row's delete button, and the deletion asks
        // for confirmation, which is accepted with the positive button.
        settings.findViewById(R.id.modify_service_button).performClick();
        row(settings, "Service A").findViewById(R.id.item_service_delete_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, ServiceDao.where("name", "Service A").length);
        assertEquals(0, QueueDao.where("service_id", a.getId()).length);
        // Ann's order goes with Service A while Bob's on Coffee stays, and one report is left,
        // none of them for A.
        for (Report report : ReportDao.getAllReports()) {
            assertNotEquals(a.getId(), report.getServiceId());
        }
        assertEquals(1, QueueDao.where("service_id", coffee.getId()).length);
        assertEquals(1, ReportDao.getAllReports().length);
        assertNotEquals(a.getId(), MonitorQueueFragment.mService.getId());
        assertNull(row(settings, "Service A"));

        // The last service stays.
        row(settings, "Coffee").findViewById(R.id.item_service_delete_button).performClick();
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("There must always be 1 service",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ServiceDao.where("name", "Coffee").length);
    }
}
