/*
 * Builds the settings screen from R.xml.settings and keeps it in step with both the default
 * SharedPreferences and the MobileDeviceInfo record found by the Android device id.
 * onCreatePreferences must run first because it resolves every key string that the change listener
 * compares against. It also fills summaries, values and checkboxes. While the fragment is resumed,
 * each change to a recognised key refreshes that preference's display, copies the new value onto
 * the device record and saves the record. Time-picker preferences open a custom dialog.
 * convertTime and convertTimeParam turn minutes after midnight into display text and into the form
 * stored on the record.
 */
package com.belrerel.orderreadyandroid.modules.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;
import com.belrerel.orderreadyandroid.core.utils.TimePickerPreference;
import com.belrerel.orderreadyandroid.enums.KeyboardLayout;
import com.belrerel.orderreadyandroid.util.MobileUtil;

public class SettingFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Preference keys read from string resources in onCreatePreferences; they stay null until
     * then, and onSharedPreferenceChanged matches incoming keys only against these values.
     */
    public String KEY_COMPANY_NAME;
    public String KEY_EMAIL;
    public String KEY_LANGUAGE;
    public String KEY_TIME_FORMAT;
    public String KEY_DATE_FORMAT;
    public String KEY_MANUAL_QUEUE;
    public String KEY_AUTOMATIC_REMOVE_QUEUE;
    public String KEY_ORDER_NUMBER_FORMAT;
    public String KEY_ORDER_NUMBER_SIZE;
    public String KEY_KEYBOARD_LAYOUT;
    public String KEY_AUTOMATIC_REMOVE_QUEUE_TIME;
    public String KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER;

    private DialogFragment dialogFragment = null;


    /**
     * The arguments bundle is empty because the fragment reads all of its state from preferences
     * and the device record.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();

        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is paired with onPause, so the listener is registered only while the fragment is
     * resumed, after onCreatePreferences has set the keys.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * The first pass picks a fallback per known key, and any other key leaves it null and is
     * ignored. The second pass reads the stored value with the getter matching its type, updates
     * the UI, copies the value to the record field and saves. For example, picking 12:30 on the
     * time preference stores 750, shows "12:30 PM" and writes "12:30:00" to the record.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // This runs on every change, ahead of the device-record lookup and save further down.
        DatabaseHelper.initializeDB(getContext());
        // Null marks a key this method does not handle; only keys given a default below are
        // processed.
        String defaultValue = null;

        if (key.equals(KEY_COMPANY_NAME)) {
            defaultValue = "Company ABC";
        } else if (key.equals(KEY_EMAIL)) {
            // An empty default is still non-null, so email changes pass the null check below.
            defaultValue = "";
        } else if (key.equals(KEY_LANGUAGE)) {
            defaultValue = "English";

        } else if (key.equals(KEY_DATE_FORMAT)) {
            defaultValue = "MMM dd, yyyy";

        } else if ((key.equals(KEY_TIME_FORMAT)) || (key.equals(KEY_MANUAL_QUEUE))) {
            // Boolean defaults are kept as strings and parsed with Boolean.valueOf in the checkbox
            // branch.
            defaultValue = "false";

        } else if (key.equals(KEY_AUTOMATIC_REMOVE_QUEUE)) {
            defaultValue = "true";

        } else if (key.equals(KEY_AUTOMATIC_REMOVE_QUEUE_TIME)) {
            // This is parsed with Integer.valueOf for getInt; 0 minutes is midnight, which
            // convertTime shows as "12:00 AM".
            defaultValue = "0";

        } else if (key.equals(KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER)) {
            defaultValue = "1 minute";

        } else if (key.equals(KEY_ORDER_NUMBER_FORMAT)) {
            defaultValue = "1";

        } else if (key.equals(KEY_ORDER_NUMBER_SIZE)) {
            defaultValue = "Normal";

        } else if (key.equals(KEY_KEYBOARD_LAYOUT)) {
            defaultValue = KeyboardLayout.NUMERIC.toString();

        }

        if (defaultValue != null) {

            String sharedPrefsValue;

            // The time preference is stored as an int, and SharedPreferences.getString throws
            // ClassCastException for a non-String value, so this key needs its own branch.
            if (key.equals(KEY_AUTOMATIC_REMOVE_QUEUE_TIME)) {

                TimePickerPreference preference = findPreference(KEY_AUTOMATIC_REMOVE_QUEUE_TIME);
                int time = sharedPreferences.getInt(key, Integer.valueOf(defaultValue));
                sharedPrefsValue = convertTime(time);
                // defaultValue is reused here to carry the "HH:mm:00" form that the record setter
                // further down receives instead of the display text.
                defaultValue = convertTimeParam(time);
                preference.setSummary(sharedPrefsValue);

            } else {

                // These three keys hold booleans; setChecked keeps the checkbox in line with the
                // stored value.
                if (key.equals(KEY_TIME_FORMAT) || key.equals(KEY_MANUAL_QUEUE) || key.equals(KEY_AUTOMATIC_REMOVE_QUEUE)) {

                    CheckBoxPreference checkBoxPreference = findPreference(key);
                    boolean checked = sharedPreferences.getBoolean(key, Boolean.valueOf(defaultValue));
                    checkBoxPreference.setChecked(checked);
                    sharedPrefsValue = String.valueOf(checked);

                } else {

                    // All remaining keys hold strings, and the summary shows the raw stored value.
                    Preference preference = findPreference(key);
                    // Set summary to be the user-description for the selected value
                    sharedPrefsValue = sharedPreferences.getString(key, defaultValue);
                    preference.setSummary(sharedPrefsValue);

                }

            }


            // The record is looked up fresh on each change, so only the field for this key is
            // altered before the save.
            MobileDeviceInfo thisMobileDevice = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(getContext()));

            if (key.equals(KEY_COMPANY_NAME)) {

                thisMobileDevice.setCompanyName(sharedPrefsValue);

            } else if (key.equals(KEY_EMAIL)) {

                thisMobileDevice.setEmail(sharedPrefsValue);

            } else if (key.equals(KEY_LANGUAGE)) {

                thisMobileDevice.setLanguage(sharedPrefsValue);

            } else if (key.equals(KEY_DATE_FORMAT)) {

                thisMobileDevice.setDateFormat(sharedPrefsValue);

            } else if (key.equals(KEY_TIME_FORMAT)) {

                // The time format is not stored on the device record

            } else if (key.equals(KEY_MANUAL_QUEUE)) {

                thisMobileDevice.setAllowManualCall(sharedPrefsValue);

            } else if (key.equals(KEY_AUTOMATIC_REMOVE_QUEUE)) {

                thisMobileDevice.setAutomaticResetQueue(sharedPrefsValue);

            } else if (key.equals(KEY_AUTOMATIC_REMOVE_QUEUE_TIME)) {

                // This uses the 24-hour "HH:mm:00" string from convertTimeParam, not the AM/PM
                // summary text.
                thisMobileDevice.setAutomaticResetQueueTime(defaultValue);

            } else if (key.equals(KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER)) {

                thisMobileDevice.setRemovalTimer(sharedPrefsValue);

            } else if (key.equals(KEY_ORDER_NUMBER_FORMAT)) {

                thisMobileDevice.setOrderNumberFormat(sharedPrefsValue);

            } else if (key.equals(KEY_ORDER_NUMBER_SIZE)) {

                thisMobileDevice.setOrderNumberSize(sharedPrefsValue);

            } else if (key.equals(KEY_KEYBOARD_LAYOUT)) {

                thisMobileDevice.setKeyboardLayout(sharedPrefsValue);

            }

            // The save runs for every recognised key, including the time format, which leaves the
            // record unchanged.
            MobileDeviceInfoDao.save(thisMobileDevice);

        }

    }

    /**
     * The key fields must be assigned before the findPreference calls below and before onResume
     * registers the listener. List values set here are persisted by ListPreference.setValue, and
     * because the listener is not yet registered, that does not write back to the record.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        KEY_COMPANY_NAME = getResources().getString(R.string.KEY_PREFERENCE_COMPANY_NAME);
        KEY_EMAIL = getResources().getString(R.string.KEY_PREFERENCE_EMAIL);
        KEY_LANGUAGE = getResources().getString(R.string.KEY_PREFERENCE_LANGUAGE);
        KEY_TIME_FORMAT = getResources().getString(R.string.KEY_PREFERENCE_TIME_FORMAT);
        KEY_DATE_FORMAT = getResources().getString(R.string.KEY_PREFERENCE_DATE_FORMAT);
        KEY_MANUAL_QUEUE = getResources().getString(R.string.KEY_PREFERENCE_MANUAL_QUEUE);
        KEY_AUTOMATIC_REMOVE_QUEUE = getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_QUEUE);
        KEY_AUTOMATIC_REMOVE_QUEUE_TIME = getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_QUEUE_TIME);
        KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER = getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER);
        KEY_ORDER_NUMBER_FORMAT = getResources().getString(R.string.KEY_PREFERENCE_ORDER_NUMBER_FORMAT);
        KEY_ORDER_NUMBER_SIZE = getResources().getString(R.string.KEY_PREFERENCE_ORDER_NUMBER_SIZE);
        KEY_KEYBOARD_LAYOUT = getResources().getString(R.string.KEY_PREFERENCE_KEYBOARD_LAYOUT);
        addPreferencesFromResource(R.xml.settings);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        MobileDeviceInfo thisMobileDevice = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(getContext()));

        EditTextPreference companyName = findPreference(KEY_COMPANY_NAME);

        companyName.setSummary(sharedPreferences.getString(KEY_COMPANY_NAME, "Company ABC"));

        EditTextPreference emailAddress = findPreference(KEY_EMAIL);

        emailAddress.setSummary(sharedPreferences.getString(KEY_EMAIL, ""));

        ListPreference language = findPreference(KEY_LANGUAGE);

        language.setSummary(sharedPreferences.getString(KEY_LANGUAGE, "English"));

        ListPreference dateFormat = findPreference(KEY_DATE_FORMAT);
        // Date format, order number format, order number size and keyboard layout take their
        // summary and selected value from the device record. The other preferences take theirs
        // from SharedPreferences with hard-coded fallbacks.
        String dateSummary = thisMobileDevice.getDateFormat();
        dateFormat.setSummary(dateSummary);
        dateFormat.setValue(dateSummary);

        ListPreference orderNumberFormat = findPreference(KEY_ORDER_NUMBER_FORMAT);
        String orderNumberFormatSummary = thisMobileDevice.getOrderNumberFormat();
        orderNumberFormat.setSummary(orderNumberFormatSummary);
        orderNumberFormat.setValue(orderNumberFormatSummary);

        ListPreference orderNumberSize = findPreference(KEY_ORDER_NUMBER_SIZE);
        String orderNumberSizeSummary = thisMobileDevice.getOrderNumberSize();
        orderNumberSize.setSummary(orderNumberSizeSummary);
        orderNumberSize.setValue(orderNumberSizeSummary);

        ListPreference keyboardLayout = findPreference(KEY_KEYBOARD_LAYOUT);
        // Entries and entry values both come from getName(), so the stored value is the display
        // name, and the record's layout must equal one of these names to be shown as selected.
        String[] entries = new String[KeyboardLayout.values().length];
        String[] entryValues = new String[KeyboardLayout.values().length];
        int index = 0;

        for (KeyboardLayout layout : KeyboardLayout.values()) {
            entries[index] = layout.getName();
            entryValues[index] = layout.getName();
            index++;
        }

        keyboardLayout.setEntries(entries);
        keyboardLayout.setEntryValues(entryValues);

        String keyboardLayoutSummary = thisMobileDevice.getKeyboardLayout();
        keyboardLayout.setSummary(keyboardLayoutSummary);
        keyboardLayout.setValue(keyboardLayoutSummary);

        ListPreference removal_timer = findPreference(KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER);

        removal_timer.setSummary(sharedPreferences.getString(KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER, "1 minute"));

        CheckBoxPreference timeFormat = findPreference(KEY_TIME_FORMAT);

        timeFormat.setChecked(sharedPreferences.getBoolean(KEY_TIME_FORMAT, true));

        CheckBoxPreference manualQueue = findPreference(KEY_MANUAL_QUEUE);

        manualQueue.setChecked(sharedPreferences.getBoolean(KEY_MANUAL_QUEUE, false));

        CheckBoxPreference autoRemoveQueue = findPreference(KEY_AUTOMATIC_REMOVE_QUEUE);

        autoRemoveQueue.setChecked(sharedPreferences.getBoolean(KEY_AUTOMATIC_REMOVE_QUEUE, false));

        TimePickerPreference autoRemoveQueueTime = findPreference(KEY_AUTOMATIC_REMOVE_QUEUE_TIME);

        // The stored value is minutes after midnight and is formatted to 12-hour text; a missing
        // value gives 0, shown as "12:00 AM".
        autoRemoveQueueTime.setSummary(convertTime(sharedPreferences.getInt(KEY_AUTOMATIC_REMOVE_QUEUE_TIME, 0)));

    }

    /**
     * This turns minutes after midnight into "hh:mm" plus an AM, PM or NN suffix. The loop leaves
     * hours = time / 60 and time = time % 60 for non-negative input; negative input skips the
     * loop. For example, 810 gives 13 hours 30 minutes, which becomes "01:30 PM", and 750 gives
     * "12:30 PM".
     */
    public String convertTime(int time) {

        int hours = 0;

        while (time / 60 >= 1) {

            time = time - 60;

            hours++;

        }

        String suffix;

        // Hour 12 keeps its value with PM (or NN at exactly 720). Hours from 13 up are reduced by
        // 12.
        if (hours >= 12) {

            // Exactly 12:00 is shown as noon
            suffix = hours == 12 && time == 0 ? " NN" : " PM";

            if (hours >= 13) {

                hours = hours - 12;

            }

        } else {

            suffix = " AM";

        }

        // Hour 0 is shown as 12, so 0 minutes gives "12:00 AM" and 45 gives "12:45 AM".
        return String.format("%02d", hours == 0 ? hours + 12 : hours) + ":" + String.format("%02d", time) + suffix;

    }

    /**
     * This builds a zero-padded 24-hour "HH:mm:00" string from minutes after midnight. For
     * example, 65 gives "01:05:00" and 750 gives "12:30:00".
     */
    public String convertTimeParam(int time) {
        String timeParam = "";

        int hours = 0;

        while (time >= 60) {

            time = time - 60;

            hours++;

        }

        if (hours < 10) {
            timeParam += "0";
        }
        timeParam += hours + ":";

        if (time < 10) {
            timeParam += "0";
        }
        timeParam += time + ":00";

        return timeParam;
    }

    /**
     * The base class has no dialog for TimePickerPreference, so one is built here.
     * setTargetFragment lets PreferenceDialogFragmentCompat resolve its preference through this
     * fragment by key. All other preference types fall through to the default handling.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {

        DialogFragment fragment = null;

        if (preference instanceof TimePickerPreference) {

            fragment = TimePickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());

        }

        if (fragment != null) {

            fragment.setTargetFragment(this, 0);
            fragment.show(this.getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");

        } else {

            super.onDisplayPreferenceDialog(preference);

        }

    }

}
