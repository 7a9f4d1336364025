/*
 * Builds the screen in a fixed order: set the layout, bind its views, make the toolbar the action
 * bar, then hand the drawer layout and toolbar to the drawer fragment embedded in that layout.
 */
package com.belrerel.orderreadyandroid.modules.sms;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.modules.BaseActivity;
import com.belrerel.orderreadyandroid.modules.DrawerFragment;

/**
 * SMS screen: toolbar and navigation drawer only. DrawerFragment leaves it out of its menu.
 */
public class SMSActivity extends BaseActivity {

    private static final String TAG = "TAG-SMSActivity";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.drawer_layout) DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        // Must follow setContentView, since the bound toolbar and drawer are looked up in that
        // layout, and must precede both set-up calls that use them.
        ButterKnife.bind(this);
        setupToolbar();
        setupDrawer();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    private void setupDrawer() {
        // The drawer fragment is found by id in the inflated layout and cast to DrawerFragment.
        DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        drawerFragment.setUp(drawer, toolbar, "drawer_sms");
    }
}
