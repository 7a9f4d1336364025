/*
 * Shows one RadioButton per ViewerShowNameAs value directly in this vertical RadioGroup and
 * pre-checks the one whose name() matches the device's stored show-name setting. Any check change
 * on a button calls clearCheck on the whole group.
 */
package com.belrerel.orderreadyandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.enums.ViewerShowNameAs;
import com.belrerel.orderreadyandroid.util.MobileUtil;

public class ViewerShowNameRadioButton extends RadioGroup {

    /**
     * After setup it refers only to the last button created.
     */
    RadioButton radioButton;

    public ViewerShowNameRadioButton(Context context) {
        super(context);
        setup();
    }

    public ViewerShowNameRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup();
    }

    private void setup() {
        setOrientation(RadioGroup.VERTICAL);
        int idHolder = 1000;

        // get the value for checking which radio should be checked
        MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(getContext()));

        for (ViewerShowNameAs viewerShowNameAs : ViewerShowNameAs.values()) {
            radioButton = new RadioButton(getContext());
            // Ids start at 1000 and rise by one in enum order.
            radioButton.setId(idHolder++);
            radioButton.setText(viewerShowNameAs.getDescription());
            radioButton.setTag(viewerShowNameAs);
            radioButton.setTextSize(10);


            // The check is set before the listener is attached, so the starting choice does not
            // call clearCheck. A null record leaves every button unchecked.
            if(mobileDeviceInfo!=null && mobileDeviceInfo.getShowNameAs().equals(viewerShowNameAs.name())) {
                radioButton.setChecked(true);
            }

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton _radioButton, boolean b) {
                    clearCheck();
                }
            });

            addView(radioButton);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        // Enables or disables each child button; super.setEnabled is not called.
        for (int indexChild = 0; indexChild < getChildCount(); indexChild++) {
            getChildAt(indexChild).setEnabled(enabled);
        }
    }
}
