/*
 * An onboarding page that inflates its own layout and returns it, with no state, arguments or
 * listeners of its own.
 */
package com.belrerel.orderreadyandroid.modules.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrerel.orderreadyandroid.R;

public class OnboardingFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, since the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_onboarding_3, container, false);
    }
}
