/*
 * Shows a dialog for editing one existing queue entry, filled in from that entry and titled with
 * its service's name, and lets the user save the changes or delete the entry. editQueueClicked
 * builds the dialog, binds its views, adds a phone formatter that keeps the digits-only number in
 * phoneNumber, and wires the buttons. Save checks the name and number, then opens a confirmation
 * dialog; its confirm button writes the fields through editQueue, refreshes the fragment's list or
 * restarts MainActivity, and starts a queue sync task. Delete opens a second confirmation that
 * removes the entry and refreshes the same way. editQueueClicked must run first, because the other
 * flows read the entry, service and views it sets.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.core.utils.TimeHandler;
import com.belrerel.orderreadyandroid.util.XMLWrapper;
import com.belrerel.orderreadyandroid.ws.rest.client.MobileDeviceInfoClient;
import com.belrerel.orderreadyandroid.ws.rest.client.QueueClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.QueueTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditQueueDialog {

    /**
     * List owner refreshed after a save or delete; when it is null, MainActivity is restarted
     * instead.
     */
    private ViewServiceFragment mFragment;

    private static final String TAG = "TAG-EditQueueDialog";
    public AlertDialog editQueueDialog;
    public AlertDialog editQueueConfirmationDialog;
    public AlertDialog deleteQueueConfirmationDialog;

    private QueueClient queueClient;
    private MobileDeviceInfoClient mobileClient;
    private Context mContext;

    /**
     * These view fields stay null until ButterKnife.bind runs in editQueueClicked.
     */
    @BindView(R.id.editQueueCurrentDate)
    TextView editQueueCurrentDate;

    @BindView(R.id.editQueueButton)
    Button editQueueButton;
    @BindView(R.id.editQueueCancelButton)
    Button editQueueCancelButton;
    @BindView(R.id.deleteQueueButton)
    Button deleteQueueButton;

    @BindView(R.id.editQueueEditTextName)
    EditText editQueueEditTextName;
    @BindView(R.id.editQueueEditTextMobileNumber)
    EditText editQueueEditTextMobileNumber;
    @BindView(R.id.editQueueEditTextEmail)
    EditText editQueueEditTextEmail;
    @BindView(R.id.editQueueEditTextNotes)
    EditText editQueueEditTextNotes;

    /**
     * Set by editQueueClicked, changed in place by editQueue, and removed by the delete
     * confirmation.
     */
    private Queue queueToBeEdited;
    private Service mService;

    /**
     * Digits-only copy of the mobile field, kept current by the text watcher; validation and
     * saving read this value, not the formatted text.
     */
    volatile String phoneNumber = "";

    /**
     * Creates empty dialogs so that isShowing and dismiss calls work before the real dialogs
     * exist; each create method replaces its dialog with a new one.
     */
    public EditQueueDialog(Context context){
        mContext = context;
        editQueueDialog = new AlertDialog.Builder(context).create();
        deleteQueueConfirmationDialog= new AlertDialog.Builder(context).create();
        editQueueConfirmationDialog = new AlertDialog.Builder(context).create();

    }


    public void editQueueClicked(final Context context, Queue queueToBeEdited, ViewServiceFragment fragment){
        this.queueToBeEdited = queueToBeEdited;
        // Looked up by the entry's service id; it supplies the title and the default waiting time
        // shown on confirmation.
        this.mService = getServiceOfQueue(this.queueToBeEdited);
        this.mContext = context;
        this.mFragment = fragment;

        View view = View.inflate(context, R.layout.dialog_edit_queue,null);
        editQueueDialog = new AlertDialog.Builder(context).create();
        editQueueDialog.setView(view);

        TextView tv = new TextView(context);
        tv.setText("Edit Queue - " +mService.getName());
        tv.setTextColor(mContext.getResources().getColor(R.color.dialog_light));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(20);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        tv.setPadding(0, 20, 0, 20);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        editQueueDialog.setCustomTitle(tv);


        // Binding must happen after inflating and before any view field is used below.
        ButterKnife.bind(this, view);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Missing preference defaults to false, which selects the 12-hour branch.
        boolean use24hrFormat = sp.getBoolean(mContext.getResources().getString(R.string.KEY_PREFERENCE_TIME_FORMAT), false);

        String today;
        if (use24hrFormat == true){
            Calendar cal = Calendar.getInstance();
            String time = TimeHandler.format24hr(System.currentTimeMillis());
            // Month name from getMonthForInt, then day, a comma, the year, four spaces and the
            // time; the 12-hour branch is identical except for five spaces.
            today = getMonthForInt(cal.get(Calendar.MONTH)) + " " + cal.get(Calendar.DAY_OF_MONTH) + ", " + cal.get(Calendar.YEAR) + "    " + time;
            editQueueCurrentDate.setText(today);
        }
        else {
            Calendar cal = Calendar.getInstance();
            String time = TimeHandler.format12hr(System.currentTimeMillis());
            today = getMonthForInt(cal.get(Calendar.MONTH)) + " " + cal.get(Calendar.DAY_OF_MONTH) + ", " + cal.get(Calendar.YEAR) + "     " + time;
            editQueueCurrentDate.setText(today);
        }



        editQueueEditTextMobileNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {

            private boolean backspacingFlag = false;
            private boolean editedFlag = false;
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Number of characters after the cursor, so that the cursor can be put back the
                // same distance from the end after reformatting.
                cursorComplement = s.length() - editQueueEditTextMobileNumber.getSelectionStart();
                // characters are being removed
                if (count > after) {
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remove everything except digits
                String phone = s.toString().replaceAll("[^\\d]", "");

                // Updated on every change, even when no reformatting follows.
                phoneNumber = phone;

                // setText inside afterTextChanged calls this watcher again; editedFlag makes that
                // nested call skip formatting and clear the flag, which keeps the watcher from
                // looping.
                if (!editedFlag) {

                    // Seven or more digits, while not deleting, e.g. "12345678901" becomes "(1234)
                    // 567-8901" from substrings 0-4, 4-7 and 7 onward.
                    if (phone.length() >= 7 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 4) + ") " +
                                phone.substring(4, 7) +
                                "-" + phone.substring(7);
                        editQueueEditTextMobileNumber.setText(ans);
                        // Text length minus cursorComplement keeps the cursor at its old distance
                        // from the end.
                        editQueueEditTextMobileNumber.setSelection(editQueueEditTextMobileNumber.getText().length() - cursorComplement);
                    } else if (phone.length() >=4 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 4) + ") " +
                                phone.substring(4);
                        editQueueEditTextMobileNumber.setText(ans);
                        editQueueEditTextMobileNumber.setSelection(editQueueEditTextMobileNumber.getText().length() - cursorComplement);
                    }
                } else {
                        editedFlag = false;
                }
            }

        });



        editQueueEditTextName.setText(queueToBeEdited.getCustomerName());
        // This setText runs the watcher, which formats the stored number and fills phoneNumber, so
        // an unchanged field still saves its digits.
        editQueueEditTextMobileNumber.setText(queueToBeEdited.getCleanMobileNumber());
        editQueueEditTextEmail.setText(queueToBeEdited.getEmail());
        editQueueEditTextNotes.setText(queueToBeEdited.getNotes());



        editQueueCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editQueueDialog.dismiss();
            }
        });



        editQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerName = editQueueEditTextName.getText().toString();
                String mobileNumber = phoneNumber;

                // Name must be non-empty, and the number must be empty or have at least 11 digits;
                // a 10-digit number is rejected.
                if (customerName.matches("") || ((mobileNumber.length() < 11) && (mobileNumber.length() > 0))){

                    // Only one error is shown at a time, and the name is checked first.
                    if (customerName.matches("")){
                        editQueueEditTextName.setError("No customer name");
                    }
                    else if ((mobileNumber.length() < 11) && (mobileNumber.length() > 0)){
                        Log.d(TAG, mobileNumber.length()+" ");
                        editQueueEditTextMobileNumber.setError("Mobile Number is too short");
                    }

                }else {
                    // Repeated taps do not stack a second confirmation while one is showing.
                    if(!editQueueConfirmationDialog.isShowing()){
                        createEditConfirmationDialog(context);
                    }

                }
            }


        });


        deleteQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDeleteConfirmationDialog(context);
            }
        });

        editQueueDialog.show();
    }

    /**
     * Builds a summary of the pending edit; the number shown is the formatted field text, while
     * the save uses the digits in phoneNumber.
     */
    public void createEditConfirmationDialog(final Context context){
        View view = View.inflate(context, R.layout.dialog_edit_queue_confirmation,null);
        editQueueConfirmationDialog = new AlertDialog.Builder(context).create();
        editQueueConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editQueueConfirmationDialog.setView(view);

        TextView serviceName = view.findViewById(R.id.edit_queue_confirmation_serviceName);
        TextView customerName = view.findViewById(R.id.edit_queue_confirmation_customerName);
        TextView mobileNumber = view.findViewById(R.id.edit_queue_confirmation_mobileNumber);
        TextView waitingTime = view.findViewById(R.id.edit_queue_confirmation_waitingTime);

        serviceName.setText("Edit Queue:");
        customerName.setText(editQueueEditTextName.getText().toString());
        mobileNumber.setText(editQueueEditTextMobileNumber.getText().toString());
        waitingTime.setText(mService.getDefaultWaitingTime() + " mins");

        Button confirmQueueButton = view.findViewById(R.id.edit_queue_confirm_button);
        confirmQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes before the refresh so the reloaded list shows the updated entry.
                EditQueueDialog.this.editQueue();
                editQueueConfirmationDialog.dismiss();

                if (mFragment != null){
                    mFragment.updateList(mFragment.rootView);
                }
                else {
                    Intent i = new Intent(context, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK drops the current task and starts MainActivity
                    // fresh.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                }

                // Built after QueueDao.update, then sent by a QueueTask tagged SYNC_QUEUE; the
                // callback only logs the result.
                String xml = XMLWrapper.constructQueueXML(mContext);
                QueueTask queueTask = new QueueTask(mContext, "SYNC_QUEUE", xml, new TaskCallback() {
                    @Override
                    public void complete(Type type, Object result) {
                        Log.d(TAG, String.format("complete(%s, %s)", type.toString(), result.toString()));

                    }
                });

                queueTask.execute();

            }
        });

        Button denyQueueButton = view.findViewById(R.id.edit_queue_deny_button);
        denyQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editQueueConfirmationDialog.dismiss();

            }
        });
        editQueueConfirmationDialog.show();

    }

    /**
     * Copies name, digits-only mobile, email and notes onto the entry, stores it with
     * QueueDao.update and closes the edit dialog; the confirmation dialog is closed by its caller.
     */
    public void editQueue(){

        String name = editQueueEditTextName.getText().toString();
        String mobile = phoneNumber;
        String email = editQueueEditTextEmail.getText().toString();
        String notes = editQueueEditTextNotes.getText().toString();
        // Logs a timestamp-based id at ASSERT level; the id is not stored on the entry.
        Log.println(Log.ASSERT, TAG, "Queue ID : "+generateQueueIdBasedOnDatetimeToday(new Date()));
        queueToBeEdited.setCustomerName(name);
        queueToBeEdited.setMobileNumber(mobile);
        queueToBeEdited.setEmail(email);
        queueToBeEdited.setNotes(notes);

        QueueDao.update(queueToBeEdited);
        editQueueDialog.dismiss();

    }

    /**
     * Confirming deletes the entry, refreshes the list or restarts MainActivity, then closes the
     * edit dialog as well; declining closes only this dialog.
     */
    public void createDeleteConfirmationDialog(final Context context){
        View view = View.inflate(context, R.layout.dialog_delete_queue_confimation,null);
        deleteQueueConfirmationDialog= new AlertDialog.Builder(context).create();
        deleteQueueConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteQueueConfirmationDialog.setView(view);

        Button deleteQueueButton = view.findViewById(R.id.delete_queue_confirm_button);
        deleteQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueueDao.delete(queueToBeEdited);
                // Reset to false on every delete, before the refresh.
                GlobalClass.isFromAddOrder = false;
                deleteQueueConfirmationDialog.dismiss();

                if (mFragment != null){
                    mFragment.updateList(mFragment.rootView);
                }
                else {
                    Intent i = new Intent(context, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                }

                editQueueDialog.dismiss();
            }
        });
        Button denyQueueButton = view.findViewById(R.id.delete_queue_deny_button);
        denyQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQueueConfirmationDialog.dismiss();
            }
        });

        deleteQueueConfirmationDialog.show();
    }

    /**
     * Takes a Calendar.MONTH index, 0 to 11, and returns that month's name from the default
     * locale's DateFormatSymbols, so 0 gives the first name; any other value returns "wrong".
     */
    public String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }

    /**
     * Averages the time elapsed since each entry's queue date for all entries of the service and
     * formats it as days, hours, minutes and seconds. Units that are zero are left out, except
     * seconds, e.g. an average of 3,725,000 ms gives "1h 2m 5s". With no entries the result is
     * "0s".
     */
    private String getAvgWaitTime(Service service){

        long serviceId= service.getId();

        Queue[]queues = QueueDao.where("service_id", serviceId+"");
        long sum = 0;
        for (Queue q : queues){
            sum += System.currentTimeMillis() - q.getQueueDate();
        }

        String average = "";

        long secs = 0;
        if(queues.length > 0){
            int size = queues.length;
            long avgTime = sum / size;
            long days        = (avgTime / DateUtils.DAY_IN_MILLIS);
            long hours       = ((avgTime % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS);
            long minutes     = (((avgTime % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
            secs        = ((((avgTime % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS) % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);

            if (days>0){
                average+=days + "d ";
            }
            if (hours >0){
                average+=hours+ "h ";
            }
            if (minutes>0){
                average+=minutes+ "m ";
            }

        }

        average+=secs+"s";
        return average;
    }

    private Service getServiceOfQueue(Queue q) {

        // Returns the first service whose id matches the entry's service id.
        Service[]services = ServiceDao.where("id", q.getService_id());
        return services[0];
    }

    /**
     * Formats the date as yyyyMMddHHmmss and parses it, giving a 14-digit number that reads as
     * year, month, day, hour, minute and second.
     */
    private static long generateQueueIdBasedOnDatetimeToday(Date date){

        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        return Long.parseLong(formatter.format(date));

    }

    /**
     * 0 maps to "AM" and 1 to "PM"; any other value returns null.
     */
    public String getAMPMForInt(int num) {
        String ampm = null;
        if (num == 0) {
            ampm = "AM";
        } else if (num == 1) {
            ampm = "PM";
        }

        return ampm;
    }

}
