/*
 * Lets the user list, add, rename, change the icon of and delete services stored through
 * ServiceDao. onCreateView inflates the layout and calls update, which binds views with
 * ButterKnife, rebuilds the icon and wait-time lists, prepares the add dialog and reloads the
 * RecyclerView from ServiceDao.getAllServicesWithoutNoShow(). Each successful add, edit or delete
 * calls update(rootView) again, so the list and adapter are rebuilt from the database rather than
 * patched in place. The pencil/diskette button flips the shared GlobalClass.isEditing flag and
 * refreshes the adapter. A delete also removes the service's Queue and Report rows and repoints
 * MonitorQueueFragment.mService when that was the deleted service.
 */
package com.belrerel.orderreadyandroid.modules.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.adapters.EditServicesAdapter;
import com.belrerel.orderreadyandroid.core.adapters.IconAdapter;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.dao.ReportDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.Icon;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.modules.About.SubscribeActivity;
import com.belrerel.orderreadyandroid.modules.home.MonitorQueueFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class ServiceFragment extends Fragment {

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static ServiceFragment newInstance() {
        Bundle args = new Bundle();

        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaced by a new instance on every update call, so listeners and dialogs must not hold on
     * to an older adapter.
     */
    EditServicesAdapter editServicesAdapter;

    /**
     * Snapshot loaded by update; adapter positions passed to the edit and delete callbacks index
     * into this list.
     */
    ArrayList<Service> services;

    /**
     * The inflated fragment view, kept so dialog callbacks can call update(rootView) and rebind
     * after a change.
     */
    View rootView;

    @BindView(R.id.add_service_button)
    ImageButton addServiceButton;

    /* BUTTONS */
    ImageButton modifyServiceButton;

    /**
     * These dialog views are bound by optional lookup against the fragment view, and both dialog
     * setup methods reassign them from their own inflated dialog layouts.
     */
    @BindView(R.id.dialog_add_service_save_button)
    Button addServiceSaveButton;

    @BindView(R.id.dialog_add_service_cancel_button)
    Button addServiceCancelButton;

    @BindView(R.id.dialog_edit_service_save_button)
    Button editServiceSaveButton;

    @BindView(R.id.dialog_edit_service_cancel_button)
    Button editServiceCancelButton;

    /* SPINNERS */
    @BindView(R.id.dialog_add_service_icon_spinner)
    Spinner addServiceIconSpinner;

    @BindView(R.id.dialog_edit_service_icon_spinner)
    Spinner editServiceIconSpinner;

    ArrayList<Icon> icons;

    /**
     * Drawable for each spinner entry; entry i is paired with iconIDs[i] in setIcons, and both
     * arrays hold 29 entries, so they must be edited together.
     */
    int iconsToBeUsed[] = {
            R.drawable.service1a, R.drawable.song_note_icon,
            R.drawable.bell_icon_1, R.drawable.pie_chart_icon_1,
            R.drawable.book_icon_1, R.drawable.camera_icon_1,
            R.drawable.wifi_icon_1, R.drawable.mug_icon_1,
            R.drawable.grocery_cart_icon_1, R.drawable.credit_card_icon_1,
            R.drawable.star_icon_1, R.drawable.warning_icon_tri_1,
            R.drawable.tag_icon_1, R.drawable.fork_knife_icon_1,
            R.drawable.truck_icon_1, R.drawable.car_icon_1,
            R.drawable.cab_icon_1, R.drawable.settings_3gs_icon_1,
            R.drawable.trophy_icon_1, R.drawable.bank_icon_1, R.drawable.earth_icon_1,
            R.drawable.trashcan_icon_1, R.drawable.controller_icon_1,
            R.drawable.fix_icon_1, R.drawable.gift_icon_1,
            R.drawable.health_kit_icon_1, R.drawable.stethoscope_icon_1,
            R.drawable.mobile_phone_icon_1, R.drawable.disabled_icon_1};

    /**
     * Stored as the ServiceDisplayID of a service; looked up only by the same index as its
     * drawable.
     */
    String[] iconIDs = {
            "f007", "f001", "f0f3",
            "f200", "f02d", "f030",
            "f1eb", "f000", "f07a",
            "f09d", "f005", "f071",
            "f02b", "f126", "f0d1",
            "f1b9", "f1ba", "f013",
            "f091", "f19c", "f0ac",
            "f1f8", "f11b", "f0ad",
            "f06b", "f0fa", "f0f1",
            "f10b", "f193"
    };

    /* STRINGS */
    private ArrayList<String> waitTimeLabels;

    /* DIALOGS */
    private AppCompatDialog addServiceDialog = null;
    /**
     * Kept in a field so a tap while the dialog is already showing does not build and show a
     * second one.
     */
    private AppCompatDialog editServiceDialog = null;

    private AlertDialog deleteServiceDialog = null;

    private AlertDialog informationDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called, which is where the menu is cleared.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        rootView = view;

        // Looked up by hand rather than through ButterKnife because setupListeners, run inside
        // update, needs it.
        modifyServiceButton = view.findViewById(R.id.modify_service_button);

        // The tag records the toggle state, and each new view starts in view mode with editing
        // off.
        modifyServiceButton.setTag("pencil");
        GlobalClass.isEditing = false;

        update(view);

        return view;
    }

    /**
     * Rebuilds the whole screen state. ButterKnife binds against rootView, while the view argument
     * supplies the context and the RecyclerView lookup; every caller passes rootView. A fresh
     * click listener, icon list, add dialog and adapter are created on each call.
     */
    public void update(View view) {
        ButterKnife.bind(this, rootView);

        AddServiceListener addSL = new AddServiceListener();
        addServiceButton.setOnClickListener(addSL);

        setupListeners();
        setIcons();
        setWaitTimeLabels();

        setUpAddServiceDialog(view.getContext());

        RecyclerView rv = view.findViewById(R.id.edit_services_list);

        // Reloads from the database, so any change saved earlier becomes visible here.
        services = new ArrayList<Service>(Arrays.asList(ServiceDao.getAllServicesWithoutNoShow()));

        editServicesAdapter = new EditServicesAdapter(getActivity().getApplicationContext(), services);
        editServicesAdapter.setOnItemClickListener(new EditServicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) { }

            @Override
            public void onEditButtonClick(View itemView, final int position) {
                // Builds a new edit dialog for the tapped row only when none is currently showing.
                if(editServiceDialog == null || !editServiceDialog.isShowing()) {
                    setUpEditServiceDialog(itemView.getContext(), position);

                    editServiceDialog.show();
                }
            }

            @Override
            public void onDeleteButtonClick(final View itemView, final int position) {
                if(deleteServiceDialog == null || !deleteServiceDialog.isShowing()) {
                    // Counts rows in the database; with exactly 1 left, deleting would leave none,
                    // so alert(true, ...) shows "There must always be 1 service" instead.
                    if(ServiceDao.getAllServicesWithoutNoShow().length == 1){
                        alert(true, false, getActivity());
                    }else{
                        setUpDeleteServiceDialog(itemView, position);

                        deleteServiceDialog.show();
                    }

                }
            }
        });

        rv.setAdapter(editServicesAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this.getActivity().getApplicationContext()));

    }

    /**
     * Produces twelve labels, "5", "10", up to "60", in steps of 5.
     */
    private void setWaitTimeLabels() {
        waitTimeLabels = new ArrayList<String>();

        int i = 5;

        while(i <= 60) {
            waitTimeLabels.add(Integer.toString(i));

            i += 5;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item, including any added by the hosting activity, so this screen shows no
        // options menu.
        menu.clear();
    }

    private void setupListeners() {
        modifyServiceButton.setOnClickListener(onClick);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the modify button is routed through this listener.
            switch (v.getId()) {
                case R.id.modify_service_button:
                    // "pencil" means view mode: a tap switches to edit mode and shows the save
                    // icon, and a second tap switches back; the adapter is refreshed either way so
                    // rows redraw for the new flag.
                    if(((String) modifyServiceButton.getTag()).equalsIgnoreCase("pencil")) {
                        modifyServiceButton.setTag("diskette");
                        modifyServiceButton.setImageResource(R.drawable.file_save_icon);
                        GlobalClass.isEditing = true;
                        editServicesAdapter.notifyDataSetChanged();
                    } else {
                        modifyServiceButton.setTag("pencil");
                        modifyServiceButton.setImageResource(R.drawable.modify_icon);
                        GlobalClass.isEditing = false;
                        editServicesAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };

    /**
     * Builds one Icon per drawable, reading iconIDs by the same index; iconIDs must therefore be
     * at least as long as iconsToBeUsed.
     */
    public void setIcons() {
        icons = new ArrayList<Icon>();

        int i = 0;

        while(i < iconsToBeUsed.length) {
            Icon tmp = new Icon(iconsToBeUsed[i], iconIDs[i]);

            icons.add(tmp);

            i++;
        }

    }

    /**
     * Captures the Service at this position when the dialog is built, so the listener deletes that
     * exact object.
     */
    public void setUpDeleteServiceDialog(View item, int position) {
        deleteServiceDialog = new AlertDialog.Builder(item.getContext())
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton("Yes", new DeleteButtonListener(services.get(position), item, editServicesAdapter))
                .setNegativeButton("Cancel", null)
                .create();
    }

    private class DeleteButtonListener implements AlertDialog.OnClickListener {

        EditServicesAdapter editServicesAdapter;
        Service tobeDeletedService;

        /**
         * The view argument is accepted but not stored.
         */
        public DeleteButtonListener(Service service, View view, EditServicesAdapter adapter) {
            tobeDeletedService = service;
            editServicesAdapter = adapter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes the service first, then every Queue and Report row whose service id matches
            // it.
            ServiceDao.delete(tobeDeletedService);

            for(Queue queue : QueueDao.getAllQueue()){
                if(queue.getService_id() == tobeDeletedService.getId()){
                    GlobalClass.isFromAddOrder = false;
                    QueueDao.delete(queue);
                }
            }

            for(Report rep : ReportDao.getAllReports()){
                if(rep.getServiceId() == tobeDeletedService.getId()){
                    ReportDao.delete(rep);
                }
            }

            editServicesAdapter.notifyDataSetChanged();
            // If the monitored service was the one deleted, it is replaced by the first entry of
            // ServiceDao.getAllServices(); the last-service guard in onDeleteButtonClick keeps at
            // least one listed service in place.
            Service currentService = MonitorQueueFragment.mService;

            if(currentService.getId() == tobeDeletedService.getId()){
                Log.d("fsda", "fasd");
                MonitorQueueFragment.mService = ServiceDao.getAllServices()[0];
            }

            // The services list is not modified here, so update reloads it from the database to
            // drop the deleted row.
            update(rootView);
        }
    }

    /**
     * A new dialog is built on every edit tap; the original name and id are captured so the save
     * handler can allow an unchanged name and update the right row.
     */
    public void setUpEditServiceDialog(final Context context, final int position) {
        final String serviceName = services.get(position).getName();
        final Long serviceID = services.get(position).getId();

        View dlgLayout = View.inflate(context, R.layout.dialog_edit_service, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Custom title view, styled the same way as the add dialog's title.
        TextView title = new TextView(context);
        title.setText("Edit Service");
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        title.setTextSize(20);
        title.setPadding(0, 20, 0, 20);
        title.setTextColor(context.getResources().getColor(R.color.dialog_light));
        title.setTypeface(title.getTypeface(), Typeface.BOLD);

        builder.setCustomTitle(title);
        builder.setView(dlgLayout);

        editServiceDialog = builder.create();

        // Bindings against the dialog are optional lookups, so the fields used below are assigned
        // explicitly from dlgLayout.
        ButterKnife.bind(this, editServiceDialog);

        EditText editServiceName = dlgLayout.findViewById(R.id.dialog_edit_service_name);

        editServiceName.setText(serviceName);

        editServiceCancelButton = dlgLayout.findViewById(R.id.dialog_edit_service_cancel_button);
        editServiceSaveButton = dlgLayout.findViewById(R.id.dialog_edit_service_save_button);
        editServiceIconSpinner = dlgLayout.findViewById(R.id.dialog_edit_service_icon_spinner);

        IconAdapter iconAdapter = new IconAdapter(getContext(), R.layout.item_spinner_icons, icons);
        editServiceIconSpinner.setAdapter(iconAdapter);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_spinner_dropdown_item,
                        waitTimeLabels);

        // Finds the spinner position whose drawable equals the service's logo id;
        // positionToBeSelected stays -1 when no icon matches.
        int i = 0, positionToBeSelected = -1;

        while(i < icons.size()) {
            if(icons.get(i).getImg() == services.get(position).getLogoId()) {
                positionToBeSelected = i;

                break;
            }

            i++;
        }

        editServiceIconSpinner.setSelection(positionToBeSelected);

        i = 0;

        while(i < waitTimeLabels.size()) {
            if(Integer.parseInt(waitTimeLabels.get(i)) == services.get(position).getDefaultWaitingTime()) {
                break;
            }

            i++;
        }

        editServiceSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean failed = false;

                EditText editText = dlgLayout.findViewById(R.id.dialog_edit_service_name);
                final String newServiceName = editText.getText().toString();

                // There is no early return, so the duplicate-name check below still runs and may
                // replace this error.
                if(newServiceName.isEmpty()) {
                    editText.setError("Service name is a required field");

                    failed = true;
                }

                // Rejects a name already stored unless it is the service's current name: renaming
                // "A" to "A" passes, while renaming "A" to an existing "B" fails. The local array
                // shadows the services field.
                Service[] services = ServiceDao.where("name", newServiceName);
                if(services.length > 0 && !newServiceName.equals(serviceName)){
                    editText.setError("Service name already used");
                    failed = true;
                }

                if(!failed) {
                    Log.d("SAVED EDIT", "EDITED");

                    Service.ServiceBuilder builder = new Service.ServiceBuilder();
                    ((Icon) editServiceIconSpinner.getSelectedItem()).getImgId();

                    // Writes the whole record by id: start number 1, end number 0, empty notes and
                    // waiting time 0 are set, replacing the stored values, together with the new
                    // name and the selected icon's drawable and display id.
                    ServiceDao.update(builder
                            .Id(serviceID)
                            .StartNumber(1)
                            .EndNumber(0)
                            .Name(newServiceName)
                            .Notes("")
                            .DefaultWaitingTime(0)
                            .LogoID(
                                    ((Icon) editServiceIconSpinner.getSelectedItem()).getImg()
                            )
                            .ServiceDisplayID( ((Icon) editServiceIconSpinner.getSelectedItem()).getImgId()
                            )
                            .build());

                    editServicesAdapter.notifyDataSetChanged();
                    editServiceDialog.dismiss();

                    // Rebuilds the list from the database so the renamed row appears.
                    update(rootView);
                }
            }
        });

        editServiceCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editServiceDialog.dismiss();
            }
        });
    }

    /**
     * Built once per update call; the AppCompatDialog created first is replaced by the builder's
     * result below.
     */
    public void setUpAddServiceDialog(final Context context) {
        addServiceDialog = new AppCompatDialog(context);

        View dlgLayout = View.inflate(context, R.layout.dialog_add_service, null);

        // Make title bigger
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView title = new TextView(context);
        title.setText("Add Service");
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        title.setTextSize(20);
        title.setPadding(0, 20, 0, 20);
        title.setTextColor(context.getResources().getColor(R.color.dialog_light));
        title.setTypeface(title.getTypeface(), Typeface.BOLD);

        builder.setCustomTitle(title);
        builder.setView(dlgLayout);

        addServiceDialog = builder.create();

        ButterKnife.bind(this, addServiceDialog);

        addServiceIconSpinner = dlgLayout.findViewById(R.id.dialog_add_service_icon_spinner);

        IconAdapter iconAdapter = new IconAdapter(getContext(), R.layout.item_spinner_icons, icons);
        addServiceIconSpinner.setAdapter(iconAdapter);
        addServiceIconSpinner.setSelection(0);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                waitTimeLabels);

        //create listeners

        addServiceSaveButton = dlgLayout.findViewById(R.id.dialog_add_service_save_button);
        addServiceSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean failed = false;

                EditText editText = dlgLayout.findViewById(R.id.dialog_add_service_name);
                final String serviceName = editText.getText().toString();
                Log.d("SAVE BUTTON", "ENTERED HI");
                if(serviceName.isEmpty()) {
                    editText.setError("Service name is a required field");

                    failed = true;
                }else if(serviceName.replaceAll("\\s", "").equals("")){

                    editText.setError("Service name must contain alphanumeric characters");

                    failed = true;
                }
                // Exact-match lookup, so any stored service with the same name blocks the save.
                Service[] services = ServiceDao.where("name", serviceName);
                if(services.length > 0){
                    editText.setError("Service already used");
                    failed = true;
                }

                if(!failed) {
                    Log.d("SAVE BUTTON", "SAVED");

                    Service tmp = new Service.ServiceBuilder()
                            .StartNumber(1)
                            .EndNumber(0)
                            .Name(serviceName)
                            .Notes("")
                            .DefaultWaitingTime(0)
                            .LogoID(((Icon) addServiceIconSpinner.getSelectedItem()).getImg())
                            .ServiceDisplayID(((Icon) addServiceIconSpinner.getSelectedItem()).getImgId())
                            .build();

                    // Read before saving, so it is the index the new row takes at the end of the
                    // list.
                    int posInsertTo = editServicesAdapter.getItemCount();

                    ServiceDao.save(tmp);

                    editServicesAdapter.notifyItemRangeInserted(posInsertTo, 1);
                    addServiceDialog.dismiss();

                    // Rebuilds the adapter from the database, which also picks up the stored id of
                    // the new service.
                    update(rootView);
                }
            }
        });

        addServiceCancelButton = dlgLayout.findViewById(R.id.dialog_add_service_cancel_button);
        addServiceCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addServiceDialog.dismiss();
            }
        });
    }

    /**
     * Limits how many listed services may exist by subscription state: subscribed users may add
     * while fewer than 3 exist, others only while none exist. For example, an unsubscribed user
     * with 1 service gets alert(false, false, ...), which opens SubscribeActivity, while a
     * subscribed user with 3 sees the 3-service message.
     */
    private class AddServiceListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Service[] services = ServiceDao.getAllServicesWithoutNoShow();
            Boolean isSubscribed  = getContext().getSharedPreferences("Subscription",
                    Context.MODE_PRIVATE).getBoolean("subscribed",false);

            if(isSubscribed) {
                if (services.length >= 3) {
                    alert(false, isSubscribed, getActivity());
                }else {
                    addServiceClicked(v.getContext());
                }
            }else{
                if (services.length >= 1) {
                    alert(false, isSubscribed,  getActivity());
                }else{
                    addServiceClicked(v.getContext());
                }
            }
        }

    }

    /**
     * Applies a separate cap of 5 against the loaded list before showing the prepared add dialog.
     */
    public void addServiceClicked(Context context) {
        if(services.size() == 5) {
            if(informationDialog == null || !informationDialog.isShowing()) {

                setUpInformationDialog(context, "Maximum number of services is 5.");

                informationDialog.show();
            }
        } else {
            if(!addServiceDialog.isShowing()) {
                addServiceDialog.show();
            }
        }
    }

    /**
     * Picks one of three outcomes: the last-service message, the 3-service limit message, or, when
     * both flags are false, launching SubscribeActivity.
     */
    void alert(Boolean isLastService, Boolean isLimitReached, Context context){
        if(isLastService){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage("There must always be 1 service");
            alertDialog.setPositiveButton("OK", null);
            AlertDialog alertShow = alertDialog.create();
            alertShow.show();
        }else if (isLimitReached){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage("You can only have up to 3 services");
            alertDialog.setPositiveButton("OK", null);
            AlertDialog alertShow = alertDialog.create();
            alertShow.show();
        }else{
            Intent intent = new Intent(getActivity(), SubscribeActivity.class);
            // Adds FLAG_ACTIVITY_NEW_TASK to the subscription screen's intent before starting it
            // from the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The no-title feature must be requested before content is set, and the message and button are
     * only found after setContentView has installed the layout.
     */
    public void setUpInformationDialog(Context context, String message) {
        informationDialog = new AlertDialog.Builder(context).create();

        informationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        informationDialog.setContentView(R.layout.dialog_information);

        TextView messageTextView = informationDialog.findViewById(R.id.dialog_information_message);

        messageTextView.setText(message);

        Button confirmationButton = informationDialog.findViewById(R.id.dialog_information_confirmation_button);

        confirmationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationDialog.dismiss();
            }
        });
    }

}
