package com.belrerel.orderreadyandroid.billing;

/**
 * Implemented by the activities that own a BillingManager. BillingManager calls it once the
 * billing service is connected.
 */
public interface BillingHandler {

    void handleManagerAndUiReady();
}
