/*
 * Drives the Support screen and the subscribe screen: sending feedback, refusing it when a field
 * is blank, the unpaid flow with its plan, terms, privacy and continue-free buttons, and the paid
 * state read from the "Subscription" preferences. openAbout empties the queue of started
 * activities after the first start, so next() then yields only intents opened by the test's own
 * clicks. open checks each intent's target before building that screen from it.
 */
package com.belrerel.orderreadyandroid.modules.About;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the Support screen; subscribing, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AboutSubscribeJobsTest extends AppTestCase {

    /** A first start stores the device row the Support screen reads; then the drawer opens it. */
    private static AboutActivity openAbout() {
        firstStart();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without this drain, next() would return a screen the start opened instead of the one a
        // click opened.
        while (next() != null) {
            // drop what the start opened
        }
        return about;
    }

    /**
     * Pops the oldest unread intent started on the application, or null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the click opened some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void fill(Activity activity, String name, String email, String message) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.email_address)).setText(email);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsSentAndTheFormCleared() {
        AboutActivity about = openAbout();
        fill(about, "Ann", "ann@example.com", "Works well");

        about.findViewById(R.id.send_message).performClick();

        // Sending finishes in the background, so the test polls until the message is empty, then
        // checks that the name and email were cleared too.
        waitUntil(() -> text(about, R.id.message).isEmpty());
        assertEquals("", text(about, R.id.name));
        assertEquals("", text(about, R.id.email_address));
    }

    @Test
    public void feedbackWithAnEmptyFieldIsNotSent() {
        AboutActivity about = openAbout();
        // Each form leaves one field empty; a single space as the email shows that blank text
        // counts as empty.
        String[][] forms = {{"", "ann@example.com", "Hi"}, {"Ann", " ", "Hi"}, {"Ann", "ann@example.com", ""}};
        for (String[] form : forms) {
            // Cleared each round so the assertion reads this round's toast.
            ShadowToast.reset();
            fill(about, form[0], form[1], form[2]);
            about.findViewById(R.id.send_message).performClick();
            idle();
            assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
            // A refused form keeps what was typed.
            assertEquals(form[0], text(about, R.id.name));
        }
    }

    @Test
    public void unpaidSubscribeContinuesFreeAndOpensTermsAndPrivacy() {
        AboutActivity about = openAbout();
        assertTrue(about.findViewById(R.id.open_subscribe).isEnabled());
        about.findViewById(R.id.open_subscribe).performClick();
        SubscribeActivity subscribe = open(SubscribeActivity.class, next());
        idle();

        // No billing service answers: no prices, plans only say they are loading, still unpaid.
        assertFalse(subscribe.isFinishing());
        subscribe.findViewById(R.id.subscribebtn_lite).performClick();
        // Without prices a plan button only shows a toast; the subscribed flag stays false and no
        // screen opens.
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        assertFalse(subscribe.getSharedPreferences("Subscription", Context.MODE_PRIVATE).getBoolean("subscribed", false));
        assertNull(next());

        subscribe.findViewById(R.id.terms_of_service).performClick();
        open(TermsAndConditions.class, next());
        subscribe.findViewById(R.id.privacy_policy).performClick();
        open(PrivacyPolicy.class, next());

        subscribe.findViewById(R.id.subscribebtn_continue_free).performClick();
        MainActivity home = open(MainActivity.class, next());
        // Continuing free opens home and closes the subscribe screen.
        assertTrue(subscribe.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void paidShowsThePlanAndSubscribeReturnsToAbout() {
        // Test code only: the app itself never sets paid without the billing library.
        RuntimeEnvironment.getApplication().getSharedPreferences("Subscription", Context.MODE_PRIVATE).edit()
                .putBoolean("subscribed", true).putString("sku", "order_ready_advanced").commit();
        AboutActivity about = openAbout();
        Button plan = about.findViewById(R.id.open_subscribe);
        // Once paid, the button is disabled and shows the plan name for the stored sku.
        assertFalse(plan.isEnabled());
        assertEquals("Order Ready Advanced", plan.getText().toString());

        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // Opened while paid, the subscribe screen finishes itself and returns to Support.
        assertTrue(subscribe.isFinishing());
        open(AboutActivity.class, next());
    }
}
