/*
 * Shows a dialog for adding a customer to a service's queue, then a confirmation dialog, then
 * stores and sends the new entry. addQueueClicked builds the input dialog, binds its views with
 * ButterKnife, and shows the current date, the next position number and the service's default
 * wait. It also reformats the mobile field as digits are typed. Pressing Add checks the name and
 * the digit count before createConfirmationDialog opens, and confirming there calls addQueue,
 * which builds the entry with Queue.enqueue, logs it, starts a QueueTask and closes the input
 * dialog. The bound views and the phoneNumber digits are shared by these steps, so addQueueClicked
 * must run before the others.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.QueueLog;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.core.utils.TimeHandler;
import com.belrerel.orderreadyandroid.enums.QueueEnum;
import com.belrerel.orderreadyandroid.enums.QueueLogType;
import com.belrerel.orderreadyandroid.util.InternetUtil;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.MobileDeviceInfoClient;
import com.belrerel.orderreadyandroid.ws.rest.client.QueueClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.QueueTask;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class AddQueueDialog {

    private static final String TAG = "TAG-AddQueueDialog";
    /**
     * Both are replaced by fresh dialogs whenever addQueueClicked or createConfirmationDialog
     * runs; the constructor's instances give the Add handler's isShowing check a dialog to ask
     * before the first confirmation exists.
     */
    public AlertDialog addQueueDialog, addQueueConfirmationDialog;
    private Context mContext;

    /**
     * Filled by ButterKnife.bind in addQueueClicked from the inflated layout; they are null until
     * then, and each call rebinds them to the newest dialog's widgets.
     */
    @BindView(R.id.addQueueCurrentDate)
    TextView addQueueCurrentDate;
    @BindView(R.id.addQueueAddButton)
    Button addQueueAddButton;
    @BindView(R.id.addQueueCancelButton)
    Button addQueueCancelButton;
    @BindView(R.id.addQueueEditTextName)
    EditText addQueueEditTextName;
    @BindView(R.id.addQueueEditTextMobileNumber)
    EditText addQueueEditTextMobileNumber;
    @BindView(R.id.addQueueEditTextEmail)
    EditText addQueueEditTextEmail;
    @BindView(R.id.addQueueEditTextNotes)
    EditText addQueueEditTextNotes;
    @BindView(R.id.addQueueWaitTime)
    TextView addQueueWaitTime;
    @BindView(R.id.addQueueNumber)
    TextView addQueueNumber;

    /**
     * Digits only of the mobile field, kept current by the text watcher; the Add check and
     * addQueue read this, not the shown text with its brackets, space and hyphen.
     */
    volatile String phoneNumber = "";

    private MobileDeviceInfoClient mobileClient;
    private QueueClient queueClient;
    private ViewServiceFragment fragment;

    /**
     * The fragment must already have a context, because every dialog and inflation below uses it.
     */
    public AddQueueDialog(ViewServiceFragment fragment) {
        Log.d(TAG, "AddQueueDialog");
        mContext = fragment.getContext();
        addQueueDialog = new AlertDialog.Builder(mContext).create();
        addQueueConfirmationDialog = new AlertDialog.Builder(mContext).create();
        Log.d(TAG, "Fragment : " + this.fragment);
        this.fragment = fragment;
    }


    public void addQueueClicked(Service mService) {
        Log.d(TAG, "addQueueClicked");
        View contentView = View.inflate(mContext, R.layout.dialog_add_queue, null);

        addQueueDialog = new AlertDialog.Builder(mContext).create();
        addQueueDialog.setView(contentView);


        TextView title = new TextView(mContext);
        title.setText("Add Queue - " + mService.getName());
        title.setTextColor(mContext.getResources().getColor(R.color.dialog_light));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        title.setPadding(0, 20, 0, 20);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        addQueueDialog.setCustomTitle(title);

        // Must run before any bound field is touched below, and targets this contentView so the
        // fields point at this dialog's widgets.
        ButterKnife.bind(this, contentView);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // True selects 24-hour time for the date line; the default is false, so 12-hour time shows
        // when the preference is unset.
        boolean timeFormat = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.KEY_PREFERENCE_TIME_FORMAT), false);

        String dateText;

        if (timeFormat) {

            Calendar c = Calendar.getInstance();

            String timeString = TimeHandler.format24hr(System.currentTimeMillis());

            // Calendar.MONTH is zero-based, which getMonthForInt maps to the locale's month name.
            dateText = this.getMonthForInt(c.get(Calendar.MONTH)) + " " + c.get(Calendar.DAY_OF_MONTH) + ", " +
                    c.get(Calendar.YEAR) + "    " + timeString;

            addQueueCurrentDate.setText(dateText);
        } else {

            Calendar c = Calendar.getInstance();

            String timeString = TimeHandler.format12hr(System.currentTimeMillis());

            dateText = this.getMonthForInt(c.get(Calendar.MONTH)) + " " + c.get(Calendar.DAY_OF_MONTH) + ", " +
                    c.get(Calendar.YEAR) + "     " + timeString;

            addQueueCurrentDate.setText(dateText);

        }


        MobileDeviceInfo mobileDeviceDetails = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));

        String status = "FOR_SERVING";
        String nowServingStatus = "NOW_SERVING";

        // Columns line up with values by index, and the operators, one fewer, sit between the
        // three conditions in order.
        String columns[] = {"service_id", "queue_status", "queue_status"};
        String values[] = {String.valueOf(mService.getId()), status, nowServingStatus};
        String operator[] = {"AND", "OR"};
        List<Queue> queues = new ArrayList<Queue>(Arrays.asList(QueueDao.where(columns, values, operator, mobileDeviceDetails)));
        // The new position is one past the count of matching entries, so 4 found shows 5.
        addQueueNumber.setText(mContext.getString(R.string.dialog_add_queue_num, Integer.toString(queues.size() + 1)));


        addQueueEditTextMobileNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            // backspacingFlag marks a deletion, editedFlag marks the nested call caused by this
            // watcher's own setText, and cursorComplement is the caret's distance from the end.
            private boolean backspacingFlag = false;
            private boolean editedFlag = false;
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Taken before the change so the caret can be put back the same distance from the
                // end after reformatting; count > after means characters were removed.
                cursorComplement = s.length() - addQueueEditTextMobileNumber.getSelectionStart();
                backspacingFlag = count > after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps digits only, so the stored number ignores the formatting added here.
                String phone = s.toString().replaceAll("[^\\d]", "");
                phoneNumber = phone;

                // setText below fires this watcher again; editedFlag makes that nested call skip
                // formatting and just clear the flag, which stops the formatting from looping.
                if (!editedFlag) {

                    // With seven or more digits the first four go in brackets, the next three
                    // before a hyphen and the rest after, so 12345678901 becomes (1234) 567-8901;
                    // nothing is reformatted while deleting.
                    if (phone.length() >= 7 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 4) + ") " + phone.substring(4, 7) + "-" + phone.substring(7);
                        addQueueEditTextMobileNumber.setText(ans);
                        // Puts the caret back cursorComplement characters from the end, so typing
                        // mid-number keeps it in place.
                        addQueueEditTextMobileNumber.setSelection(addQueueEditTextMobileNumber.getText().length() - cursorComplement);
                    } else if (phone.length() >= 4 && !backspacingFlag) {
                        editedFlag = true;
                        String ans = "(" + phone.substring(0, 4) + ") " + phone.substring(4);
                        addQueueEditTextMobileNumber.setText(ans);
                        addQueueEditTextMobileNumber.setSelection(addQueueEditTextMobileNumber.getText().length() - cursorComplement);
                    }
                } else {
                    editedFlag = false;
                }
            }
        });

        addQueueWaitTime.setText(mService.getDefaultWaitingTime() + " mins waiting time");

        addQueueCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addQueueDialog.dismiss();
            }
        });


        addQueueAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name, numbers;
                name = addQueueEditTextName.getText().toString();
                numbers = phoneNumber;
                // Passes when a name is given and the mobile digits are either empty or at least
                // 11 long, so the number is optional: 0 or 11 digits pass, 10 fails.
                if (!name.matches("") && !(numbers.length() < 11 && numbers.length() > 0)) {

                    // Keeps a repeated tap from opening a second confirmation while one is up.
                    if (!addQueueConfirmationDialog.isShowing()) {
                        createConfirmationDialog(mService);
                    }
                } else if (name.matches("")) {
                    Toast.makeText(mContext, "Customer Name is required", Toast.LENGTH_LONG).show();
                    addQueueEditTextName.setError("No customer name");
                } else if (numbers.length() < 11 && numbers.length() > 0) {
                    Log.d(TAG, numbers.length() + " ");
                    Toast.makeText(mContext, "Incorrect Mobile Number", Toast.LENGTH_LONG).show();
                    addQueueEditTextMobileNumber.setError("Mobile Number is too short");
                }


            }
        });

        addQueueDialog.show();

    }

    public void createConfirmationDialog(Service mService) {
        Log.d(TAG, "createConfirmationDialog");
        View contentView = View.inflate(mContext, R.layout.dialog_add_queue_confirmation, null);

        // Each call replaces the field, so the Add handler's isShowing check asks the most recent
        // confirmation.
        addQueueConfirmationDialog = new AlertDialog.Builder(mContext).create();
        addQueueConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addQueueConfirmationDialog.setView(contentView);

        TextView serviceName = contentView.findViewById(R.id.add_queue_confirmation_serviceName);
        TextView customerName = contentView.findViewById(R.id.add_queue_confirmation_customerName);
        TextView mobileNumber = contentView.findViewById(R.id.add_queue_confirmation_mobileNumber);
        TextView waitingTime = contentView.findViewById(R.id.add_queue_confirmation_waitingTime);

        serviceName.setText("Add to " + mService.getName());
        customerName.setText(addQueueEditTextName.getText().toString());
        // Shows the formatted field text, while addQueue stores the digits-only phoneNumber.
        mobileNumber.setText(addQueueEditTextMobileNumber.getText().toString());
        waitingTime.setText(mService.getDefaultWaitingTime() + " mins");

        Button confirmButton = contentView.findViewById(R.id.add_queue_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addQueue reads the bound fields and closes the input dialog before this dialog
                // is closed and the fragment rebuilds its list from its root view.
                addQueue(mService);
                addQueueConfirmationDialog.dismiss();
                fragment.updateList(fragment.rootView);
            }
        });

        Button denyButton = contentView.findViewById(R.id.add_queue_deny_button);
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addQueueConfirmationDialog.dismiss();
            }
        });

        addQueueConfirmationDialog.show();

    }

    /**
     * Maps a zero-based month index to the default locale's month name, so 0 gives January in
     * English; anything outside 0 to 11 returns the string wrong.
     */
    public String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11) {
            month = months[num];
        }
        return month;
    }

    /**
     * Maps 0 to AM and 1 to PM, matching Calendar's AM_PM values; any other input returns null.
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

    public void addQueue(Service service) {
        Log.d(TAG, "addQueue");
        String customerName = addQueueEditTextName.getText().toString();
        String mobile = phoneNumber;
        String email = addQueueEditTextEmail.getText().toString();
        String notes = addQueueEditTextNotes.getText().toString();

        long serviceId = service.getId();

        // Checked once here and stored on the entry through Queue.enqueue.
        boolean isInternetWorking = InternetUtil.isInternetWorking(mContext);

        QueueEnum queueStatus = QueueEnum.FOR_SERVING;
        // The id is the current time as 14 digits in the pattern yyyyMMddHHmmss, parsed into a
        // long.
        long queueId = generateQueueIdBasedOnDatetimeToday(new Date());
        Log.println(Log.ASSERT, "QUEUE ID", queueId + "");
        // Stays 0 when the manual queue preference is off.
        long expirationDate = 0;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean manualQueue = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.KEY_PREFERENCE_MANUAL_QUEUE), false);


        if (manualQueue) {

            // Holds a count then a unit, as in the default 1 minute; only the first word is parsed
            // and always taken as minutes, and a non-numeric first word makes parseInt throw
            // NumberFormatException.
            String autoRemoveOrderAfter = sharedPreferences.getString(mContext.getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER), "1 minute");

            String[] words = autoRemoveOrderAfter.split("\\s+");

            int minutes = Integer.parseInt(words[0]);

            // Now plus the minutes in milliseconds, so 5 gives now plus 300000.
            expirationDate = System.currentTimeMillis() + (60 * 1000 * minutes);



        }


        Queue queue = Queue.enqueue(customerName, mobile, email, notes, serviceId, queueStatus.toString(), isInternetWorking, queueId, expirationDate);


        Log.d("OJT AddQueueDialog", queue.toString());

        //save log
        QueueLog.saveLog(QueueLogType.NEW, new DateTime().toString(), queue);

        // Sends the entry with the ADD_QUEUE action, the site label and this device's id.
        new QueueTask(mContext, "ADD_QUEUE", queue, service, "", "site", MobileUtil.getAndroidDeviceId(mContext)).execute();


        addQueueDialog.dismiss();

    }

    /**
     * Averages how long this service's entries have existed, now minus each queue date, and splits
     * it into days, hours, minutes and seconds, leaving out zero day, hour and minute parts;
     * 3725000 ms gives 1h 2m 5s, and no entries give 0s.
     */
    private String getAvgWaitTime(Service service) {
        long service_id = service.getId();
        String average_time = "";

        Queue[] queues = QueueDao.where("service_id", "" + (service_id));
        long totalQueueTime = 0, averageTime = 0;
        for (Queue queue : queues) {
            totalQueueTime += System.currentTimeMillis() - queue.getQueueDate();

        }

        long sec = 0;
        if (queues.length > 0) {
            averageTime = totalQueueTime / queues.length;
            long d = averageTime / (86400 * 1000);
            averageTime = averageTime % (86400 * 1000);
            long h = averageTime / (3600 * 1000);
            averageTime = averageTime % (3600 * 1000);
            long m = averageTime / (60 * 1000);
            averageTime = averageTime % (60 * 1000);
            sec = averageTime / 1000;
            if (d > 0) average_time += d + "d ";
            if (h > 0) average_time += h + "h ";
            if (m > 0) average_time += m + "m ";

        }
        average_time += sec + "s";
        return average_time;
    }

    private static long generateQueueIdBasedOnDatetimeToday(Date today) {
        // Uses the device's default time zone, and calls within the same second return equal
        // values.
        String todayDateString = new SimpleDateFormat("yyyyMMddHHmmss").format(today);
        return Long.parseLong(todayDateString);
    }



}
