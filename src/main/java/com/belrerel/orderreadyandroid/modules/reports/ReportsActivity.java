/*
 * Hosts ReportsFragment inside a drawer layout with a toolbar. ButterKnife fills the toolbar and
 * drawer fields, which the toolbar and drawer setup then use. The same three setup steps run in
 * both onCreate and onResume. Back closes an open drawer before leaving the screen.
 */
package com.belrerel.orderreadyandroid.modules.reports;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.modules.About.BaseSubscribeActivity;
import com.belrerel.orderreadyandroid.modules.DrawerFragment;

import java.util.ArrayList;

public class ReportsActivity
    extends BaseSubscribeActivity
    implements View.OnClickListener{
    //Instantiate the toolbar object
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.drawer_layout) DrawerLayout drawer;
    ArrayList<Report> reports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        // Binding must come before setupToolbar and setupDrawer, which read the bound fields.
        ButterKnife.bind(this);
        setupDisplay();
        setupToolbar();
        setupDrawer();

        if(getResources().getBoolean(R.bool.portrait_only)) {
            // The orientation is locked only when the boolean resource is true; otherwise the
            // system chooses.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onResume follows onCreate, so setup runs twice; every resume swaps in a
        // new ReportsFragment.
        setupDisplay();
        setupToolbar();
        setupDrawer();
    }

    @Override
    public void onClick(View v) {

    }

    //Setup the toolbar in this activity
    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    //Setup the fragment attached to this activity
    private void setupDisplay(){
        ReportsFragment reportsFragment = ReportsFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace removes whatever fragment is in flReports first, so repeated calls do not stack
        // fragments.
        fragmentManager.beginTransaction().replace(R.id.flReports, reportsFragment).commit();

    }

    //Setup side drawer for navigation in this activity
    private void setupDrawer(){
        // The layout must contain a DrawerFragment with this id, or the cast or the setUp call
        // fails.
        DrawerFragment drawerFragment = (DrawerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        drawerFragment.setUp(drawer, toolbar, "drawer_reports");
    }

    @Override
    public void onBackPressed(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the Back press; only a closed one lets the activity handle it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
