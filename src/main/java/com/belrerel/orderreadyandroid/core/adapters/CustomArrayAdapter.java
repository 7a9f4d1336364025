/*
 * Backs a spinner with a map: rows show the map's keys in iteration order, and getValue turns a
 * selected position back into the value stored under that key. The keys array is a copy taken at
 * construction, so keys added to or removed from the map later don't change the rows or positions.
 */
package com.belrerel.orderreadyandroid.core.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomArrayAdapter extends ArrayAdapter {

    private Map<String, String> map = new LinkedHashMap<String, String>();
    private String[] keys;
    private Context mContext;
    private static final String TAG = "TAG-CustomArrayAdapter";

    public CustomArrayAdapter(Context context, Map<String, String> theMap) {
        super(context, android.R.layout.simple_spinner_item, theMap.keySet().toArray(new String[theMap.size()]));
        mContext = context;
        map = theMap;

        // Taken in the same order as the array passed to super, so spinner position i matches
        // keys[i].
        keys = theMap.keySet().toArray(new String[theMap.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        ((TextView) convertView.findViewById(android.R.id.text1)).setText(keys[position]);


        return convertView;
    }

    public String getValue(int pos) {

        String value = "";

        // An out-of-range pos throws inside the try, is logged, and the method returns the empty
        // string; a key since removed from the map yields null.
        try {
            value = map.get(keys[pos]);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return value;
    }

}
