package com.belrerel.orderreadyandroid.enums;

import androidx.fragment.app.Fragment;

import com.belrerel.orderreadyandroid.modules.onboarding.OnboardingFragment1;
import com.belrerel.orderreadyandroid.modules.onboarding.OnboardingFragment2;
import com.belrerel.orderreadyandroid.modules.onboarding.OnboardingFragment3;

/**
 * The onboarding pages in pager order; OnboardingActivity treats position 2 as the last page.
 */
public enum OnboardingEnum {

    PAGE_1(0),
    PAGE_2(1),
    PAGE_3(2);

    private final int position;

    OnboardingEnum(int position) {
        this.position = position;
    }

    /**
     * Returns the page at the given pager position, or null for a position with no page.
     */
    public static OnboardingEnum find(int position) {
        for (OnboardingEnum page : values()) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    /**
     * A new fragment on every call, as the pager adapter asks for one per page it creates.
     */
    public Fragment getFragment() {
        switch (this) {
            case PAGE_2:
                return new OnboardingFragment2();
            case PAGE_3:
                return new OnboardingFragment3();
            default:
                return new OnboardingFragment1();
        }
    }
}
