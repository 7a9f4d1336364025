/*
 * Runs a paged onboarding flow and sends the user on to MainActivity. The pages come from
 * OnboardingEnum through a FragmentStatePagerAdapter, and a CircleIndicator follows the pager. A
 * page-change listener shows Skip on every page except the third and shows Lets Go only there.
 * Both buttons share one click listener, which stores the completed flag in the default shared
 * preferences, starts MainActivity and finishes this activity.
 */
package com.belrerel.orderreadyandroid.modules.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.enums.OnboardingEnum;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingActivity extends FragmentActivity {
    private ViewPager viewPager;
    private PagerAdapter viewPagerAdapter;
    private CircleIndicator circleIndicator;
    private Button skip;
    private Button letsGoButton;
    /**
     * Key of the boolean set to true in the default shared preferences when the user leaves
     * through either button; any code that reads the flag must use this same key.
     */
    public static final String COMPLETED_ONBOARDING_PREF_NAME = "COMPLETED_NEW_ONBOARDING_PREF_NAME";

    // When the activity is created, set all the little UI components.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppTheme_Main);
        setContentView(R.layout.activity_onboarding);

        //Instantiating the components.
        viewPager = findViewById(R.id.onboarding_pager);
        viewPagerAdapter = new OnboardingFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        circleIndicator = findViewById(R.id.onboarding_pager_indicator);
        // The indicator is bound after the pager has its adapter, so it has pages to count.
        circleIndicator.setViewPager(viewPager);

        // When a button is clicked, declare that the user has already seen this, and continue to the main screen.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Set that we showed on-boarding.
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).edit();
                prefs.putBoolean(COMPLETED_ONBOARDING_PREF_NAME, true);
                // apply writes the flag in the background, so the click does not wait for disk
                // before starting the next screen.
                prefs.apply();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Finishing removes onboarding from the back stack, so Back in MainActivity does
                // not return here.
                OnboardingActivity.this.finish();
            }
        };

        skip = findViewById(R.id.skip);
        skip.setOnClickListener(onClick);
        letsGoButton = findViewById(R.id.lets_go);
        // The pager opens on the first page and the listener only fires on a change, so the
        // initial hidden state must be set here.
        letsGoButton.setVisibility(View.INVISIBLE);
        letsGoButton.setOnClickListener(onClick);

        // Show the skip button while the user hasn't reached the end,
        // and show the Lets Go button when the user has reached the end.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so 2 is the third page.
                if (position == 2) {
                    skip.setVisibility(View.INVISIBLE);
                    letsGoButton.setVisibility(View.VISIBLE);
                }
                else {
                    skip.setVisibility(View.VISIBLE);
                    letsGoButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class OnboardingFragmentAdapter extends FragmentStatePagerAdapter {

        public OnboardingFragmentAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for positions 0 to getCount() - 1, each mapped to one enum constant's
            // fragment.
            return OnboardingEnum.find(position).getFragment();
        }

        @Override
        public int getCount() {
            // One page per OnboardingEnum constant.
            return OnboardingEnum.values().length;
        }
    }
}
