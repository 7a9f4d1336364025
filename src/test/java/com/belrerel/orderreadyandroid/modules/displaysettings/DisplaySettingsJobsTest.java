/*
 * Exercises the display settings screen: the voice language list, the chime preview, saving
 * settings to the device row and the theme preference, generating a new viewer code, and joining
 * another device's display by typing its code. openAs acts as one device: it sets the Android ID,
 * clears default preferences, runs the first start and home so the row gets a viewer code, then
 * opens the screen. settle and open wait for background tasks and their results, so assertions see
 * finished work. Calling openAs with another id lets a single test act as two devices with
 * separate rows.
 */
package com.belrerel.orderreadyandroid.modules.displaysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.MobileDeviceInfo;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;
import com.belrerel.orderreadyandroid.util.ThemeUtil;
import com.belrerel.orderreadyandroid.ws.rest.client.task.MobileDeviceInfoTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Display settings, generating a viewer code, joining an existing display. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsJobsTest extends AppTestCase {

    /**
     * Reads the stored row for the given device id, or null when there is none.
     */
    private static MobileDeviceInfo row(String deviceId) {
        return MobileDeviceInfo.getTheMobileDeviceDetailsBasedOn(deviceId);
    }

    /** A first start stores the device row, home then gets its viewer code; then the drawer's Display screen. */
    private static TabbedDisplaySettingsActivity openAs(String deviceId) {
        // Rows are keyed by this value, which is why the join test finds "display-device" as the
        // display's id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        // Cleared so a theme or setting chosen as the previous device does not carry over.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        firstStart();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return open(new Intent(RuntimeEnvironment.getApplication(), TabbedDisplaySettingsActivity.class));
    }

    /** Waits for the tasks queued so far (one at a time: home may ask for a code twice) and their results. */
    private static void settle() {
        // The serial executor runs tasks in order, so this marker runs only after every task
        // queued before it. idle then delivers the results those tasks posted to the main thread.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get);
        idle();
    }

    private static TabbedDisplaySettingsActivity open(Intent intent) {
        TabbedDisplaySettingsActivity activity =
                Robolectric.buildActivity(TabbedDisplaySettingsActivity.class, intent).setup().get();
        Spinner languages = activity.findViewById(R.id.spinner_language);
        // The spinner fills once the languages have loaded, so a non-empty count marks the screen
        // as ready.
        waitUntil(() -> languages.getCount() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alert() {
        // Alerts share one layout, so the latest dialog's alert_message holds the text just shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString();
    }

    /** Clicks the radio button inside the index-th RadioGroup child of a custom picker. */
    private static void pick(Activity activity, int pickerId, int index) {
        // Each child of the picker wraps its radio button at position 0.
        ViewGroup picker = activity.findViewById(pickerId);
        ((ViewGroup) picker.getChildAt(index)).getChildAt(0).performClick();
    }

    @Test
    public void voiceLanguagesFromServerFillTheSpinner() {
        Spinner languages = openAs(DEVICE_ID).findViewById(R.id.spinner_language);

        // Five languages are expected, checked at the first and last positions.
        assertEquals(5, languages.getCount());
        assertEquals("UK English Female", languages.getItemAtPosition(0));
        assertEquals("Australian Female", languages.getItemAtPosition(4));
    }

    @Test
    public void bellPlaysItsChimeAndReleasesThePlayerWhenDone() {
        // Robolectric plays no sound files; this gives MediaPlayer.create a one-second player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps every player created so the test can follow the bell's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        TabbedDisplaySettingsActivity activity = openAs(DEVICE_ID);

        ((ViewGroup) activity.findViewById(R.id.chimeRadioGroup)).getChildAt(2 * 2 + 1).performClick(); // CHIME_3's bell
        // The bell starts playing as soon as it is clicked.
        assertTrue(players.get(0).isPlaying());
        // After two seconds of main-looper time the one-second clip has ended and the player has
        // been released, which puts it in the END state.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void savedDisplaySettingsAreStoredThemedAndSent() {
        TabbedDisplaySettingsActivity activity = openAs(DEVICE_ID);
        ((Spinner) activity.findViewById(R.id.spinner_language)).setSelection(2);
        ((EditText) activity.findViewById(R.id.txt_prefix)).setText("Order");
        ((EditText) activity.findViewById(R.id.txt_suffix)).setText("is ready");
        ((EditText) activity.findViewById(R.id.txt_announcement)).setText("Welcome");
        // One click turns it on, since the saved value reads "true".
        activity.findViewById(R.id.checkbox_allow_other_devices).performClick();
        pick(activity, R.id.chimeRadioGroup, 2 * 2);          // CHIME_3 (radio groups alternate with bells)
        pick(activity, R.id.colorSchemeRadioGroup, 2);        // COLOR_3b
        ViewGroup designs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewerDesignRadioGroup)).getChildAt(0);
        designs.getChildAt(1).performClick();                 // DESIGN_2
        ((ViewGroup) activity.findViewById(R.id.showNameRadioGroup)).getChildAt(1).performClick(); // FIRST_WORD

        // Saving writes the row before returning: the row is read right after, without waiting.
        activity.findViewById(R.id.saveDisplaySetting).performClick();

        MobileDeviceInfo saved = row(DEVICE_ID);
        // Spinner position 2 is stored as the name US_ENGLISH_FEMALE, not as its label.
        assertEquals("US_ENGLISH_FEMALE", saved.getVoiceLanguage());
        assertEquals("Order", saved.getPrefixPhrase());
        assertEquals("is ready", saved.getSuffixPhrase());
        assertEquals("Welcome", saved.getAnnouncement());
        assertEquals("CHIME_3", saved.getChime());
        assertEquals("FIRST_WORD", saved.getShowNameAs());
        assertEquals("DESIGN_2", saved.getDesign());
        assertEquals("true", saved.getAllowOtherDevices());
        // The chosen scheme is kept in default preferences under "theme", in lower case.
        assertEquals("color_3b", PreferenceManager.getDefaultSharedPreferences(activity).getString("theme", null));

        // The screen reloads itself; BaseActivity gives the new one the chosen theme.
        Intent reload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Saving starts the screen again rather than only redrawing it.
        assertEquals(TabbedDisplaySettingsActivity.class.getName(), reload.getComponent().getClassName());
        TabbedDisplaySettingsActivity reloaded = open(reload);
        // The color_3b theme uses color1b as its primary color.
        assertEquals(R.color.color1b, ThemeUtil.getColorPrimaryResourceId(reloaded));
        assertEquals("Order", text(reloaded, R.id.txt_prefix));
        // The reloaded screen selects the stored language again.
        assertEquals(2, ((Spinner) reloaded.findViewById(R.id.spinner_language)).getSelectedItemPosition());

        // The stand-in got the settings: it now lets other devices join this code.
        JSONObject found = find(text(reloaded, R.id.display_generated_code));
        assertTrue(found.optJSONObject("bean").optBoolean("allowOtherDevices"));
    }

    private JSONObject find(String code) {
        // The lookup runs as a task whose callback object is the result; the wait ends once one
        // arrives.
        AtomicReference<Object> result = new AtomicReference<>();
        new MobileDeviceInfoTask(RuntimeEnvironment.getApplication(), "FIND_BY_VIEWER_CODE",
                (type, obj) -> result.set(obj)).execute(code);
        waitUntil(() -> result.get() != null);
        return (JSONObject) result.get();
    }

    @Test
    public void generateShowsAndStoresANewCodeAfterConfirming() {
        TabbedDisplaySettingsActivity activity = openAs(DEVICE_ID);
        // The row's code column is numeric: the screen pads it back to six digits.
        String old = TabbedDisplaySettingsActivity.formatViewerCode(row(DEVICE_ID).getViewerCode());
        assertEquals(old, text(activity, R.id.display_generated_code));

        // Deny keeps the code.
        activity.findViewById(R.id.btn_generate_code).performClick();
        // Deny closes the prompt and leaves the code as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.default_deny_button).performClick();
        idle();
        assertEquals(old, text(activity, R.id.display_generated_code));

        activity.findViewById(R.id.btn_generate_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.default_confirm_button).performClick();
        // Confirming fetches a new code in the background; the test waits until the shown code
        // changes.
        waitUntil(() -> !text(activity, R.id.display_generated_code).equals(old));

        MobileDeviceInfo saved = row(DEVICE_ID);
        // The code and expiration on screen are the saved row's values put through the same
        // formatting, and the expiration is shown rather than masked.
        assertEquals(TabbedDisplaySettingsActivity.formatViewerCode(saved.getViewerCode()),
                text(activity, R.id.display_generated_code));
        assertEquals(MobileDeviceInfo.formatDate(saved.getViewerCodeExpiration()),
                text(activity, R.id.display_generated_code_expiration));
        assertNotEquals("******", text(activity, R.id.display_generated_code_expiration));
    }

    /** The other device allows joining (saved with the checkbox); returns its code. */
    private static String displayAllowingOthers() {
        TabbedDisplaySettingsActivity display = openAs("display-device");
        // Checked and saved; settle then lets the settings go out before the code is read.
        display.findViewById(R.id.checkbox_allow_other_devices).performClick();
        display.findViewById(R.id.saveDisplaySetting).performClick();
        settle();
        return text(display, R.id.display_generated_code);
    }

    private static Dialog typeCode(TabbedDisplaySettingsActivity activity, String code) {
        activity.findViewById(R.id.btn_join_existing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (char c : code.toCharArray()) {
            // Maps a digit to its button: '1' to '9' give indexes 0 to 8, and '0' gives 9. For
            // example, '7' gives 6.
            int index = c == '0' ? 9 : c - '1';
            dialog.findViewById(JoinExistingDialog.NUMBER_BUTTON_IDS[index]).performClick();
        }
        // Confirm submits whatever was typed, even an empty code.
        dialog.findViewById(R.id.btn_join_existing_confirm).performClick();
        return dialog;
    }

    @Test
    public void joinWithAnAllowedCodeStoresItsCodeAndDisplayDevice() {
        String code = displayAllowingOthers();

        // Switching the ID makes the viewer a second device with its own row and code.
        TabbedDisplaySettingsActivity viewer = openAs(DEVICE_ID);
        Dialog dialog = typeCode(viewer, code);
        waitUntil(() -> !dialog.isShowing());

        // On success the message names the code, the viewer's row takes the display's code and
        // device id, and the screen shows that code.
        assertEquals(String.format("Display Code %s Connected", code), alert());
        MobileDeviceInfo joined = row(DEVICE_ID);
        assertEquals(code, TabbedDisplaySettingsActivity.formatViewerCode(joined.getViewerCode()));
        assertEquals("display-device", joined.getDisplayDeviceId());
        assertEquals(code, text(viewer, R.id.display_generated_code));
    }

    @Test
    public void joinWithARefusedUnknownOrEmptyCodeSaysSoAndStoresNothing() {
        // This device never allowed others to join, so its code is refused.
        String refused = text(openAs("display-device"), R.id.display_generated_code);

        TabbedDisplaySettingsActivity viewer = openAs(DEVICE_ID);
        String own = text(viewer, R.id.display_generated_code);

        Dialog dialog = typeCode(viewer, refused);
        waitUntil(() -> !dialog.isShowing());
        assertEquals("Not allowed to connect!", alert());

        Dialog second = typeCode(viewer, "1234567"); // codes have six digits
        waitUntil(() -> !second.isShowing());
        assertEquals("Display Code 1234567 Invalid", alert());

        // An empty code is refused at once: the alert is there without waiting, and the dialog
        // stays open.
        Dialog third = typeCode(viewer, "");
        assertEquals("Display code is required.", alert());
        assertTrue(third.isShowing());

        // After all three refusals the viewer keeps its own code and has no display device.
        assertEquals(own, TabbedDisplaySettingsActivity.formatViewerCode(row(DEVICE_ID).getViewerCode()));
        assertNull(row(DEVICE_ID).getDisplayDeviceId());
        assertEquals(own, text(viewer, R.id.display_generated_code));
    }
}
