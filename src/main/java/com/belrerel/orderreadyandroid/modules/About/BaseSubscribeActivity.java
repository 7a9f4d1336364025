/*
 * Gives subscription-aware screens a BillingManager and asks it for the subscription status on
 * create, resume and restart. It asks again when the manager calls back through
 * handleManagerAndUiReady. A restart runs onRestart and then onResume, which triggers two checks.
 */
package com.belrerel.orderreadyandroid.modules.About;

import android.os.Bundle;
import android.util.Log;

import com.belrerel.orderreadyandroid.billing.BillingHandler;
import com.belrerel.orderreadyandroid.billing.BillingManager;
import com.belrerel.orderreadyandroid.modules.BaseActivity;

public abstract class BaseSubscribeActivity extends BaseActivity implements BillingHandler{

    final private static String TAG = "BaseSubscribeActivity";
    protected BillingManager mBillingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The manager must exist before isSubscribed is called here. Subclasses can also use
        // mBillingManager once super.onCreate has returned.
        mBillingManager = new BillingManager(this);
        Log.i(TAG,this.getClass().getSimpleName() + ":onCreate");
        mBillingManager.isSubscribed(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        Log.i(TAG,this.getClass().getSimpleName() + ":onResume");
        mBillingManager.isSubscribed(this);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        Log.i(TAG,this.getClass().getSimpleName() + ":onRestart");
        mBillingManager.isSubscribed(this);
    }

    @Override
    public void handleManagerAndUiReady(){
        Log.d(TAG,this.getClass().getSimpleName() + " - handleManagerAndUiReady");
        mBillingManager.isSubscribed(this);
    }
}
