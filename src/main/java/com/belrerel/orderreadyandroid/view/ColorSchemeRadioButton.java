/*
 * Builds a six-column grid of colour swatches, one single-button RadioGroup per ColorEnum value,
 * with each button's indicator image chosen by getColor. Any change on a swatch clears every
 * group, repaints every swatch background through setColor, highlights the swatch that changed and
 * stores its enum in color_tag for getCheckedRadioButtonTag. setSelected marks a swatch from a
 * colour name and leaves color_tag unchanged. getColor and setColor hold the same name-to-image
 * table, one for the indicator and one for the background, so an edit to one must be matched in
 * the other.
 */
package com.belrerel.orderreadyandroid.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.enums.ColorEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ColorSchemeRadioButton  extends GridLayout {

    /**
     * One group per colour, filled in enum order during setup; setEnabled looks up every value and
     * so needs each one present.
     */
    private Map<ColorEnum, RadioGroup> radioGroupMap = new ConcurrentHashMap<ColorEnum, RadioGroup>();
    private ColorEnum color_tag;

    private static final String TAG = "TAG-ColorSchemeRadioButton";

    public ColorSchemeRadioButton(Context context) {
        super(context);
        setup();
    }

    public ColorSchemeRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup();
    }

    private void setup ()
    {
        // Ids start at 4000 and rise by one per colour in enum order.
        int modifiedId = 4000;

        setColumnCount(6);

        for ( ColorEnum colorEnum : ColorEnum.values() ) {
            RadioGroup radioGroup = new RadioGroup(getContext());
            RadioButton radioButton = new RadioButton(getContext());

            radioButton.setId(modifiedId);
            modifiedId++;

            radioButton.setTag(colorEnum);

            radioButton.setButtonDrawable(getColor(colorEnum));

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton _radioButton, boolean b) {

                    // On any checked change, every group is cleared and each swatch's background
                    // is reset to its own colour.
                    for (ColorEnum colorEnum : ColorEnum.values())
                    {
                        RadioGroup group = radioGroupMap.get(colorEnum);
                        // A colour with no group in the map is skipped instead of failing the
                        // lookup.
                        if ( group == null )
                            continue;

                        group.clearCheck();

                        for ( int ctr = 0 ; ctr < group.getChildCount(); ctr++ ) {
                            if ( group.getChildAt(ctr) instanceof RadioButton ) {
                                RadioButton radioButton_child = (RadioButton) group.getChildAt(ctr);
                                // Resets the background to the colour's own image, which removes
                                // any highlight left from an earlier choice.
                                setColor(radioButton_child, colorEnum.getColorName());
                            }
                        }

                    }

                    // Applied after the reset loop so the highlight is not painted over. It is set
                    // whether the change was a check or an uncheck.
                    if ( _radioButton instanceof RadioButton ) {
                        ((RadioButton) _radioButton).setBackgroundResource(R.drawable.highlight);

                    }

                    // As with the highlight, the tag is stored for either direction of change.
                    color_tag = (ColorEnum) _radioButton.getTag();
                }
            });

            radioGroup.addView(radioButton);
            radioGroupMap.put(colorEnum,radioGroup);
            addView(radioGroup);
        }
    }

    public ColorEnum getCheckedRadioButtonTag(){
        return color_tag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        for ( ColorEnum colorEnum : ColorEnum.values() ){
            for (int index = 0; index < radioGroupMap.get(colorEnum).getChildCount(); index++){
                radioGroupMap.get(colorEnum).getChildAt(index).setEnabled(enabled);
            }
        }
    }

    public Drawable getColor(ColorEnum colorEnum) {
        final String colorName = colorEnum.getColorName();
        // Starts from color_0b, so a name that matches no case below keeps this image.
        Drawable drawable = getResources().getDrawable(R.mipmap.color_0b);
        // Names and images do not pair up by number: "color_2b" maps to color_7b, for example, and
        // both "color_10b" and "color_11b" map to color_11b.
        switch ( colorName ) {
            case "color_1b":
                drawable = getResources().getDrawable(R.mipmap.color_0b);
                break;
            case "color_2b":
                drawable = getResources().getDrawable(R.mipmap.color_7b);
                break;
            case "color_3b":
                drawable = getResources().getDrawable(R.mipmap.color_1b);
                break;
            case "color_4b":
                drawable = getResources().getDrawable(R.mipmap.color_5b);
                break;
            case "color_5b":
                drawable = getResources().getDrawable(R.mipmap.color_6b);
                break;
            case "color_6b":
                drawable = getResources().getDrawable(R.mipmap.color_3b);
                break;
            case "color_7b":
                drawable = getResources().getDrawable(R.mipmap.color_8b);
                break;
            case "color_8b":
                drawable = getResources().getDrawable(R.mipmap.color_10b);
                break;
            case "color_9b":
                drawable = getResources().getDrawable(R.mipmap.color_2b);
                break;
            case "color_10b":
                drawable = getResources().getDrawable(R.mipmap.color_11b);
                break;
            case "color_11b":
                drawable = getResources().getDrawable(R.mipmap.color_11b);
                break;
        }
        return drawable;
    }

    public void setColor(RadioButton mainRadio, String colorName) {
        // Same table as getColor but applied as a background; the default branch gives color_0b,
        // matching getColor's starting value.
        switch ( colorName ) {
            case "color_1b":
                mainRadio.setBackgroundResource(R.mipmap.color_0b);
                break;
            case "color_2b":
                mainRadio.setBackgroundResource(R.mipmap.color_7b);
                break;
            case "color_3b":
                mainRadio.setBackgroundResource(R.mipmap.color_1b);
                break;
            case "color_4b":
                mainRadio.setBackgroundResource(R.mipmap.color_5b);
                break;
            case "color_5b":
                mainRadio.setBackgroundResource(R.mipmap.color_6b);
                break;
            case "color_6b":
                mainRadio.setBackgroundResource(R.mipmap.color_3b);
                break;
            case "color_7b":
                mainRadio.setBackgroundResource(R.mipmap.color_8b);
                break;
            case "color_8b":
                mainRadio.setBackgroundResource(R.mipmap.color_10b);
                break;
            case "color_9b":
                mainRadio.setBackgroundResource(R.mipmap.color_2b);
                break;
            case "color_10b":
                mainRadio.setBackgroundResource(R.mipmap.color_11b);
                break;
            case "color_11b":
                mainRadio.setBackgroundResource(R.mipmap.color_11b);
                break;
            default:
                mainRadio.setBackgroundResource(R.mipmap.color_0b);
                break;
        }
    }

    /**
     * An overload of View.setSelected(boolean) that takes a colour name in the form getColorName
     * returns.
     */
    public void setSelected( String colorName ) {
        try
        {
            // Any exception thrown from here to the end of the block is caught by the empty
            // handler, leaving the views as they were at that point.
            ColorEnum colorEnum = ColorEnum.getByColorName(colorName);
            Log.d(TAG, "colorEnum : " + colorEnum);
            RadioGroup group = radioGroupMap.get(colorEnum);
            if ( group != null )
            {
                // Only this colour's group is cleared, and other swatches keep their backgrounds,
                // so a highlight elsewhere stays.
                group.clearCheck();
                for ( int ctr = 0 ; ctr < group.getChildCount(); ctr++ ) {
                    if ( group.getChildAt(ctr) instanceof RadioButton ) {
                        RadioButton radioButton = (RadioButton) group.getChildAt(ctr);
                        Log.d(TAG, "radioButton.getTag() : " + radioButton.getTag());
                        if ( radioButton.getTag().equals(colorEnum) )
                        {
                            // Sets the view's selected state, not its checked state, so no change
                            // listener fires and color_tag is unchanged.
                            radioButton.setSelected(true);
                            radioButton.setBackgroundResource(R.drawable.highlight);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }

}
