package com.belrerel.orderreadyandroid.modules.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.adapters.MonitorServiceAdapter;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.Service;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home list of services with their waiting counts. The selected service's header
 * (ViewServiceTopFragment) and order tiles (ViewServiceFragment) are shown below the list.
 */
public class MonitorQueueFragment extends Fragment {
    private static final String TAG = "TAG-MonitorQueueFragment";

    /**
     * Argument key of the service id that ViewServiceTopFragment and ViewServiceFragment read.
     */
    public static final String KEY_SERVICE_ID = "KEY_SERVICE_ID";

    /**
     * The selected service. Static so that it outlives this fragment; ServiceFragment moves it to
     * another service when the selected one is deleted.
     */
    public static Service mService;

    @BindView(R.id.serviceListRecyclerView1)
    RecyclerView serviceListRecyclerView;

    private Context mContext;
    private MonitorServiceAdapter adapter;
    private ArrayList<Service> services;
    private BroadcastReceiver newQueueReceiver;
    /**
     * Id of the service whose fragments are shown, null until the first are put.
     */
    private Long shownServiceId;

    public static MonitorQueueFragment newInstance() {
        Log.d(TAG, "newInstance");
        Bundle args = new Bundle();
        MonitorQueueFragment fragment = new MonitorQueueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_monitor_queue, container, false);
        ButterKnife.bind(this, view);
        mContext = getContext();

        services = new ArrayList<>();
        adapter = new MonitorServiceAdapter(mContext, services, new MonitorServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Service service) {
                selectService(service);
            }
        });
        serviceListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        serviceListRecyclerView.setAdapter(adapter);

        // ViewServiceFragment sends this whenever its orders change; the counts are redrawn.
        newQueueReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.notifyDataSetChanged();
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(newQueueReceiver, new IntentFilter("db_new_queue"));
        return view;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(newQueueReceiver);
        shownServiceId = null;
    }

    /**
     * Reloads the services and keeps mService selected while it exists; otherwise the first
     * service other than No Show is selected. Runs before the child fragments resume, so a
     * service deleted meanwhile is replaced before its fragments reload it.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        services = new ArrayList<>(Arrays.asList(ServiceDao.getAllServices()));
        Service selected = null;
        for (Service service : services) {
            if (mService != null && service.getId() == mService.getId()) {
                selected = service;
            }
        }
        for (Service service : services) {
            if (selected == null && service.getId() != Service.noShowServiceId) {
                selected = service;
            }
        }
        if (selected == null && !services.isEmpty()) {
            selected = services.get(0);
        }

        if (selected != null) {
            selectService(selected);
        } else {
            adapter.update(services);
        }
    }

    /**
     * Marks the service selected in the list and shows its header and orders. The fragments are
     * put again only when another service is chosen.
     */
    private void selectService(Service service) {
        Log.d(TAG, "selectService " + service.getName());

        mService = service;
        for (Service s : services) {
            s.setSelected(s.getId() == service.getId());
        }
        adapter.update(services);

        if (shownServiceId == null || shownServiceId != service.getId()) {
            shownServiceId = service.getId();

            ViewServiceTopFragment topFragment = ViewServiceTopFragment.newInstance();
            topFragment.getArguments().putLong(KEY_SERVICE_ID, service.getId());
            ViewServiceFragment viewServiceFragment = ViewServiceFragment.newInstance();
            viewServiceFragment.getArguments().putLong(KEY_SERVICE_ID, service.getId());

            // commitNow, so the old fragments are gone before the child fragments resume.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.view_service_top_container, topFragment)
                    .replace(R.id.view_service_container, viewServiceFragment)
                    .commitNow();
        }
    }
}
