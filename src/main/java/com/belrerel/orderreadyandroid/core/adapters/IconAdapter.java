/*
 * Array adapter for a spinner of Icons that draws each entry, in both the closed spinner and its
 * drop-down, as the Icon's image alone.
 */
package com.belrerel.orderreadyandroid.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.Icon;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each Icon's image; the selected item is the Icon itself.
 */
public class IconAdapter extends ArrayAdapter<Icon> {

    /**
     * Layout inflated for every row; it must contain an ImageView with id item_spinner_icon.
     */
    private int mResource;

    public IconAdapter(Context context, int resource, ArrayList<Icon> icons) {
        super(context, resource, icons);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getIconView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getIconView(position, convertView, parent);
    }

    /**
     * A recycled convertView still shows the old icon, so the image is set on every call, not only
     * after inflating.
     */
    private View getIconView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }

        ((ImageView) convertView.findViewById(R.id.item_spinner_icon)).setImageResource(getItem(position).getImg());

        return convertView;
    }

}
