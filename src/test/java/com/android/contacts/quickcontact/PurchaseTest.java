/*
 * Robolectric test of the premium gate in EmojiQuickContactActivity. A restricted pick is refused
 * and opens the purchase dialog, a buy attempt fails, and cancelling logs the close event. Then a
 * store-owned SKU on the next start turns premium on and stores it, which lets the pick through.
 * Premium state is static and shared, so it is reset around each test.
 */
package com.android.contacts.quickcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;

import app.ui.share.ShareMenu;
import billing.IabHelper;

import com.meldelin.contactemoji.LicenseConfig;
import com.meldelin.contactemoji.MainActivity;
import com.meldelin.contactemoji.R;
import com.meldelin.contactemoji.TestContacts;
import com.selvirel.gridemoji.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
// The emoji panel measures its rows with real font metrics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    /**
     * A single emoji written as a UTF-16 surrogate pair.
     */
    static final String SMILE = "\uD83D\uDE00";

    /**
     * Running both before and after each test keeps the static flag and the fake owned SKU from
     * leaking into other tests.
     */
    @Before
    @After
    public void reset() {
        LicenseConfig.premiumEnabled = false;
        IabHelper.testOwnedSku = null;
    }

    private static EmojiQuickContactActivity open(long id) {
        Intent intent = new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, id));
        EmojiQuickContactActivity activity = Robolectric.buildActivity(EmojiQuickContactActivity.class, intent).setup().get();
        // Idling runs the loads and callbacks the activity posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void restrictedEmojiWaitsForPremium() {
        TestContacts.install();
        long id = TestContacts.add("Bob", "555 0123");
        EmojiQuickContactActivity activity = open(id);
        // Passing true marks the pick as restricted; without premium the pick returns false,
        // leaves the emoji empty and shows the purchase dialog.
        assertFalse(new EmojiGridCallback(activity).onEmojiPicked(SMILE, new Rect(), true));
        assertTrue(activity.purchaseDialog.isShowing());
        assertEquals("", activity.panel.getEmojiView().getEmoji());

        // Buy reaches the stand-in, which answers unpaid.
        activity.purchaseDialog.findViewById(R.id.purchase_buy).performClick();
        // The purchase fails with an error logged under GoogleIapImpl, and the premium flag stays
        // off.
        assertTrue(logged("GoogleIapImpl", "Error purchasing"));
        assertFalse(LicenseConfig.premiumEnabled);
        // The close event appears in the log only after the main looper runs.
        activity.purchaseDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AnalyticsTracker", "logEvent dialog_purchase_close"));

        // The store owns premium: the next start's inventory query sets and stores it.
        IabHelper.testOwnedSku = "com.meldelin.premium";
        activity = open(id);
        assertTrue(LicenseConfig.premiumEnabled);
        assertTrue(PrefUtils.isEnabled(activity, "com.meldelin.premium"));
        // A fresh unlock menu reads the stored premium and reports premium.
        assertTrue(new ShareMenu(activity, false).isPremium());
        // Clearing the static flag and then starting MainActivity sets the flag again.
        LicenseConfig.premiumEnabled = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(LicenseConfig.premiumEnabled);

        // With premium on, the same restricted pick is accepted and shown.
        assertTrue(new EmojiGridCallback(activity).onEmojiPicked(SMILE, new Rect(), true));
        assertEquals(SMILE, activity.panel.getEmojiView().getEmoji());
    }
}
