package com.belrerel.orderreadyandroid.core.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.belrerel.orderreadyandroid.R;

/**
 * Preference holding a time of day as minutes after midnight, persisted as an int. Its dialog is
 * TimePickerPreferenceDialogFragmentCompat over R.layout.pref_dialog_time.
 */
public class TimePickerPreference extends DialogPreference {

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.pref_dialog_time);
    }

    public Integer getTime() {
        return getPersistedInt(0);
    }

    public void setTime(int time) {
        persistInt(time);
    }

}
