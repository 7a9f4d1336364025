/*
 * Checks the onboarding flow under Robolectric: a first start of MainActivity finishes and
 * forwards to OnboardingActivity, whose first page shows the order count fetched from the queue
 * service. Its skip button, or the lets-go button on the last page, stores the
 * completed-onboarding preference and returns to MainActivity. The first test builds
 * OnboardingActivity from the very intent MainActivity fired, so it gets what a real hand-off
 * would carry.
 */
package com.belrerel.orderreadyandroid.modules.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.enums.RequestMethod;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;
import com.belrerel.orderreadyandroid.ws.rest.client.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start goes to onboarding, whose pages lead home. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppTestCase {

    @Test
    public void firstStartShowsOnboardingWithServerCountAndSkipGoesHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // With the completed-onboarding preference still unset, MainActivity finishes during
        // create instead of showing itself, and getNextStartedActivity then yields the intent it
        // fired.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        // The count the server holds, read the way page 1 reads it.
        RestClient counter = new RestClient("http://queue-service.example/totalqueuecount.do");
        counter.execute(RequestMethod.GET);
        // Trimmed so whitespace or a trailing newline in the response body does not break the
        // string comparison below.
        String count = counter.getResponse().trim();

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        TextView message = onboarding.findViewById(R.id.onboarding_1_message);
        // Read off the UI thread, the count is shown when it arrives.
        waitUntil(() -> onboarding.getString(R.string.onboarding_1_message, count).equals(message.getText().toString()));

        // Skip is clicked while still on page 1, and the assertions show it ends onboarding just
        // as the last-page button does.
        onboarding.findViewById(R.id.skip).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(onboarding)
                .getBoolean("COMPLETED_NEW_ONBOARDING_PREF_NAME", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void letsGoShowsOnTheLastPageAndGoesHome() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.onboarding_pager);
        // Three pages, so the last one is index 2.
        assertEquals(3, pager.getAdapter().getCount());
        View letsGo = onboarding.findViewById(R.id.lets_go);
        assertEquals(View.INVISIBLE, letsGo.getVisibility());

        // Moving to the last page swaps skip for lets-go; idle() runs the queued page-change work
        // before the visibilities are read.
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, letsGo.getVisibility());
        assertEquals(View.INVISIBLE, onboarding.findViewById(R.id.skip).getVisibility());
        letsGo.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(onboarding)
                .getBoolean("COMPLETED_NEW_ONBOARDING_PREF_NAME", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }
}
