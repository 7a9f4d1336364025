package com.belrerel.orderreadyandroid.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrerel.orderreadyandroid.modules.home.MainActivity;

/**
 * Fired by the daily alarm that ViewServiceFragment sets; opens MainActivity with DELETE_ALL, which
 * finishes every order.
 */
public class AutoRemoveReceiver extends BroadcastReceiver {
    private static final String TAG = "TAG-AutoRemoveReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("DELETE_ALL", true);
        // A receiver has no task of its own to start the activity in.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }
}
