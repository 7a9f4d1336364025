/*
 * Lists services on a settings screen, each row with a logo and a name, and reports taps through a
 * listener set with setOnItemClickListener. Tapping the name reports an edit and tapping the
 * delete button reports a delete, both with the row's current position. Whether delete buttons
 * show depends on the shared static flag GlobalClass.isEditing, read each time a row is bound.
 */
package com.belrerel.orderreadyandroid.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.constant.GlobalClass;
import com.belrerel.orderreadyandroid.core.database.entities.Service;

import java.util.List;

public class EditServicesAdapter extends RecyclerView.Adapter<EditServicesAdapter.ViewHolder> {

    /**
     * Kept by reference; a caller that changes the list must notify the adapter.
     */
    private List<Service> mServices;
    private Context mContext;

    public EditServicesAdapter(Context context, List<Service> services) {
        mServices = services;
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View serviceView = inflater.inflate(R.layout.item_service_settings, parent, false);

        // Return a new holder instance
        return new ViewHolder(serviceView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Service service = mServices.get(position);
        viewHolder.serviceImageView.setImageResource(service.getLogoId());
        viewHolder.serviceNameTextView.setText(service.getName());

        // The flag is read only here, so after it is toggled the rows must be rebound, e.g. with
        // notifyDataSetChanged, for buttons to appear or disappear. INVISIBLE keeps the button's
        // space so rows don't shift.
        if (GlobalClass.isEditing) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView serviceNameTextView;
        public ImageView serviceImageView;
        public Button editButton;
        public Button deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);

            serviceImageView = itemView.findViewById(R.id.item_service_image);

            serviceNameTextView = itemView.findViewById(R.id.item_service_name);
            // Listeners are set once per holder, not per bind, so they look up the position at
            // click time rather than capturing it.
            serviceNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // NO_POSITION is returned when the row was removed or the data changed and
                        // layout hasn't run yet; such clicks are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onEditButtonClick(itemView, position);
                        }
                    }
                }
            });

            deleteButton = itemView.findViewById(R.id.item_service_delete_button);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onDeleteButtonClick(itemView, position);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
        void onEditButtonClick(View itemView, int position);
        void onDeleteButtonClick(View itemView, int position);
    }

    /**
     * Read on every click, so it can be set or replaced after rows already exist; while it is
     * null, taps do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
}
