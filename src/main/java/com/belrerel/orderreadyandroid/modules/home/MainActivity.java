/*
 * Hosts the queue monitor screen. onCreate reads a stored onboarding-completed flag: when the flag
 * is false it starts onboarding and finishes; otherwise it binds views and sets up the toolbar, a
 * hidden fab and the drawer. In both cases it then saves the device record and puts the monitor
 * fragment in its container. onPostResume calls initViews after every resume, so the DELETE_ALL
 * intent pass, the no-show service setup and the viewer-code request can repeat. The sync menu
 * item sends the queue XML through a task that reports back to complete(), which shows a dialog
 * listing each service's serving orders when the server reports success.
 */
package com.belrerel.orderreadyandroid.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.enums.ViewerDesign;
import com.belrerel.orderreadyandroid.modules.About.BaseSubscribeActivity;
import com.belrerel.orderreadyandroid.modules.DrawerFragment;
import com.belrerel.orderreadyandroid.modules.onboarding.OnboardingActivity;
import com.belrerel.orderreadyandroid.util.DialogUtil;
import com.belrerel.orderreadyandroid.util.InternetUtil;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.util.XMLWrapper;
import com.belrerel.orderreadyandroid.ws.rest.client.task.MobileDeviceInfoTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.QueueTask;
import com.belrerel.orderreadyandroid.ws.rest.client.task.callback.TaskCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The QueueTask started from the sync menu item gets this activity as its callback, so its results
 * come back through complete().
 */
