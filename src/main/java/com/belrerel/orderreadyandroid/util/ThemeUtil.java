package com.belrerel.orderreadyandroid.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.belrerel.orderreadyandroid.R;

public class ThemeUtil {
    /**
     * If the theme gives colorPrimary as a literal color, resourceId is 0. Only a thrown exception
     * falls back to R.color.colorPrimary.
     */
    public static int getColorPrimaryResourceId(Context context) {
        try {
            // retrieve primary color as resource id
            return getColorPrimary(context).resourceId;
        } catch (Exception e) {
            // If the color cannot be read or accessed, return the default primary color
            return R.color.colorPrimary;
        }
    }

    public static TypedValue getColorPrimary(Context context) throws Exception {
        try {
            // retrieve primary color as TypedValue
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // The boolean result is ignored. If the attribute is missing, nothing is thrown and
            // typedValue keeps its defaults.
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
            return typedValue;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
