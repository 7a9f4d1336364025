package com.belrerel.orderreadyandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;
import com.belrerel.orderreadyandroid.modules.home.MonitorQueueFragment;
import com.belrerel.orderreadyandroid.ws.rest.client.RestClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Shared set-up of the Robolectric tests: the device id a real device has, the server stand-in
 * (stubs/) with RestClient pointed at it, and a fresh database for every test.
 */
public abstract class AppTestCase {
    protected static final String DEVICE_ID = "test-device";
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(RestClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @Before
    public void setUpDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Static singletons outlive Robolectric's per-test application.
        DatabaseHelper.databaseHelper = null;
        DatabaseHelper.initializeDB(RuntimeEnvironment.getApplication());
        MonitorQueueFragment.mService = null;
    }

    /** The app's own first start, which stores the device row and sends to onboarding; then onboarding is done. */
    protected static MainActivity firstStart() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        onboarded();
        return first;
    }

    protected static void onboarded() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("COMPLETED_NEW_ONBOARDING_PREF_NAME", true).commit();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that AsyncTasks do off it. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
