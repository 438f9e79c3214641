/*
 * Checks when the rate prompt appears as the user returns to the list after editing contacts. Each
 * test starts with thresholds of 3 edits and 20 inputs and a zero input count, all of them
 * statics. It then shows one contact in a fully set-up MainActivity. `edit` opens the contact,
 * adds inputs to the static counter, and pauses and resumes the list, which is where an edit is
 * counted. `connect` fakes the mobile and wifi state for the network check. `dialog` returns the
 * latest dialog only while it is showing.
 */
package com.meldelin.contactemoji;

import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static android.net.NetworkInfo.DetailedState.DISCONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.android.contacts.quickcontact.EmojiQuickContactActivity;
import com.selvirel.gridemoji.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // These statics change during a test, since "later" doubles them, so they must be set
        // again before every test.
        LicenseConfig.rateCountThreshold = 3;
        LicenseConfig.rateInputThreshold = 20;
        EmojiQuickContactActivity.inputCount = 0;
        TestContacts.install();
        TestContacts.add("Anna Berg", "+46 70 111 22 33");
        PrefUtils.putBooleanPref(this.app, "KEY_FIRST_LAUNCH", false);
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the list load its single contact before any row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) this.app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Sets both the mobile and the wifi network, connected or not. */
    void connect(boolean mobile, boolean wifi) {
        // The arguments are the detailed state, the type, subtype 0, available, and connected;
        // connected follows the same flag as the state.
        network().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(mobile ? CONNECTED
                : DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        network().setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi ? CONNECTED
                : DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    /** Taps the contact's row, adds inputs in the contact screen and comes back to the list. */
    void edit(int inputs) {
        ListView list = this.controller.get().findViewById(R.id.list);
        list.performItemClick(null, 1, 0); // row 0 is the section header
        assertEquals(EmojiQuickContactActivity.class.getName(),
                shadowOf(this.app).getNextStartedActivity().getComponent().getClassName());
        EmojiQuickContactActivity.inputCount += inputs;
        // Pausing and resuming stands in for coming back from the contact screen; only a resume
        // that follows an opened contact counts as an edit.
        this.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed or closed dialog reads as null, so assertNull means that no prompt is
        // currently on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void fourthEditPromptsLaterRaisesThresholdsRateEndsIt() {
        edit(1);
        // Coming back to the list again without opening a contact is no further edit.
        for (int i = 0; i < 3; i++) {
            this.controller.pause().resume();
        }
        for (int i = 0; i < 2; i++) {
            edit(1);
        }
        assertNull(dialog());
        // The fourth edit is the first to pass the threshold of 3; the prompt also logs "logEvent
        // show_rate" under the AnalyticsTracker tag.
        edit(1);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(log -> log.msg.equals("logEvent show_rate")));
        // Leaving doubles both thresholds: 3 becomes 6 and 20 becomes 40.
        dialog().findViewById(R.id.btn_rate_leave).performClick();
        assertNull(dialog());
        assertEquals(6, LicenseConfig.rateCountThreshold);
        assertEquals(40, LicenseConfig.rateInputThreshold);

        connect(false, false);
        // With no network even 41 inputs, above the new 40, bring no prompt.
        edit(41);
        assertNull(dialog());
        connect(false, true);
        // Once wifi is connected, one more edit shows the prompt, because the counts are already
        // past the thresholds.
        edit(1);
        dialog().findViewById(R.id.btn_rate_app).performClick();
        // Rating stores KEY_SHOW_NOTIFY_RATE and opens the store page for this package; after
        // that, even 41 more inputs bring no prompt.
        assertTrue(PrefUtils.getBooleanPref(this.app, "KEY_SHOW_NOTIFY_RATE", false));
        assertEquals("market://details?id=" + this.app.getPackageName(),
                shadowOf(this.app).getNextStartedActivity().getDataString());
        edit(41);
        assertNull(dialog());
    }

    @Test
    public void moreThanTwentyInputsPromptAndRestartTheCounters() {
        // Exactly 20 inputs is not more than the threshold, so no prompt; the 21st input is.
        edit(20);
        assertNull(dialog());
        edit(1);
        assertNotNull(dialog());
        // Showing the prompt resets the input count to 0. The edit count is reset too, so the next
        // three edits (3 is not more than 3) bring no prompt.
        assertEquals(0, EmojiQuickContactActivity.inputCount);
        dialog().dismiss();
        for (int i = 0; i < 3; i++) {
            edit(1);
        }
        assertNull(dialog());
    }

    @Test
    public void aNetworkCountsOnlyWhenConnected() {
        connect(false, false);
        assertFalse(NetworkUtils.isNetworkAvailable(this.app));
        connect(false, true);
        assertTrue(NetworkUtils.isNetworkAvailable(this.app));
        connect(true, false);
        assertTrue(NetworkUtils.isNetworkAvailable(this.app));
        // A connected mobile network still counts as unavailable once the default network is
        // inactive.
        network().setDefaultNetworkActive(false);
        assertFalse(NetworkUtils.isNetworkAvailable(this.app));
    }
}
