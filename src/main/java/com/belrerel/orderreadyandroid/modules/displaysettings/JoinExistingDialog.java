/*
 * Shows a dialog with an on-screen keypad where the user types a display code, then asks the
 * server for the display with that code and, if it allows other devices, links this device to it.
 * joinExistingClicked builds and shows the dialog and wires up the keys. Confirm starts a
 * MobileDeviceInfoTask with this object as its callback, and the task's result arrives in
 * complete. On success, the local MobileDeviceInfo record for this device is updated with the code
 * and the display device id, saved, and passed to the caller's JoinExistingCallback.
 */
package com.belrerel.orderreadyandroid.modules.displaysettings;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.util.DialogUtil;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.util.ThemeUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.task.MobileDeviceInfoTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class JoinExistingDialog implements TaskCallback {
    private static final String TAG = "TAG-JoinExistingDialog";

    private final Context mContext;
    /**
     * Replaced with a fresh dialog on every joinExistingClicked call; the one created in the
     * constructor is not shown by this class.
     */
    public AlertDialog joinExistingDialog;
    private final DialogUtil dialogUtil;
    private JoinExistingCallback callback;

    @BindView(R.id.display_join_existing_code)
    TextView code;
    @BindView(R.id.btn_join_existing_confirm)
    Button confirmButton;
    @BindView(R.id.btn_join_existing_cancel)
    Button cancelButton;
    @BindView(R.id.numbers_pad)
    LinearLayout numberpad;
    /**
     * Keypad buttons collected in NUMBER_BUTTON_IDS order, rebuilt on each joinExistingClicked
     * call.
     */
    public List<Button> numberButtons;

    /**
     * Every id here must exist in dialog_join_existing, since a null result from findViewById
     * would make setOnClickListener throw.
     */
    public static final int[] NUMBER_BUTTON_IDS = {
            R.id.button_1, R.id.button_2, R.id.button_3,
            R.id.button_4, R.id.button_5, R.id.button_6,
            R.id.button_7, R.id.button_8, R.id.button_9,
            R.id.button_0, R.id.button_abc, R.id.button_del
    };

    public JoinExistingDialog(Context context, JoinExistingCallback callback) {
        Log.d(TAG, "AddQueueDialog");
        this.mContext = context;
        this.callback = callback;
        joinExistingDialog = new AlertDialog.Builder(mContext).create();
        dialogUtil = new DialogUtil(context);
    }

    public void joinExistingClicked() {
        Log.d(TAG, "joinExistingClicked");

        View joinExistingView = View.inflate(mContext, R.layout.dialog_join_existing, null);
        joinExistingDialog = new AlertDialog.Builder(mContext).create();
        joinExistingDialog.setView(joinExistingView);

        // dialog title
        TextView title = new TextView(mContext);
        title.setText("Join Existing Display");
        title.setTextColor(mContext.getResources().getColor(R.color.dialog_light));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setBackgroundColor(mContext.getResources().getColor(ThemeUtil.getColorPrimaryResourceId(mContext)));
        title.setPadding(0, 20, 0, 20);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        joinExistingDialog.setCustomTitle(title);

        // Binds code, the buttons and numberpad from this dialog's view; it must run before the
        // listeners below read those fields.
        ButterKnife.bind(this, joinExistingView);

        numberButtons = new ArrayList<>();

        // set onclick listeners
        for (int buttonId : NUMBER_BUTTON_IDS) {
            Button button = joinExistingView.findViewById(buttonId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String label = button.getText().toString();
                    // Single-character labels are appended, so code "12" plus key "3" gives "123".
                    // A "del" label in any case drops the last character, turning "123" into "12",
                    // and does nothing on an empty code. Other labels are ignored.
                    if (label.length() == 1) {
                        String displayCode = code.getText().toString() + label;
                        code.setText(displayCode);
                    } else if (label.equalsIgnoreCase("del")) {
                        String displayCode = code.getText().toString();
                        if (displayCode != null && displayCode.length() > 0) {
                            displayCode = displayCode.substring(0, displayCode.length() - 1);
                            code.setText(displayCode);
                        }
                    }
                }
            });
            numberButtons.add(button);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinExistingDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String displayCode = code.getText().toString();
                Log.d(TAG, "displayCode : " + displayCode);
                // isNotBlank rejects empty or whitespace-only codes before any request is made.
                if (StringUtils.isNotBlank(displayCode)) {
                    // The task reports back through complete, with this dialog passed in as its
                    // callback.
                    new MobileDeviceInfoTask(mContext, "FIND_BY_VIEWER_CODE", JoinExistingDialog.this).execute(displayCode);
                } else {
                    dialogUtil.createAlertDialog("Display code is required.");
                }
            }
        });

        joinExistingDialog.show();
    }

    @Override
    public void complete(TaskCallback.Type type, Object obj) {
        Log.d(TAG, String.format("complete(%s, %s)", type.toString(), obj));
        if (type.equals(Type.MOBILE_DEVICE_INFO)) {
            if (obj != null) {
                try {
                    if (obj instanceof JSONObject) {
                        // A JSON result needs a boolean success and, when that is true, a bean
                        // with allowOtherDevices and deviceId. A missing key throws, lands in the
                        // empty catch, and the dialog is still dismissed with no message.
                        boolean success = ((JSONObject) obj).getBoolean("success");
                        if (success) {
                            JSONObject bean = ((JSONObject) obj).getJSONObject("bean");
                            Boolean allowOtherDevices = bean.getBoolean("allowOtherDevices");
                            if (allowOtherDevices) {
                                String displayDeviceId = bean.getString("deviceId");

                                dialogUtil.createAlertDialog(String.format("Display Code %s Connected", code.getText().toString()));

                                // Loads this device's own record by its Android device id and
                                // stores the entered code and the display's device id on it before
                                // saving.
                                MobileDeviceInfo viewerInfo = MobileDeviceInfoDao.where("deviceId",
                                        MobileUtil.getAndroidDeviceId(mContext));

                                viewerInfo.setViewerCode(code.getText().toString());
                                viewerInfo.setDisplayDeviceId(displayDeviceId);

                                MobileDeviceInfoDao.update(viewerInfo);

                                callback.connected(viewerInfo);
                            } else {
                                dialogUtil.createAlertDialog("Not allowed to connect!");
                            }
                        } else {
                            dialogUtil.createAlertDialog(String.format("Display Code %s Invalid", code.getText().toString()));
                        }
                    } else if (obj instanceof String) {
                        dialogUtil.createAlertDialog((String) obj);
                    }
                } catch (Exception ignore) {

                }
            }

            // Runs for every MOBILE_DEVICE_INFO result, including null or failed ones, so the
            // dialog closes after each lookup.
            joinExistingDialog.dismiss();
        }
    }

    /**
     * Implemented by the caller to receive the updated record once this device has been linked to
     * a display.
     */
    interface JoinExistingCallback {
        void connected(MobileDeviceInfo mobileDeviceInfo);
    }
}
