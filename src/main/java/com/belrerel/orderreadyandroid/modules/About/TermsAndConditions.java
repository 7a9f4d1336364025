/*
 * Sets a single layout as the screen's content on creation and holds no other logic, so its
 * content comes from that layout alone.
 */
package com.belrerel.orderreadyandroid.modules.About;

import android.os.Bundle;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.modules.BaseActivity;

/**
 * Shows the terms and conditions text. Opened from SubscribeActivity.
 */
public class TermsAndConditions extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate runs first, and the content view is set only after it returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
    }
}
