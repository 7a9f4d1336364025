/*
 * Builds a four-column grid of chime choices, one per ChimeEnum value, each made of a one-button
 * RadioGroup followed by a bell button that plays that chime's sound. Every radio button sits in
 * its own group, so the groups cannot keep a single choice by themselves. Instead, each button's
 * change listener clears every group in radioGroupMap and stores the changed button's tag in
 * radio_tag, which getCheckedRadioButtonTag returns. The starting choice comes from the stored
 * MobileDeviceInfo for this device's Android id.
 */
package com.belrerel.orderreadyandroid.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.enums.ChimeEnum;
import com.belrerel.orderreadyandroid.util.MobileUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChimeRadioButton extends GridLayout {

    /**
     * Holds every chime's group once setup ends; the change listener and setEnabled look up each
     * ChimeEnum value, so every value needs an entry.
     */
    private Map<ChimeEnum, RadioGroup> radioGroupMap = new ConcurrentHashMap<ChimeEnum, RadioGroup>();
    /**
     * Set from the stored chime in setup or by the change listener; stays null when no stored
     * record matched and no button has changed.
     */
    private ChimeEnum radio_tag;

    public ChimeRadioButton(Context context) {
        super(context);
        setup();
    }

    public ChimeRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup();
    }

    private void setup ()
    {
        // Radio ids start at 1000 and rise in enum order, and each bell button copies its radio's
        // id, so the first chime's bell gets 1000 and the fifth's gets 1004.
        int modifiedId = 1000;
        Button bellsound = null;

        // Each chime adds two children, its group and then its bell, so four columns hold two
        // chimes per row.
        setColumnCount(4);

        // get the value for checking which radio should be checked
        MobileDeviceInfo mobileDeviceInfo = MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(MobileUtil.getAndroidDeviceId(getContext()));
        for ( ChimeEnum chime : ChimeEnum.values() ) {
            RadioGroup radioGroup = new RadioGroup(getContext());
            RadioButton radioButton = new RadioButton(getContext());

            radioButton.setId(modifiedId);
            modifiedId++;

            bellsound = new Button(getContext());
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Runs once per chime and raises the music stream to its maximum; flag 0 changes the
            // level without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxV, 0);

            radioButton.setText(chime.getName());
            radioButton.setTag(chime);

            radioGroup.setPadding(0,35,10,0);

            bellsound.setId(radioButton.getId());
            bellsound.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bellicon, 0, 0 , 0);
            bellsound.setBackgroundColor(getResources().getColor(R.color.transparent1));
            // The anonymous listener can capture only effectively final locals, and bellsound is
            // reassigned on every pass.
            Button finalBellsound = bellsound;
            bellsound.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The bell's id picks the sound: 1000 to 1004 play chime1 to chime5, and any
                    // other id, such as 1005 for a sixth chime, plays chime6. Each player releases
                    // itself when playback completes.
                    if (finalBellsound.getId() == 1000){
                        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.chime1);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }else if (finalBellsound.getId() == 1001){
                        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.chime2);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }else if (finalBellsound.getId() == 1002){
                        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.chime3);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }else if (finalBellsound.getId() == 1003){
                        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.chime4);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }else if (finalBellsound.getId() == 1004){
                        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.chime5);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }else {
                        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.chime6);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }

                }
            });

            radioButton.setTextSize(10);

            // Compares the stored string with the constant's name(), not getName(). The check is
            // set before the listener is attached, so it does not trigger the clearing below.
            if (mobileDeviceInfo != null && mobileDeviceInfo.getChime().equals(chime.name())) {
                radioButton.setChecked(true);
                radio_tag=chime;
            }

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton _radioButton, boolean b) {
                        for(ChimeEnum chimeEnum : ChimeEnum.values()){
                            radioGroupMap.get(chimeEnum).clearCheck();
                            radioGroup.clearCheck();
                        }

                        // The tag is taken whether the button was checked or unchecked, so
                        // radio_tag follows the last button that reported any change.
                        radio_tag = (ChimeEnum) _radioButton.getTag();


                    }
                });

            radioGroup.addView(radioButton);

            radioGroupMap.put(chime,radioGroup);
            addView(radioGroup);
            addView(bellsound);
        }
    }

    public ChimeEnum getCheckedRadioButtonTag(){
        return radio_tag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        for ( ChimeEnum chime : ChimeEnum.values() ){
            // Only the radio buttons inside the groups are switched. Bell buttons are left alone,
            // and super.setEnabled is not called.
            for (int index = 0; index < radioGroupMap.get(chime).getChildCount(); index++){
                radioGroupMap.get(chime).getChildAt(index).setEnabled(enabled);
            }
        }
    }
}
