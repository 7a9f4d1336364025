/*
 * Shows the caller dialog for one queued order, where the operator can call the number again with
 * a chime, delete it, or close the dialog. callNext picks the order: either the one passed in, or
 * the first FOR_SERVING or NOW_SERVING entry of the service found by getToBeCalled. It then hands
 * the order to callNextClicked, which inflates the layout, binds the views and wires each button
 * to a confirmation dialog. Calling again runs a RECALL_QUEUE task, writes a CALL_AGAIN log entry
 * and plays the chime stored for this device. Deleting runs a DELETE_QUEUE task, removes the local
 * row, and then refreshes the fragment's list or restarts MainActivity. The dialog fields are
 * replaced each time a dialog is built, so every listener dismisses the most recently created
 * instance.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.QueueLog;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.core.utils.TimeHandler;
import com.belrerel.orderreadyandroid.enums.QueueLogType;
import com.belrerel.orderreadyandroid.util.InternetUtil;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.QueueClient;
import com.belrerel.orderreadyandroid.ws.rest.client.task.QueueTask;

import org.joda.time.DateTime;

public class CallNextDialog {

    /**
     * Filled by ButterKnife.bind in callNextClicked from the dialog_caller layout; these fields
     * stay null until the first call.
     */
    @BindView(R.id.dialogCallNextCallAgainButton)
    Button dialogCallNextCallAgainButton;

    @BindView(R.id.dialogCallNextCustomerName)
    TextView dialogCallNextCustomerName;

    @BindView(R.id.dialogCallNextDeleteButton)
    Button dialogCallNextDeleteButton;

    @BindView(R.id.dialogCallNextCancelButton)
    Button dialogCallNextCancelButton;

    private static final String TAG = "TAG-CallNextDialog";

    private QueueTask queueTask;

    /**
     * Public dialog handles that are replaced by a new instance each time their dialog is built,
     * so a reference kept from outside may point to an older dialog.
     */
    public AlertDialog deleteQueueConfirmationDialog;
    public AlertDialog confirmationDialog;
    private ViewServiceFragment fragment;
    private QueueDao queueDao;
    private QueueClient queueClient;
    public AlertDialog callNextDialog;
    public AlertDialog callNextConfirmationDialog;

    private Context mContext;


    /**
     * Reads the fragment's context once, and every dialog is built on that context. It creates
     * placeholder dialogs so the public fields are non-null before callNextClicked replaces
     * callNextDialog.
     */
    public CallNextDialog(ViewServiceFragment fragment) {
        Log.d(TAG, "CallNextDialog");
        mContext = fragment.getContext();
        callNextDialog = new AlertDialog.Builder(mContext).create();
        callNextConfirmationDialog = new AlertDialog.Builder(mContext).create();
        Log.d(TAG, "Fragment : " + this.fragment);
        this.fragment = fragment;
    }

    /**
     * Splits the milliseconds elapsed since timeCreated into days, hours, minutes and seconds by
     * integer division and remainder. Larger units are printed only when nonzero, and seconds are
     * always printed. For example, 3,725,000 ms gives "1h 2m 5s", 3,605,000 gives "1h 5s" and
     * 45,000 gives "45s". A timeCreated in the future gives negative seconds, such as "-5s".
     */
    public String getWaitTime(long timeCreated) {
        long timeLapsed = System.currentTimeMillis() - timeCreated;
        long days = timeLapsed / (24 * 60 * 60 * 1000);
        timeLapsed = timeLapsed % (24 * 60 * 60 * 1000);
        long hours = timeLapsed / (60 * 60 * 1000);
        timeLapsed = timeLapsed % (60 * 60 * 1000);
        long minutes = timeLapsed / (60 * 1000);
        timeLapsed = timeLapsed % (60 * 1000);
        long seconds = timeLapsed / 1000;

        String d = "";
        if (days > 0) {
            d = d + days + "d ";
        }
        if (hours > 0) {
            d = d + hours + "h ";
        }
        if (minutes > 0) {
            d = d + minutes + "m ";
        }
        d = d + seconds + "s";
        return d;
    }


    /**
     * Builds a fresh caller dialog on every call. Because it is not cancelable, neither the back
     * button nor a touch outside closes it, and only the Cancel button or a confirmed action
     * dismisses it.
     */
    public void callNextClicked(Queue cCalled, Service mService) {
        Log.d(TAG, "callNextClicked");
        View childLayout = View.inflate(mContext, R.layout.dialog_caller, null);

        callNextDialog = new AlertDialog.Builder(mContext).create();
        callNextDialog.setCancelable(false);
        callNextDialog.setCanceledOnTouchOutside(false);
        callNextDialog.setView(childLayout);
        // Binding must come before any use of the @BindView fields below, because it points them
        // at the views of this new layout.
        ButterKnife.bind(this, childLayout);

        queueClient = new QueueClient();

        dialogCallNextCustomerName.setText("Order Number " + cCalled.getCustomerName());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean isDisplay24HourFormat = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.KEY_PREFERENCE_TIME_FORMAT), false);

        if (isDisplay24HourFormat) {
            TimeHandler.format24hr(cCalled.getQueueDate());
        } else {
            TimeHandler.format12hr(cCalled.getQueueDate());
        }

        callNextDialog.show();

        InternetUtil.isInternetWorking(mContext);

        queueDao = new QueueDao();

        // Takes the first Service whose id matches the order's service_id; an empty result throws
        // ArrayIndexOutOfBoundsException.
        Service service = ServiceDao.where("id", cCalled.getService_id())[0];
        String androidDeviceId = MobileUtil.getAndroidDeviceId(mContext);
        MobileDeviceInfo deviceDetails = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(androidDeviceId);
        // The chime is read once, when the dialog opens, so a later change to the device's chime
        // does not affect a recall from this dialog.
        String chime = deviceDetails.getChime();

        // Cancel only closes the dialog; it changes nothing on the server or in the database.
        dialogCallNextCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNextDialog.dismiss();
            }
        });

        dialogCallNextCallAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createConfirmationDialog(cCalled, mService, chime);
            }
        });

        dialogCallNextDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDeleteConfirmationDialog(cCalled, mService);
            }
        });
    }

    /**
     * Asks for confirmation before a delete. Confirming affects the server task, the local row,
     * the shared flag and the screen, while denying only closes this confirmation.
     */
    private void createDeleteConfirmationDialog(Queue cCalled, Service mService) {

        View deleteViewQueueConfirmationView = View.inflate(mContext, R.layout.dialog_delete_queue_confimation, null);
        deleteQueueConfirmationDialog = new AlertDialog.Builder(mContext).create();
        deleteQueueConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteQueueConfirmationDialog.setView(deleteViewQueueConfirmationView);

        TextView deleteLabel = deleteViewQueueConfirmationView.findViewById(R.id.delete_queue_confirmation);
        deleteLabel.setText("Are you sure you want to delete the number " + cCalled.getCustomerName().toString());

        Button deleteConfirmButton = deleteViewQueueConfirmationView.findViewById(R.id.delete_queue_confirm_button);
        deleteConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobileUtil.getAndroidDeviceId(mContext);
                // The local row is deleted right after execute() in the same click handler, so the
                // local removal does not depend on the task's result.
                queueTask = new QueueTask(mContext, "DELETE_QUEUE", cCalled, mService, "", "site", MobileUtil.getAndroidDeviceId(mContext));
                queueTask.execute();

                QueueDao.delete(cCalled);
                // Clears the shared GlobalClass flag before the list is refreshed or the activity
                // is restarted.
                GlobalClass.isFromAddOrder = false;
                deleteQueueConfirmationDialog.dismiss();
                // With a fragment, the list is rebuilt in place from its rootView. Otherwise
                // MainActivity is started with NEW_TASK and CLEAR_TASK, which clears the existing
                // task's back stack.
                if (CallNextDialog.this.fragment != null) {
                    CallNextDialog.this.fragment.updateList(CallNextDialog.this.fragment.rootView);
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
                // Also closes the parent caller dialog, so that both dialogs are gone after a
                // delete.
                callNextDialog.dismiss();
            }
        });

        Button deleteDenyButton = deleteViewQueueConfirmationView.findViewById(R.id.delete_queue_deny_button);
        deleteDenyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQueueConfirmationDialog.dismiss();
            }
        });

        // displays the confirmation dialog
        deleteQueueConfirmationDialog.show();
    }

    /**
     * Asks for confirmation before calling the number again; chime is the value captured when the
     * caller dialog opened.
     */
    private void createConfirmationDialog(Queue cCalled, Service mService, String chime) {
        View callAgainViewQueueConfirmationView = View.inflate(mContext, R.layout.default_confirmation_dialog, null);
        confirmationDialog = new AlertDialog.Builder(mContext).create();
        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setView(callAgainViewQueueConfirmationView);

        TextView confirmationMessage = callAgainViewQueueConfirmationView.findViewById(R.id.confirmation_message);
        confirmationMessage.setText("Call again number " + cCalled.getCustomerName().toString() + " ?");

        Button confirmButton = callAgainViewQueueConfirmationView.findViewById(R.id.default_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("THE ORDER NUMBER TO BE CALLED: " + cCalled.getCustomerName());

                // The recall runs in this order: the RECALL_QUEUE task, then a CALL_AGAIN log
                // entry stamped with the current Joda DateTime as an ISO-8601 string, then the
                // chime.
                queueTask = new QueueTask(mContext, "RECALL_QUEUE", cCalled, mService, "", "site", MobileUtil.getAndroidDeviceId(mContext));
                queueTask.execute();

                QueueLog.saveLog(QueueLogType.CALL_AGAIN, new DateTime().toString(), cCalled);

                triggerSound(chime);
                // Closes the confirmation and the caller dialog together.
                confirmationDialog.dismiss();
                callNextDialog.dismiss();
            }
        });

        Button denyButton = callAgainViewQueueConfirmationView.findViewById(R.id.default_deny_button);
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });

        // displays the confirmation dialog
        confirmationDialog.show();
    }


    /**
     * Passes every queue row of the service to fragment.sendSMS, whatever its status.
     */
    private void sendSmsToAllQueueInService(Service mService) {
        Queue[] queues = QueueDao.where("service_id", mService.getId());
        for (int y = 0; y < queues.length; y++) {
            Queue queue = queues[y];
            fragment.sendSMS(queue);
        }
    }

    /**
     * A null toBeCalled means the order is chosen automatically. If no order is found, a toast is
     * shown and no dialog opens.
     */
    public void callNext(Service mService, Queue toBeCalled) {
        if (toBeCalled == null) {
            toBeCalled = getToBeCalled(mService);
        }
        if (toBeCalled != null) {
            callNextClicked(toBeCalled, mService);
        } else {
            Toast.makeText(mContext, "No Queue to be Called", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The DAO query mixes AND and OR, and its grouping depends on QueueDao. For that reason the
     * loop checks the service id and the status again in Java and keeps the first match in result
     * order. If nothing passes, the first result is used and the in-memory service's start number
     * is set to that order's queue number. An empty result returns null.
     */
    public Queue getToBeCalled(Service mService) {

        String androidId = MobileUtil.getAndroidDeviceId(mContext);
        MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(androidId);

        Queue[] queues = QueueDao.where(
                new String[]{"service_id", "queue_status", "queue_status"},
                new String[]{String.valueOf(mService.getId()), "FOR_SERVING", "NOW_SERVING"},
                new String[]{"AND", "OR"} ,
                mobileDeviceInfo
        );

        Queue queue = null;
        for (Queue queue1 : queues) {
            if (queue1.getService_id() == mService.getId() && (queue1.getQueueStatus().equals("FOR_SERVING") ||
                    queue1.getQueueStatus().equals("NOW_SERVING"))
            ) {
                queue = queue1;
                break;
            }

        }

        // fall back to the first result and align the service's start number with it
        if (queue == null) {
            if (queues.length != 0) {
                queue = queues[0];
                mService.setStartNumber(queue.getQueueNumber());
            }
        }


        return queue;
    }

    public void triggerSound(String selectedChime) {

        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        // CHIME_1 to CHIME_5 map to raw chime1 to chime5, and any other string plays chime6. A
        // null selectedChime throws on equals. Each player releases itself when playback
        // completes.
        if (selectedChime.equals("CHIME_1")) {
            MediaPlayer mp = MediaPlayer.create(mContext, R.raw.chime1);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else if (selectedChime.equals("CHIME_2")) {
            MediaPlayer mp = MediaPlayer.create(mContext, R.raw.chime2);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else if (selectedChime.equals("CHIME_3")) {
            MediaPlayer mp = MediaPlayer.create(mContext, R.raw.chime3);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else if (selectedChime.equals("CHIME_4")) {
            MediaPlayer mp = MediaPlayer.create(mContext, R.raw.chime4);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else if (selectedChime.equals("CHIME_5")) {
            MediaPlayer mp = MediaPlayer.create(mContext, R.raw.chime5);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else {
            MediaPlayer mp = MediaPlayer.create(mContext, R.raw.chime6);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }

    }
}
