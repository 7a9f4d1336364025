/*
 * Shows figures for one service in a header area. onCreateView looks up the service from the
 * arguments and registers a local receiver for db_new_queue, so every
 * ViewServiceFragment.updateList triggers getInfo. getInfo reloads the service's serving queues,
 * sums today's reports into one label and puts GlobalClass.currentOrderCount in the other. AveTime
 * averages the age of the loaded queues into static fields that ViewServiceFragment.sendSMS reads.
 * The receiver is unregistered in onDestroyView.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.util.MobileUtil;

import java.util.Calendar;

/**
 * This fragment shows today's total order count and the current order count of the
 * selected service, refreshed whenever a new queue is broadcast.
 */
public class ViewServiceTopFragment extends Fragment {

    private Context mContext;
    private Service mService;

    /**
     * The latest serving queues for mService; getInfo reloads them and AveTime reads them.
     */
    private Queue[] queueList;
    private int totalCount;
    private Handler mHandler;
    private BroadcastReceiver newQueueReceiver;

    @BindView(R.id.view_service_total_count)
    TextView viewServiceTotalCount;
    @BindView(R.id.view_service_ave_waiting_time)
    TextView viewServiceAveWaitingTime;

    private AveTime aveTime = null;
    public ViewServiceTopFragment() {
        // Required empty public constructor
    }

    public static ViewServiceTopFragment newInstance() {
        Bundle args = new Bundle();
        ViewServiceTopFragment fragment = new ViewServiceTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_view_service_top_order, container, false);
        ButterKnife.bind(this, rootView);
        mHandler = new Handler();
        Bundle arguments = this.getArguments();
        mService = ServiceDao.find(new Service.ServiceBuilder()
                .Id(arguments.getLong(MonitorQueueFragment.KEY_SERVICE_ID))
                .build());

        newQueueReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default is true, so a db_new_queue broadcast without the extra still
                // triggers a refresh.
                if(intent.getBooleanExtra("com.tech.belrerel.qapp.new_queue", true)) {
                    getInfo(rootView);
                };
            }
        };
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(newQueueReceiver, new IntentFilter("db_new_queue"));


        // mContext has to be set before getInfo runs, because getInfo uses it to read the device
        // id.
        mContext = getContext();
        getInfo(rootView);
        return rootView;
    }
    /**
     * These fields are static, so the last computed average is shared across instances and read by
     * ViewServiceFragment.sendSMS; each stays 0 until AveTime first runs.
     */
    public static long mAveWaitSeconds;
    public static long mAveWaitMinutes;
    public static long mAveWaitHours;
    public static long mAveWaitDays;

    /**
     * Millisecond lengths of a second, minute, hour and day, used to split the average wait.
     */
    final long secondsInMilli = 1000;
    final long minutesInMilli = secondsInMilli * 60;
    final long hoursInMilli = minutesInMilli * 60;
    final long daysInMili = hoursInMilli * 24;
    private int currentCount;

    /**
     * Averages the age of each loaded queue (now minus getQueueDate) and splits it into the static
     * day, hour, minute and second fields. For example, ages of 90 s and 150 s sum to 240000 ms
     * and average 120000 ms, which gives 0 d, 0 h, 2 m and 0 s, or the text "2m 0s".
     */
    private class AveTime implements Runnable {
        public AveTime() {

        }

        @Override
        public void run() {
            long milis = 0;
            for (Queue queue : queueList) {
                long queueDate = queue.getQueueDate();
                long currentTimeInMillis = System.currentTimeMillis();
                milis = milis + (currentTimeInMillis - queueDate);
            }
            String finalMsg = "";
            // With no queues, the static fields keep their earlier values and only the seconds are
            // appended.
            if(queueList.length > 0) {
                milis = milis / queueList.length;
                mAveWaitDays = milis / daysInMili;
                milis = milis % daysInMili;
                mAveWaitHours = milis / hoursInMilli;
                milis = milis % hoursInMilli;
                mAveWaitMinutes = milis / minutesInMilli;
                milis = milis % minutesInMilli;
                mAveWaitSeconds = milis / secondsInMilli;

                if(mAveWaitDays > 0) {
                    finalMsg = finalMsg + mAveWaitDays + "d ";
                }
                if(mAveWaitHours > 0) {
                    finalMsg = finalMsg + mAveWaitHours + "h ";
                }
                if(mAveWaitMinutes > 0) {
                    finalMsg = finalMsg + mAveWaitMinutes + "m ";
                }
            }
            finalMsg = finalMsg + mAveWaitSeconds + "s";
            viewServiceTotalCount.setText(Integer.toString(GlobalClass.currentOrderCount));
            // Re-posts itself with no delay, so once started it keeps running on mHandler's
            // thread.
            mHandler.postDelayed(this, 0);
        }
    }

    /**
     * Queries with the same service and status filter ViewServiceFragment uses, then sums the
     * totals of every report dated today; Calendar.MONTH is zero-based.
     */
    public void getInfo(View view) {
        MobileDeviceInfo deviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));
        String[] columns = {"service_id", "queue_status", "queue_status"};
        String[] data = {String.valueOf(mService.getId()), "FOR_SERVING", "NOW_SERVING"};
        String[] conditions = {"AND", "OR"};
        queueList = QueueDao.where(columns, data, conditions, deviceInfo);
        totalCount = 0;
        Calendar calendar = Calendar.getInstance();
        Report[] reports = Report.getByDates(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        for(Report r:reports) {
            Log.d("OJT View", "service id " + r.getServiceId() + " total: " + r.getTotal());
            totalCount += r.getTotal();
        }
        // Today's total across all services goes into the view_service_ave_waiting_time label, and
        // the current order count goes into view_service_total_count.
        viewServiceAveWaitingTime.setText(Integer.toString(totalCount));
        queueList = QueueDao.where(columns, data, conditions, deviceInfo);
        viewServiceTotalCount.setText(Integer.toString(GlobalClass.currentOrderCount));


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers a new receiver for every view it makes.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(newQueueReceiver);
    }
}
