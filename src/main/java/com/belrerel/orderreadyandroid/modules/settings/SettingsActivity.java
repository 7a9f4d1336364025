/*
 * Hosts the settings screen. It inflates the layout, binds the toolbar, drawer and save button
 * with ButterKnife, and places SettingFragment and ServiceFragment in their containers. The Save
 * button reloads this device's MobileDeviceInfo record, saves it locally and starts a
 * MobileDeviceInfoTask with "SAVE_DISPLAY_SETTING", the record, the inherited colorScheme and the
 * services list. Toolbar, drawer and display setup repeat on resume and restart, while the
 * fragments are added only in onCreate.
 */
package com.belrerel.orderreadyandroid.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.MobileDeviceInfoDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.modules.About.BaseSubscribeActivity;
import com.belrerel.orderreadyandroid.modules.DrawerFragment;
import com.belrerel.orderreadyandroid.util.MobileUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.task.MobileDeviceInfoTask;

public class SettingsActivity extends BaseSubscribeActivity implements View.OnClickListener {

    private static final String TAG = "TAG-SettingsActivity";

    /**
     * This is set in setupDisplay and read by the Save listener, where "this" would refer to the
     * anonymous listener.
     */
    private Context mContext;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.saveSettings)
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding has to come before the setup calls because setupToolbar and setupDrawer use the
        // bound toolbar and drawer fields.
        ButterKnife.bind(this);
        setupToolbar();
        setupDrawer();
        setupDisplay();
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Fragments are added only here; onResume and onRestart repeat only the toolbar, drawer
        // and display setup.
        setupFragment();


    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        setupToolbar();
        setupDrawer();
        setupDisplay();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        setupToolbar();
        setupDrawer();
        setupDisplay();
    }

    /**
     * The two containers are filled by separate transactions, and only the service fragment's
     * transaction carries custom enter and exit animations.
     */
    private void setupFragment(){
        Log.d(TAG, "setupFragment");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flSettings, SettingFragment.newInstance())
                .commit();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left,
                        R.anim.exit_to_right,
                        R.anim.enter_from_right,
                        R.anim.exit_to_left)
                .replace(R.id.add_service_container, ServiceFragment.newInstance())
                .commit();
    }

    private void setupToolbar(){
        Log.d(TAG, "setupToolbar");
        setSupportActionBar(toolbar);
    }

    /**
     * An open drawer is closed first, so Back leaves the screen only when the drawer is shut.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void setupDisplay(){
        Log.d(TAG, "setupDisplay");

        mContext = this;

        saveButton = findViewById(R.id.saveSettings);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The record is read at click time, so it includes the changes SettingFragment
                // saved as each preference changed.
                MobileDeviceInfo thisMobileDevice = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));

                MobileDeviceInfoDao.save(thisMobileDevice);

                new MobileDeviceInfoTask(mContext,"SAVE_DISPLAY_SETTING",thisMobileDevice, colorScheme, addDelimiterToServices(ServiceDao.getAllServicesWithoutNoShow())).execute();
                // The toast is shown right after execute() is called, without waiting for any
                // result from the task.
                Toast.makeText(getApplicationContext(), "Changes Saved", Toast.LENGTH_SHORT).show();

            }
        });


    }

    private void setupDrawer(){
        Log.d(TAG, "setupDrawer");
        // This expects the layout to hold a DrawerFragment with id fragment_drawer, and the cast
        // fails otherwise.
        DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        drawerFragment.setUp(drawer, toolbar, "drawer_settings");
    }
    
    @Override
    public void onClick(View v) {

    }

    /**
     * Takes a View so it can serve as a click handler; it sends a broadcast with the
     * refresh_services action and no extras.
     */
    public void broadcastIntent(View view) {

        Intent intent = new Intent();

        intent.setAction("com.tech.belrerel.refresh_services");

        sendBroadcast(intent);

    }
}
