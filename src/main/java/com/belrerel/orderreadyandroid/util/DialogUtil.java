/*
 * Shows a one-button alert dialog, built from the default_alert_dialog layout, that holds the
 * given message and an OK button that closes it.
 */
package com.belrerel.orderreadyandroid.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrerel.orderreadyandroid.R;

public class DialogUtil {
    private static final String TAG = "TAG-" + DialogUtil.class.getSimpleName();
    private AlertDialog alertDialog;
    private final Context mContext;

    public DialogUtil(Context context) {
        mContext = context;
        alertDialog = new AlertDialog.Builder(mContext).create();
    }

    public void createAlertDialog(String message){
        Log.d(TAG, String.format("createAlertDialog(%s)", message));
        View dialogLayout = View.inflate(mContext, R.layout.default_alert_dialog, null);
        // Each call builds a new dialog and replaces the field, so the dialog made in the
        // constructor is never the one shown by this method.
        alertDialog = new AlertDialog.Builder(mContext).create();
        // The title bar is removed before the view is set and the dialog is shown, because Android
        // requires window features to be requested before content is added.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setView(dialogLayout);
        TextView alertMessage = dialogLayout.findViewById(R.id.alert_message);
        alertMessage.setText(message);
        Button btn = dialogLayout.findViewById(R.id.default_ok_button);
        btn.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();
    }

}
