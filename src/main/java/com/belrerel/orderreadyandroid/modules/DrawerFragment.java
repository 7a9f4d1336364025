/*
 * Builds the app's navigation drawer. getData turns parallel arrays into drawer items, and
 * onCreateView shows them in a non-scrolling RecyclerView whose click handler starts an activity
 * chosen by the item's title. The host activity must call setUp after the view exists, because
 * setUp uses the adapter created in onCreateView. setUp must also run before any item is clicked,
 * because it is the only place that assigns mDrawerLayout and the toggle.
 */
package com.belrerel.orderreadyandroid.modules;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.adapters.DrawerItemAdapter;
import com.belrerel.orderreadyandroid.core.database.entities.DrawerItem;
import com.belrerel.orderreadyandroid.modules.About.AboutActivity;
import com.belrerel.orderreadyandroid.modules.displaysettings.TabbedDisplaySettingsActivity;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;
import com.belrerel.orderreadyandroid.modules.reports.ReportsActivity;
import com.belrerel.orderreadyandroid.modules.settings.SettingsActivity;
import com.belrerel.orderreadyandroid.modules.sms.SMSActivity;

import java.util.ArrayList;

public class DrawerFragment extends Fragment {

    private RecyclerView recyclerView;
    private DrawerItemAdapter adapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private String drawerFor;


    /**
     * The result has five items for six titles because index 2 is skipped. Each item is marked
     * visible, and a null drawerFor is stored as an empty string.
     */
    public static ArrayList<DrawerItem> getData(String drawerFor) {
        ArrayList<DrawerItem> data = new ArrayList<>();
        // icons, titles and colors are indexed together by i. The loop is bounded by
        // titles.length, so the other two arrays need at least as many entries.
        int[] icons = {R.drawable.drawer_monitoricon, R.drawable.drawer_reportsicon, R.drawable.drawer_smsicon,  R.drawable.drawer_settingsicon, R.drawable.displaysetting_icon3,R.drawable.nameicon};
        String[] titles = {"My Orders","Reports","SMS","Settings","Display","Support"};
        String[] colors = {"#024057", "#74ecf2", "#a5adad","#a5adad", "#06b5cc","#1a6352"};

        for(int i = 0;i<titles.length;i++) {
            // The SMS drawer option is never shown
            if(i != 2) {
                DrawerItem current = new DrawerItem();
                current.setImageID(icons[i]);
                current.setTitle(titles[i]);
                current.setColor(colors[i]);
                current.setVisible(true);
                if (drawerFor == null) {
                    current.setDrawerFor("");
                } else {
                    current.setDrawerFor(drawerFor);
                }

                data.add(current);
            }
        }
        return data;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_drawer, container, false);
        recyclerView = layout.findViewById(R.id.drawerList);
        // The list starts with items built for a null caller. setUp later replaces them with items
        // tagged for the host activity.
        adapter = new DrawerItemAdapter(getActivity(), getData(null), new DrawerItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DrawerItem drawerItem) {

                // Items are matched by title string, so renaming a title in getData requires the
                // same change here. Each branch closes the drawer before starting the target
                // activity.
                if (drawerItem.isVisible()) {
                    // If "My Orders" selected launch MainActivity
                    if (drawerItem.getTitle().equals("My Orders")) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        mDrawerLayout.closeDrawer(Gravity.START);
                        startActivity(intent);
                    
                    // If "Reports" selected launch ReportsActivity
                    } else if (drawerItem.getTitle().equals("Reports")) {
                        Intent intent = new Intent(getActivity(), ReportsActivity.class);
                        mDrawerLayout.closeDrawer(Gravity.START);
                        startActivity(intent);
                    
                    // If "SMS" selected launch SMSActivity
                    } else if (drawerItem.getTitle().equals("SMS")) {
                        Intent intent = new Intent(getActivity(), SMSActivity.class);
                        mDrawerLayout.closeDrawer(Gravity.START);
                        startActivity(intent);
                    
                    // If "Settings" selected launch SettingsActivity    
                    } else if (drawerItem.getTitle().equals("Settings")) {
                        Intent intent = new Intent(getActivity(), SettingsActivity.class);
                        mDrawerLayout.closeDrawer(Gravity.START);
                        startActivity(intent);
                    // If "Support" selected launch AboutActivity    
                    } else if (drawerItem.getTitle().equals("Support")) {
                        Intent intent = new Intent(getActivity(), AboutActivity.class);
                        mDrawerLayout.closeDrawer(Gravity.START);
                        startActivity(intent);
                    // If "Display" selected launch TabbedDisplaySettingsActivity    
                    } else if (drawerItem.getTitle().equals("Display")) {
                        Intent intent = new Intent(getActivity(), TabbedDisplaySettingsActivity.class);
                        mDrawerLayout.closeDrawer(Gravity.START);
                        startActivity(intent);
                    }

                }else{
                    // An item not marked visible only closes the drawer.
                    mDrawerLayout.closeDrawer(Gravity.START);
                }


            }
        });
        recyclerView.setAdapter(adapter);
        // Vertical scrolling is turned off for the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        return layout;
    }

    /**
     Setup function
     @param drawerLayout The DrawerLayout view
     @param toolbar The Toolbar object
     @param drawerFor The String that indicates which activity called the drawer. Passed as a parameter by respective activity
     */
    public void setUp(final DrawerLayout drawerLayout, Toolbar toolbar, String drawerFor) {

        // Calling this again, for example from each onResume, rebuilds the items and creates a
        // fresh toggle bound to the given layout and toolbar.
        this.drawerFor = drawerFor;
        // Refresh the drawer items for the calling activity
        adapter.update(getData(drawerFor));
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating the options menu makes the host rebuild its action bar menu
                // whenever the drawer opens or closes.
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

            }

        };

        // setDrawerListener keeps a single listener, so repeated setUp calls replace the old
        // toggle instead of stacking them.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The transparent scrim leaves the content visible, without dimming, behind the open
        // drawer.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        // syncState is queued on the layout's thread so that the toggle icon matches the drawer's
        // open or closed state after the pending layout pass.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

}
