package com.belrerel.orderreadyandroid.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.QueueDao;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.util.MobileUtil;

import java.util.ArrayList;

/**
 * Monitor list of services with their queue counts; a selected service uses the orange layout,
 * every other service uses the gray one.
 */
public class MonitorServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Service service);
    }

    private ArrayList<Service> mServices;
    private Context mContext;
    /**
     * View type ids returned by getItemViewType. onCreateViewHolder and onBindViewHolder switch on
     * the same ids, so orange must always pair with ViewHolder and gray with GrayViewHolder, or the
     * casts fail.
     */
    private static final int orange = 0;
    private static final int gray = 1;

    private final OnItemClickListener mlistener;

    public MonitorServiceAdapter(Context context, ArrayList<Service> services, OnItemClickListener listener) {
        mContext = context;
        mServices = services;
        mlistener = listener;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Keeps the list passed in rather than a copy, and redraws every row.
     */
    public void update(ArrayList<Service> services) {
        this.mServices = services;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case orange:
                // Inflate the custom layout
                View view1 = inflater.inflate(R.layout.adapter_monitor_service, parent, false);

                // Return a new holder instance
                viewHolder = new ViewHolder(view1);
                break;

            case gray:
                // Inflate the custom layout
                View view2 = inflater.inflate(R.layout.adapter_monitor_service_gray, parent, false);

                // Return a new holder instance
                viewHolder = new GrayViewHolder(view2);
                break;

            // Only reached if getItemViewType returns some other id; onBindViewHolder binds
            // nothing for such a row.
            default:
                View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                viewHolder = new ViewHolder(view);
        }
        // Return a new holder instance
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type comes from the holder, not from the position again, so the cast matches the
        // holder that was actually created.
        int type = viewHolder.getItemViewType();

        switch (type) {
            case orange:
                bindOrange((ViewHolder) viewHolder, position);
                break;

            case gray:
                bindGray((GrayViewHolder) viewHolder, position);
                break;
        }
    }

    private void bindOrange(ViewHolder viewHolder, int position) {
        Service service = mServices.get(position);
        viewHolder.serviceIcon.setImageDrawable(getContext().getResources().getDrawable(service.getLogoId()));
        TextView queueNumber = viewHolder.queueNumber;

        // The device info lookup and the QueueDao query below run on every bind.
        MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));

        // "No Show" counts every NO_SHOW queue, with no service or device filter. Every other
        // service counts its queues that are FOR_SERVING or NOW_SERVING, filtered by this device's
        // info.
        if (service.getName().equals("No Show")) {
            queueNumber.setText(String.valueOf(QueueDao.where("queue_status", "NO_SHOW").length));
        } else {
            // Three column/value pairs joined by two connectors. For service id 5 the values are
            // "5", "FOR_SERVING" and "NOW_SERVING", joined by AND and OR; how they group is
            // decided by QueueDao.where.
            queueNumber.setText(String.valueOf(QueueDao.where(
                            new String[]{"service_id", "queue_status", "queue_status"},
                            new String[]{String.valueOf(service.getId()), "FOR_SERVING", "NOW_SERVING"},
                            new String[]{"AND", "OR"}, mobileDeviceInfo)
                            .length));
        }

        viewHolder.serviceName.setText(service.getName());

        viewHolder.bind(service, mlistener);
    }

    private void bindGray(GrayViewHolder viewHolder, int position) {
        Service service = mServices.get(position);
        ImageView serviceIcon = viewHolder.serviceIcon;
        serviceIcon.setImageDrawable(getContext().getResources().getDrawable(service.getLogoId()));
        // Only the gray variant tints the icon; the orange one keeps the drawable's own colors.
        serviceIcon.setColorFilter(getContext().getResources().getColor(R.color.light_gray));

        TextView queueNumber = viewHolder.queueNumber;

        MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(mContext));

        if (service.getName().equals("No Show")) {
            queueNumber.setText(String.valueOf(QueueDao.where("queue_status", "NO_SHOW").length));
        } else {
            queueNumber.setText(String.valueOf(QueueDao.where(
                            new String[]{"service_id", "queue_status", "queue_status"},
                            new String[]{String.valueOf(service.getId()), "FOR_SERVING", "NOW_SERVING"},
                            new String[]{"AND", "OR"}, mobileDeviceInfo)
                            .length));
        }

        viewHolder.serviceName.setText(service.getName());

        viewHolder.bind(service, mlistener);
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Selection picks the layout. After a change to isSelected the row must be bound again,
        // through update or a notify call, before it switches between orange and gray.
        return mServices.get(position).isSelected() ? orange : gray;
    }

    /**
     * Holder for the orange layout; its ids differ from the gray layout's except service_icon.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView queueNumber;
        public TextView serviceName;
        public View serviceButton;
        public ImageView serviceIcon;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            serviceButton = itemView.findViewById(R.id.service_button);
            queueNumber = itemView.findViewById(R.id.service_queue_number);
            serviceName = itemView.findViewById(R.id.service_name_text);

            serviceIcon = itemView.findViewById(R.id.service_icon);

        }

        /**
         * The click handler is set again on every bind, so a recycled holder reports the service
         * it currently shows.
         */
        public void bind(final Service service, final MonitorServiceAdapter.OnItemClickListener listener) {
            serviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(service);

                }
            });
        }
    }

    /**
     * Holder for the gray layout; it looks up the _gray ids.
     */
    public static class GrayViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView queueNumber;
        public TextView serviceName;
        public View serviceButton;
        public ImageView serviceIcon;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public GrayViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            serviceButton = itemView.findViewById(R.id.service_button_gray);
            queueNumber = itemView.findViewById(R.id.service_queue_number_gray);
            serviceName = itemView.findViewById(R.id.service_name_text_gray);
            // The icon uses the same id as in the orange layout, unlike the other views here.
            serviceIcon = itemView.findViewById(R.id.service_icon);

        }

        public void bind(final Service service, final MonitorServiceAdapter.OnItemClickListener listener) {
            serviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(service);

                }
            });
        }
    }
}