public class MainActivity extends BaseSubscribeActivity implements View.OnClickListener,
        TaskCallback {
    private static final String TAG = "TAG-MainActivity";
    /**
     * Set to this activity in onCreate and again in initViews, and used as the Context for tasks,
     * toasts and device id lookups.
     */
    private Context mContext;

    /**
     * Created in onCreate and used only by complete() to show the sync summary dialog.
     */
    private DialogUtil dialogUtil;

    /**
     * These three views are assigned by the generated binder when ButterKnife.bind runs in
     * onCreate, which happens only on the branch where onboarding has been completed.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        mContext = this;
        dialogUtil = new DialogUtil(this);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The variable holds the completed flag, so true means onboarding is done; a preference
        // that was never written reads as false and sends the user to onboarding.
        final boolean showNewOnboarding = prefs.getBoolean("COMPLETED_NEW_ONBOARDING_PREF_NAME", false);

        // The layout is inflated before the branch, so the views ButterKnife looks up already
        // exist when bind runs.
        setContentView(R.layout.activity_main);
        if (!showNewOnboarding) {
            startActivity(new Intent(this, OnboardingActivity.class));
            // finish() closes this activity so back does not return to it, but onCreate keeps
            // going to the two calls below it.
            finish();
        } else {
            ButterKnife.bind(this);
            initViews();
        }

        // Runs on both branches: stores this device's model, OS release and IP, and uploads the
        // record when it is not yet synced.
        setupAndroidDeviceInfo();
        setupFragment();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
    }

    /**
     * Starts a thread that loops on one-second sleeps until it is interrupted; an interrupt ends
     * the loop and prints the stack trace.
     */
    private void runAutoRemovalThread() {
        final Handler mHandler = new Handler();
        Thread t = new Thread() {

            public void run() {
                try {

                    while (true) {
                        sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        t.start();
    }

    /**
     * onPostResume calls this after every resume, so the toolbar, fab and drawer setup, the queue
     * log and the viewer-code check all run again each time the activity returns to the
     * foreground.
     */
    private void initViews() {
        Log.d(TAG, "initViews");

        mContext = this;
        Intent intent = getIntent();
        // getIntent() keeps returning the same intent, so the extra is taken off once read and the
        // DELETE_ALL pass runs once per alarm. hasExtra guards the read, so the default true only
        // applies if the extra is present.
        if (intent.hasExtra("DELETE_ALL")) {
            boolean isDeleteAll = intent.getBooleanExtra("DELETE_ALL", true);
            intent.removeExtra("DELETE_ALL");
            if (isDeleteAll) {
                // For every service, each queue entry with that service id is passed to Queue.call
                // together with the service and then logged at ASSERT priority, the highest level,
                // so it passes any log level filter.
                for (Service srv : ServiceDao.getAllServices()) {
                    for (Queue q : QueueDao.where("service_id", srv.getId())) {
                        Queue.call(q, srv);
                        Log.println(Log.ASSERT, "TO BE DELETED: ", q.getCustomerName() + " - " + q.getQueueStatus());
                    }
                }
            }
        }

        setupToolbar();
        setupFab(false);
        setupDrawer();
        Service.createNoShowService();
        // Logs every stored queue entry with its customer name, status and time, again at ASSERT
        // priority.
        for (Queue q : QueueDao.getAllQueue()) {
            Log.println(Log.ASSERT, "QUEUE: ", q.getCustomerName() + " - " + q.getQueueStatus() + " : " + q.getQueueDateTime());
        }
        // A boolean resource decides whether to lock portrait; resource qualifiers can give it a
        // different value per device configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Reads the viewer code from the stored record for this device id. A blank code (null,
        // empty or only whitespace, as StringUtils.isBlank checks) starts a GENERATE_CODE request
        // carrying the delimited list of services without the no-show one.
        String theViewerCode = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext)).getViewerCode();
        if (StringUtils.isBlank(theViewerCode)) {
            new MobileDeviceInfoTask(mContext, "GENERATE_CODE", (Activity) null, this.addDelimiterToServices(ServiceDao.getAllServicesWithoutNoShow())).execute();
        }
    }

    /**
     * Runs after every resume, not only the first, so the toolbar title is read again from
     * preferences and the queue log is printed each time.
     */
    @Override
    protected void onPostResume() {
        Log.d(TAG, "onPostResume");
        super.onPostResume();
        initViews();
    }

    /**
     * replace rather than add, so the container holds a single MonitorQueueFragment after each
     * call.
     */
    private void setupFragment() {
        Log.d(TAG, "setupFragment");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.monitorqueue_container, MonitorQueueFragment.newInstance())
                .commit();
    }

    private void setupToolbar() {
        Log.d(TAG, "setupToolbar");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference key is read from string resources; a missing company name reads as null
        // and is passed to setTitle as is.
        String companyName = prefs.getString(getResources().getString(R.string.KEY_PREFERENCE_COMPANY_NAME), null);

        toolbar.setTitle(companyName);
        setSupportActionBar(toolbar);
    }

    /**
     * Public so other code can show or hide the button; each call also sets this activity as the
     * click listener again.
     */
    public void setupFab(boolean isVisible) {
        Log.d(TAG, "setupFab");

        if (isVisible)
            fab.show();
        else
            fab.hide();

        fab.setOnClickListener(this);
    }
    /**
     * The drawer fragment is found by its layout id and cast, then given the DrawerLayout, the
     * toolbar and the key "drawer_monitor".
     */
    private void setupDrawer() {
        Log.d(TAG, "setupDrawer");

        ((DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer))
                .setUp(drawer, toolbar, "drawer_monitor");
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");

        // Looks the drawer up again by id instead of using the bound field, so this path does not
        // rely on ButterKnife having run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the start-side drawer is open, back only closes it; the default back handling runs
        // only when the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.sync_toolbar) {
            // An empty string means there is nothing to sync, as the toast in the else branch
            // says; only a non-empty payload starts SYNC_QUEUE.
            String strXML = XMLWrapper.constructQueueXML(mContext);
            if (!strXML.equals(""))
            {
                // The shared flag is set to false before the task starts, so any code that reads
                // it during this sync sees false.
                GlobalClass.isFromCallAgain = false;
                new QueueTask(mContext, "SYNC_QUEUE", strXML, this).execute();
            } else {
                Toast.makeText(mContext, "No need for sync", Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the sync item as handled, so the superclass handler is skipped
            // for it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");

        switch (v.getId()) {
            case R.id.fab:
                break;

            default:
                break;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        Log.d(TAG, "onPostCreate");

        super.onPostCreate(savedInstanceState, persistentState);
    }

    /**
     * Writes the basic device record on each onCreate. The device id, model, OS release and IP
     * always come from the running device; the remaining settings are copied from the stored
     * record when one exists and are defaults otherwise. The whole body sits in one try, so any
     * exception is printed and the upload step is skipped.
     */
    public void setupAndroidDeviceInfo() {
        Log.d(TAG, "setupAndroidDeviceInfo");

        try {
            MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));
            //check for internet connectivity
            boolean isConnected = InternetUtil.isInternetWorking(mContext);

            // The display id in GlobalClass is filled only while it is still null, so it is set at
            // most once until something resets it.
            if (GlobalClass.uniqueID == null) {
                GlobalClass.getDeviceDisplayId(getApplicationContext());
            }
            if (mobileDeviceInfo != null) {
                MobileDeviceInfo.saveBasicInformationOfDevice(
                        MobileUtil.getAndroidDeviceId(mContext)
                        , android.os.Build.MODEL
                        , android.os.Build.VERSION.RELEASE
                        , InternetUtil.getIPAddress(isConnected)
                        , mobileDeviceInfo.getAllowManualCall()
                        , mobileDeviceInfo.getTimeZone()
                        , mobileDeviceInfo.getAutomaticResetQueue()
                        , mobileDeviceInfo.getChime()
                        , mobileDeviceInfo.getIsChimeEnable()
                        , mobileDeviceInfo.getIsVoiceEnable()
                        , mobileDeviceInfo.getShowNameAs()
                        , mobileDeviceInfo.getCompanyName()
                        , mobileDeviceInfo.getEmail()
                        , mobileDeviceInfo.getLanguage()
                        , mobileDeviceInfo.getDateFormat()
                        , mobileDeviceInfo.getAutomaticResetQueueTime()
                        , mobileDeviceInfo.getVoiceLanguage()
                        , mobileDeviceInfo.getEnableDisplaySettings()
                        , mobileDeviceInfo.getRemovalTimer()
                        , mobileDeviceInfo.getOrderNumberFormat()
                        , mobileDeviceInfo.getOrderNumberSize()
                        , mobileDeviceInfo.getViewerDesign());
            } else {
                // A new MobileDeviceInfo provides its own values for the seven settings after the
                // IP. The rest are fixed literals: company name, email, language, date format,
                // reset time, voice, display setting, removal timer, order number format and size,
                // and viewer design DESIGN_1.
                mobileDeviceInfo = new MobileDeviceInfo();
                MobileDeviceInfo.saveBasicInformationOfDevice(
                        MobileUtil.getAndroidDeviceId(mContext)
                        , android.os.Build.MODEL
                        , android.os.Build.VERSION.RELEASE
                        , InternetUtil.getIPAddress(isConnected)
                        , mobileDeviceInfo.getAllowManualCall()
                        , mobileDeviceInfo.getTimeZone()
                        , mobileDeviceInfo.getAutomaticResetQueue()
                        , mobileDeviceInfo.getChime()
                        , mobileDeviceInfo.getIsChimeEnable()
                        , mobileDeviceInfo.getIsVoiceEnable()
                        , mobileDeviceInfo.getShowNameAs()
                        , "Company ABC"
                        , ""
                        , "English"
                        , "MMM dd, yyyy"
                        , "0"
                        , "UK English Female"
                        , "true"
                        , "1 minute"
                        , "1"
                        , "Normal"
                        , ViewerDesign.DESIGN_1
                );
            }

            // getSync is read from the in-memory object rather than from the record just saved.
            // Only the exact string "false" triggers the SAVE_DEVICE_INFO upload, which carries
            // the device data and the delimited service list.
            if (mobileDeviceInfo.getSync().equals("false"))
                new MobileDeviceInfoTask(this, "SAVE_DEVICE_INFO", mobileDeviceInfo, this.addDelimiterToServices(ServiceDao.getAllServicesWithoutNoShow())).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only QUEUE results are handled; other types and a null result are ignored. A JSONObject
     * whose success is true produces the summary dialog. A String result is shown as a toast, and
     * any exception while building the summary shows a generic error toast.
     */
    @Override
    public void complete(Type type, Object result) {
        Log.d(TAG, String.format("complete(%s, %s)", type.toString(), String.valueOf(result)));
        if (type.equals(Type.QUEUE)) {
            if (result != null) {
                try {
                    if (result instanceof JSONObject) {
                        JSONObject o = (JSONObject) result;

                        // A missing "success" key makes getBoolean throw a JSONException, which
                        // the catch below turns into the generic error toast.
                        if (o.getBoolean("success")) {
                            MobileDeviceInfo theMobileDeviceInfo = MobileDeviceInfo
                                    .getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));

                            StringBuilder message = new StringBuilder();

                            message.append(String.format("Synced successfully with Display Screen (%s)", theMobileDeviceInfo.getViewerCode()));
                            message.append("\n\n");
                            ArrayList<Service> services = new ArrayList<>(Arrays.asList(ServiceDao.getAllServices()));

                            for (Service service : services) {
                                // The no-show service is left out of the summary by matching its
                                // id against Service.noShowServiceId.
                                if (service.getId() == Service.noShowServiceId) {
                                    continue;
                                }

                                // The field, value and connector arrays line up by position to ask
                                // for this service's entries in FOR_SERVING or NOW_SERVING status.
                                // QueueDao.where decides how the conditions are grouped and how
                                // the device record is used.
                                List<Queue> allQueue = new ArrayList<Queue>(
                                        Arrays.asList(
                                                QueueDao.where(
                                                        new String[]{
                                                                "service_id",
                                                                "queue_status",
                                                                "queue_status",
                                                        },
                                                        new String[]{
                                                                String.valueOf(service.getId()),
                                                                "FOR_SERVING",
                                                                "NOW_SERVING"
                                                        },
                                                        new String[]{"AND", "OR"},
                                                        theMobileDeviceInfo
                                                )
                                        )
                                );
                                // The plural is used only when the count is above 1, so a service
                                // named Drinks with 0 entries gives "Drinks (0 order)", 1 gives
                                // "(1 order)" and 3 gives "(3 orders)".
                                message.append(String.format("%s (%s %s)\n", service.getName(), allQueue.size(), (allQueue.size() > 1) ? "orders" : "order"));
                            }
                            dialogUtil.createAlertDialog(message.toString());
                        }
                    } else if(result instanceof String){
                        Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, "An error has occured", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
