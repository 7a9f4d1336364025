/*
 * Shows navigation drawer entries in a RecyclerView, each row with a colour strip, a tinted icon
 * and a title, and passes a tap on a row to the listener with that row's DrawerItem. Binding also
 * hides the strip for five fixed drawer/title pairs and marks those items not visible, so the list
 * objects carry that flag once drawn. update swaps in a new list and redraws every row.
 */
package com.belrerel.orderreadyandroid.core.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.DrawerItem;

import java.util.ArrayList;

public class DrawerItemAdapter extends RecyclerView.Adapter<DrawerItemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DrawerItem drawerItem);
    }

    /**
     * Held by reference; update replaces it rather than editing it.
     */
    private ArrayList<DrawerItem> drawerItems;
    private Context mContext;
    private OnItemClickListener mListener;

    public DrawerItemAdapter(Context context, ArrayList<DrawerItem> objects, OnItemClickListener listener) {
        drawerItems = objects;
        mContext = context;
        mListener = listener;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View customView = inflater.inflate(R.layout.adapter_drawer_items, parent, false);
        return new ViewHolder(customView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrawerItem item = drawerItems.get(position);
        View sideColor = holder.sideColor;

        // Color.parseColor throws IllegalArgumentException if getColor() is not a form it accepts,
        // such as "#RRGGBB".
        sideColor.setBackgroundColor(Color.parseColor(item.getColor()));
        // Reset to visible first because holders are recycled: a row that last showed a
        // hidden-strip item would otherwise keep the strip hidden for the next item bound to it.
        sideColor.setVisibility(View.VISIBLE);

        // For example, drawerFor "drawer_sms" with title "SMS" hides the strip, while the same
        // drawerFor with any other title keeps it; both strings must match exactly, case included.
        if (item.getDrawerFor().equals("drawer_monitor") && item.getTitle().equals("My Orders")) {
            sideColor.setVisibility(View.INVISIBLE);
            item.setVisible(false);
        }
        if (item.getDrawerFor().equals("drawer_reports") && item.getTitle().equals("Reports")) {
            sideColor.setVisibility(View.INVISIBLE);
            item.setVisible(false);
        }
        if (item.getDrawerFor().equals("drawer_sms") && item.getTitle().equals("SMS")) {
            sideColor.setVisibility(View.INVISIBLE);
            item.setVisible(false);
        }
        if (item.getDrawerFor().equals("drawer_settings") && item.getTitle().equals("Settings")) {
            sideColor.setVisibility(View.INVISIBLE);
            item.setVisible(false);
        }
        if (item.getDrawerFor().equals("drawer_about") && item.getTitle().equals("Support")) {
            sideColor.setVisibility(View.INVISIBLE);
            item.setVisible(false);
        }

        ImageView drawerIcon = holder.drawerIcon;
        // getImageID() must be a drawable resource id; the icon is tinted with the same colour as
        // the strip.
        drawerIcon.setImageDrawable(getContext().getResources().getDrawable(item.getImageID()));
        drawerIcon.setColorFilter(Color.parseColor(drawerItems.get(position).getColor()));

        holder.drawerTitle.setText(item.getTitle());

        // Sets a new click listener on every bind, replacing the one left from the holder's
        // previous item.
        holder.bind(item, mListener);
    }

    /**
     * Full refresh with no item-level diff, so every visible row is rebound.
     */
    public void update(ArrayList<DrawerItem> items) {
        this.drawerItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return drawerItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View sideColor;
        public ImageView drawerIcon;
        public TextView drawerTitle;
        public RelativeLayout drawerItem;


        public ViewHolder(View itemView) {
            super(itemView);

            sideColor = itemView.findViewById(R.id.drawerList_color);
            drawerIcon = itemView.findViewById(R.id.drawerList_image);
            drawerTitle = itemView.findViewById(R.id.drawerList_title);
            drawerItem = itemView.findViewById(R.id.drawer_item);
        }

        public void bind(DrawerItem drawer, OnItemClickListener listener) {
            drawerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(drawer);
                }
            });
        }

    }
}
