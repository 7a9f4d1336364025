package com.belrerel.orderreadyandroid.modules.settings;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.utils.TimePickerPreference;

/**
 * Dialog that edits a TimePickerPreference value stored as minutes after midnight.
 */
public class TimePickerPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    TimePicker mTimePicker;

    public static TimePickerPreferenceDialogFragmentCompat newInstance(String key) {

        final TimePickerPreferenceDialogFragmentCompat fragment =
                new TimePickerPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // The dialog layout must contain a TimePicker with id edit.
        mTimePicker = view.findViewById(R.id.edit);

        if (mTimePicker == null) {
            throw new IllegalStateException("Dialog view must contain a TimePicker with id 'edit'");
        }

        Integer minutesAfterMidnight = null;

        DialogPreference preference = getPreference();

        if (preference instanceof TimePickerPreference) {

            TimePickerPreference timePickerPreference = ((TimePickerPreference) preference);
            minutesAfterMidnight = timePickerPreference.getTime();
        }

        // If the preference is not a TimePickerPreference, the picker keeps its own initial time.
        if (minutesAfterMidnight != null) {

            // Splits minutes after midnight into hours and minutes, so 810 becomes 13 and 30.
            int hours = minutesAfterMidnight / 60;
            int minutes = minutesAfterMidnight % 60;
            boolean is24hour = DateFormat.is24HourFormat(getContext());

            mTimePicker.setIs24HourView(is24hour);
            mTimePicker.setCurrentHour(hours);
            mTimePicker.setCurrentMinute(minutes);

        }

    }

    /**
     * Called when the dialog is dismissed and should be used to save data to
     * the {@link DialogPreference}.
     *
     * @param positiveResult Whether the positive button was clicked (true), or
     *                       the negative button was clicked or the dialog was canceled (false).
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {

        if(positiveResult) {

            // Converts the picker back to minutes after midnight, so 13:30 becomes 810.
            int minutes = mTimePicker.getCurrentHour() * 60 + mTimePicker.getCurrentMinute();

            DialogPreference preference = getPreference();

            if (preference instanceof TimePickerPreference) {
                TimePickerPreference timePickerPreference = ((TimePickerPreference) preference);
                // This allows the client to ignore the user value.
                if (timePickerPreference.callChangeListener(minutes)) {
                    // Save the value
                    timePickerPreference.setTime(minutes);
                }

            }

        }

        // Runs whether the dialog was confirmed or not. A fresh SettingFragment replaces the old
        // one so every summary is re-read. This needs the dialog to still be attached to an
        // activity.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.flSettings, SettingFragment.newInstance());

        // The dialog is also dismissed when its activity is recreated, after the state is saved.
        transaction.commitAllowingStateLoss();

    }

}
