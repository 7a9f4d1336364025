/*
 * Hosts the order list for one service. updateList reads the service id from the fragment
 * arguments, loads that service's serving (or no-show) queues into a ViewQueueAdapter on a Flexbox
 * layout, and broadcasts db_new_queue so ViewServiceTopFragment refreshes its counts. The adapter
 * is removed on pause, stop and destroy, and onResume rebuilds it through updateList. Tapping a
 * card or calling callNext opens the call-next dialog. The add button runs AddQueueListener, which
 * checks today's order total against the subscription tier before addQueue opens the add-order
 * dialog. When the auto-remove preference is on, updateList also schedules a daily
 * AutoRemoveReceiver alarm.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.adapters.ViewQueueAdapter;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.core.utils.AutoRemoveReceiver;
import com.belrerel.orderreadyandroid.modules.About.SubscribeActivity;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class ViewServiceFragment extends Fragment  {
    private static final String TAG = "TAG-ViewServiceFragment";
    public				View					rootView				;
    public Handler mHandler = new Handler();


    private Context					mContext				;
    private Service 				mService				;
    private ViewQueueAdapter		adapter					;
    private AddOrderDialog addOrderDialog;
    private CallNextDialog callNextDialog;
    private AddQueueDialog addQueueDialog;
    @BindView(R.id.queueRecyclerView1)
    RecyclerView queueRecyclerView;
    @BindView(R.id.addQueueButton)
    Button addQueueButton;
    private Balloon balloon;

    /**
     * Holds the instance most recently made by newInstance; getInstance returns it, or null if
     * newInstance has never run.
     */
    static ViewServiceFragment
            fragment				;

    public static ViewServiceFragment newInstance() {
        Log.d(TAG, "newInstance");
        Bundle args = new Bundle();
        fragment = new ViewServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ViewServiceFragment getInstance() {
        Log.d(TAG, "getInstance");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Kept in a field because onResume passes it back to updateList and sendSMS takes its
        // context from it.
        rootView            = inflater.inflate(R.layout.fragment_view_service_new, container, false);
        ButterKnife.bind(this, rootView                             );
        mContext            = getContext();
        // The list is built before the dialogs exist, but the item click listener only touches
        // callNextDialog when a card is tapped, and callNextDialog has been assigned below by
        // then; onResume then runs updateList again.
        updateList(rootView);
        addOrderDialog = new AddOrderDialog(this);

        callNextDialog = new CallNextDialog(this);

        AddQueueListener addQueueListener = new AddQueueListener();
        addQueueButton.setOnClickListener(addQueueListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Each of onPause, onStop and onDestroy releases the adapter, and onResume builds a fresh
        // one through updateList.
        adapter.remove();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        adapter.remove();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        adapter.remove();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        updateList(rootView);
    }

    /**
     * Rebuilds the screen state from the database and is called from onCreateView and from every
     * onResume. It rebinds the views, refreshes the hint balloon, reloads mService, replaces the
     * adapter, notifies listeners through broadcastDbChange and, if enabled, reschedules the
     * auto-remove alarm.
     */
    public void updateList(View view) {
        Log.d(TAG, "updateList");
        ButterKnife.bind(this, view);

        // Show a hint above the add button while there are no orders at all
        view.post(new Runnable() {
            @Override
            public void run() {
                // Runs inside view.post so it runs after the view is laid out, since showAlignTop
                // needs the button's position; getAllQueue counts queues of every service and
                // status.
                Queue[] queueList = QueueDao.getAllQueue();
                if(queueList.length == 0) {
                    // The balloon is built only once, so a later refresh that still finds no
                    // orders leaves the existing hint in place.
                    if(balloon == null) {
                        balloon = new Balloon.Builder(getActivity())
                                .setArrowSize(20)
                                .setArrowOrientation(ArrowOrientation.BOTTOM)
                                .setIsVisibleArrow(true)
                                .setArrowPosition(0.5f)
                                .setWidthRatio(0.6f)
                                .setHeight(120)
                                .setTextSize(16f)
                                .setCornerRadius(5f)
                                .setAlpha(0.9f)
                                .setText(getString(R.string.dialogmessage_create_order))
                                .setTextColor(Color.BLACK)
                                .setBackgroundColor(Color.WHITE)
                                .setBalloonAnimation(BalloonAnimation.FADE)
                                .setDismissWhenOverlayClicked(false)
                                .setDismissWhenTouchOutside(false)
                                .setDismissWhenClicked(false)
                                .build();
                        balloon.showAlignTop(addQueueButton);
                    }
                } else {
                    if(balloon != null) {
                        // Touch dismissal is turned off in the builder, so this is the only place
                        // the hint gets closed.
                        balloon.dismiss();
                    }
                }
            }
        });




        Bundle arguments     = this.getArguments();
        // The service id comes from the arguments under MonitorQueueFragment.KEY_SERVICE_ID; a
        // missing key makes getLong return 0.
        mService = ServiceDao.find(new Service.ServiceBuilder().Id(arguments.getLong(MonitorQueueFragment.KEY_SERVICE_ID)).build());
        if (mService.getId() == Service.noShowServiceId) {
            // INVISIBLE hides the button but keeps its layout space; addQueue and callNext check
            // the same id before opening their dialogs.
            addQueueButton.setVisibility(View.INVISIBLE);
        }
        MobileDeviceInfo deviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));

        ArrayList<Queue> queues;
        // The no-show service is matched by name here, while the button, addQueue and callNext
        // compare its id.
        if (mService.getName().equals(Service.noShowServiceName)) {
            queues = new ArrayList<>(Arrays.asList(QueueDao.where("queue_status", "NO_SHOW")));
        } else {
            // Three column/value pairs go to QueueDao with the two connectors placed between them,
            // together with this device's info.
            String[] columns = {"service_id", "queue_status", "queue_status"};
            String[] data = {String.valueOf(mService.getId()), "FOR_SERVING", "NOW_SERVING"};
            String[] conditions = {"AND", "OR"};

            queues = new ArrayList<>(Arrays.asList(QueueDao.where(columns, data, conditions, deviceInfo)));
            // The reversed list is what the adapter shows, and its size goes into GlobalClass,
            // where ViewServiceTopFragment reads it as the current order count.
            Collections.reverse(queues);
            GlobalClass.currentOrderCount = queues.size();
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        boolean manualQueueEnabled = preferences.getBoolean(view.getContext().getResources().getString(R.string.KEY_PREFERENCE_MANUAL_QUEUE), false);
        // Each refresh releases the adapter it is about to replace.
        if (adapter != null) {
            adapter.remove();
        }

        adapter = new ViewQueueAdapter(mService, mContext, this, queues, new ViewQueueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Queue queue) {
                // A tapped card passes its own queue to the dialog, whereas callNext passes null.
                callNextDialog.callNext(mService, queue);
            }
        });
        // Cards are laid out in rows packed toward the start edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(view.getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        queueRecyclerView.setLayoutManager(layoutManager);
        queueRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Sent after every rebuild so ViewServiceTopFragment reloads with the new
        // GlobalClass.currentOrderCount.
        broadcastDbChange();

          boolean autoRemoveQueueEnabled = preferences.getBoolean(view.getContext().getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_QUEUE), false);
          if(manualQueueEnabled) {
              String autoRemoveOrderAfter = preferences.getString(view.getContext().getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_ORDER_AFTER), "1 minute");
              System.out.println(autoRemoveOrderAfter);
              // Takes the text before the first whitespace, so "5 minutes" gives 5; a first word
              // that is not a number throws NumberFormatException.
              int mAutoRemoveOrderAfterTime = Integer.parseInt(autoRemoveOrderAfter.split("\\s+")[0]);
          }
        if(autoRemoveQueueEnabled) {
            // The stored time is minutes since midnight; schedule a daily broadcast at that time
            int autoRemoveQueueTime = preferences.getInt(view.getContext().getResources().getString(R.string.KEY_PREFERENCE_AUTO_REMOVE_QUEUE_TIME), 0000);
            Calendar c = Calendar.getInstance();
            // A stored 450 sets the alarm to 07:30 (450 / 60 = 7, 450 % 60 = 30); the default 0
            // means midnight.
            c.set(Calendar.HOUR_OF_DAY, autoRemoveQueueTime / 60);
            c.set(Calendar.MINUTE, autoRemoveQueueTime % 60);
            c.set(Calendar.SECOND, 0);

            Calendar currentTime = Calendar.getInstance();
            // If that time has already passed today, the alarm moves to tomorrow; at 18:00, a
            // 07:30 setting fires the next morning.
            if(c.before(currentTime)) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }

            Intent alarmIntent = new Intent(mContext, AutoRemoveReceiver.class);

            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // refresh, so AlarmManager replaces the earlier alarm instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
            // An inexact repeating alarm lets the system batch the daily wake-up, so it may fire
            // somewhat after the set time.
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }




    }

    /**
     * The action and extra match what ViewServiceTopFragment's receiver listens for; getActivity
     * must return non-null, so this only works while the fragment is attached.
     */
    public void broadcastDbChange() {
        Intent intent = new Intent("db_new_queue");
        intent.putExtra("com.tech.belrerel.qapp.new_queue", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Does nothing while the call-next dialog is open or when this is the no-show service.
     */
    public void callNext() {
        if(!(callNextDialog.callNextDialog.isShowing())) {
            if (mService.getId() != Service.noShowServiceId) {
                callNextDialog.callNext(mService, null);
            }
        }
    }

    /**
     * Applies the same guards as callNext, but checks the add-order dialog and the no-show id
     * before opening it.
     */
    public void addQueue() {
        if(!(addOrderDialog.addOrderDialog.isShowing())) {
            if (mService.getId() != Service.noShowServiceId) {
                addOrderDialog.addQueueClicked(mService);

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Texts the customer their place in line and the average wait last stored in
     * ViewServiceTopFragment's static fields. If no company name is stored, string concatenation
     * writes "null" into the text. Any exception from sending is shown in a toast instead of
     * propagating.
     */
    public void sendSMS(Queue q) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
        String companyName = preferences.getString(rootView.getContext().getResources().getString(R.string.KEY_PREFERENCE_COMPANY_NAME), null);
        String message = "Hi " + q.getCustomerName() + ". Thank you for visiting " + companyName + ". You are currently " + q.getQueueNumber() + " in line, estimated time to be served is " + ViewServiceTopFragment.mAveWaitMinutes + "m " + ViewServiceTopFragment.mAveWaitSeconds + "s. We will notify you once you are number 1 in line. Thanks!";

        String phoneNumber = q.getMobileNumber();

        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNumber, null, message, null, null);
            Toast.makeText(getActivity().getApplicationContext(), "Message Sent", Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(getActivity().getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Gates new orders on getTotalOrderCount. Once the tier's limit is reached, it opens
     * SubscribeActivity instead of the add-order dialog. For example, an unsubscribed user with 10
     * orders today goes to SubscribeActivity, while one with 9 gets the dialog. A subscribed sku
     * other than the three named leads to no action.
     */
    private class AddQueueListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Queue queue[] = QueueDao.getAllQueue();
            for(Queue q:queue) {

                QueueDao.isDateTheSame(q.getQueueDateTime());
            }

            SharedPreferences preferences = mContext.getSharedPreferences("Subscription",
                    Context.MODE_PRIVATE);
            // Read from a separate "Subscription" preferences file, not from the default
            // preferences used elsewhere in this class.
            Boolean subscribed = preferences.getBoolean("subscribed", false);

            Log.d("OJT ViewServiceFragment", "subscribed: " + subscribed);
            // Daily order limits: 10 without a subscription, 25 on lite, none on advanced
            if(subscribed) {
                String mSubscription = preferences.getString("sku", "order_ready_lite");
                if(mSubscription.equals("order_ready_advanced") || mSubscription.equals("order_ready_advanced_annual")) {
                    // The add-order dialog is never opened on top of an open call-next dialog.
                    if(!(callNextDialog.callNextDialog.isShowing())) {
                        addQueue();
                    }
                } else if(mSubscription.equals("order_ready_lite")){
                    if((getTotalOrderCount() >= 25)) {
                        Intent intent = new Intent(getActivity(), SubscribeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } else {
                        if(!(callNextDialog.callNextDialog.isShowing())) {
                            addQueue();
                        }
                    }
                }
            } else {
                if(getTotalOrderCount() >= 10) {
                    Intent intent = new Intent(getActivity(), SubscribeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    if(!(callNextDialog.callNextDialog.isShowing())) {
                        addQueue();
                    }
                }
            }
        }
    }

    /**
     * Sums the totals of every report dated today, across all services. Calendar.MONTH is
     * zero-based (January is 0) and is passed to Report.getByDates unchanged.
     */
    private int getTotalOrderCount() {
        int totalCount = 0;
        Calendar calendar = Calendar.getInstance();
        Report[] reports = Report.getByDates(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        for(Report r:reports) {
            Log.d("OJT View", "service id " + r.getServiceId() + " total: " + r.getTotal());
            totalCount += r.getTotal();
        }

        return totalCount;
    }

    /**
     * Opens call-next only when the add-order dialog isn't showing, so this path does not stack
     * the two dialogs.
     */
    private class CallNextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(!(addOrderDialog.addOrderDialog.isShowing())) {
                callNext();
            }
        }
    }
}
