/*
 * Lays out a vertical list of viewer designs, one RadioButton per ViewerDesign value inside a
 * single RadioGroup, each showing the design's name with its image on the right and no radio
 * circle. The chosen design gets a highlight2 background and is kept in selected. The change
 * listener clears all backgrounds before highlighting, and setSelected marks a design chosen
 * elsewhere. getSelected returns DESIGN_1 when nothing is stored.
 */
package com.belrerel.orderreadyandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.enums.ViewerDesign;

public class ViewerDesignRadioButton extends LinearLayout {

    private ViewerDesign selected;
    private RadioGroup radioGroup;

    private static final String TAG = "TAG-ViewerDesignRadioButton";

    public ViewerDesignRadioButton(Context context)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        setup();
    }

    public ViewerDesignRadioButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);

        setup();
    }

    private void setup()
    {
        radioGroup = new RadioGroup(getContext());

        for ( ViewerDesign design : ViewerDesign.values() )
        {
            RadioButton radioButton = new RadioButton(getContext());

            radioButton.setTag(design);
            radioButton.setText(design.getName());
            radioButton.setCompoundDrawablePadding(20);

            LinearLayout.LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(25,25,25,25);
            radioButton.setLayoutParams(linearLayoutParams);
            // With no button drawable the radio circle is hidden, so the background highlight is
            // the only visible sign of the choice.
            radioButton.setButtonDrawable(null);

            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, design.getDrawableId(), 0);

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton _radioButton, boolean b)
                {
                    // Clears the group's check and blanks every button's background. The highlight
                    // and selected are updated only when b is true, so an uncheck leaves selected
                    // as it was.
                    radioGroup.clearCheck();

                    //clear all

                    if ( radioGroup != null )
                    {
                        for (int ctr = 0; ctr < radioGroup.getChildCount(); ctr++) {
                            if (radioGroup.getChildAt(ctr) instanceof RadioButton) {
                                RadioButton radioButton_child = (RadioButton) radioGroup.getChildAt(ctr);
                                radioButton_child.setBackgroundResource(0);
                            }
                        }
                    }

                    if ( b )
                    {

                        Log.d(TAG, "isChecked : " + _radioButton.getTag().toString());

                        if ( _radioButton instanceof RadioButton ) {
                            ((RadioButton) _radioButton).setBackgroundResource(R.drawable.highlight2);
                        }

                        selected = (ViewerDesign) _radioButton.getTag();

                    }
                }
            });

            radioGroup.addView(radioButton);
        }

        addView(radioGroup);
    }

    public void setSelected( ViewerDesign design ) {
        try
        {
            // A null design becomes DESIGN_1, matching getSelected's default.
            if ( design == null )
                design = ViewerDesign.DESIGN_1;

            if ( radioGroup != null )
            {
                // Unlike the change listener, this loop does not reset other buttons' backgrounds,
                // and it sets the view's selected state instead of checking the button.
                for ( int ctr = 0 ; ctr < radioGroup.getChildCount(); ctr++ ) {
                    if ( radioGroup.getChildAt(ctr) instanceof RadioButton ) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(ctr);
                        Log.d(TAG, "radioButton.getTag() : " + radioButton.getTag());
                        if ( radioButton.getTag().equals(design) )
                        {
                            radioButton.setSelected(true);
                            radioButton.setBackgroundResource(R.drawable.highlight2);
                            selected = (ViewerDesign) radioButton.getTag();
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }

    public ViewerDesign getSelected() {
        return selected != null ? selected : ViewerDesign.DESIGN_1;
    }

}
