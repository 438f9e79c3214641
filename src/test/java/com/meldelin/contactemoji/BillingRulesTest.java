/*
 * Checks how the billing helper and its listeners update the premium state. A counting BillingHost
 * stands in for the screen, and every UI callback increments `uiCalls`. Because
 * `LicenseConfig.premiumEnabled` and `IabHelper.testOwnedSku` are statics, they are reset before
 * and after each test. The main looper is stepped by hand so that the inventory answer arrives
 * exactly where each test wants it. The tests check that failed answers, cancelled answers and
 * answers after dispose leave everything untouched, and that a real inventory answer overwrites
 * the stored premium flag in either direction.
 */
package com.meldelin.contactemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.selvirel.gridemoji.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.IabHelper;
import billing.IabResult;

@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    static final String PREMIUM = "com.meldelin.premium";
    final Context context = RuntimeEnvironment.getApplication();
    int uiCalls;
    /**
     * Both callbacks feed the same counter, so `uiCalls == 0` proves that neither was reached.
     */
    final BillingHost host = new BillingHost() {
        public Context getContext() { return context; }
        public void refreshUi() { uiCalls++; }
        public void enableMainUi() { uiCalls++; }
    };

    /**
     * Runs both before and after each test because the static premium flag and the faked owned SKU
     * would otherwise leak into the next test.
     */
    @Before
    @After
    public void reset() {
        LicenseConfig.premiumEnabled = false;
        IabHelper.testOwnedSku = null;
    }

    @Test
    public void failedOrDisposedAnswersChangeNothing() {
        BillingHelper billing = new BillingHelper(host);
        // Result codes 6 and 1 are failures, so neither listener may touch premium or the UI, even
        // with null inventory and purchase arguments.
        new BillingInventoryListener(billing).onQueryInventoryFinished(new IabResult(6, "error"), null);
        new BillingPurchaseListener(billing).onIabPurchaseFinished(new IabResult(1, "cancelled"), null);

        // The store owns premium, but the helper is disposed between setup and the inventory answer.
        IabHelper.testOwnedSku = PREMIUM;
        // Exactly one queued task runs, which is enough to make the helper ready while later
        // queued work is still pending; dispose then lands before that work runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(billing.isReady());
        billing.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        // A success that arrives after dispose must still be ignored.
        new BillingPurchaseListener(billing).onIabPurchaseFinished(new IabResult(0, "ok"), null);

        assertEquals(0, uiCalls);
        assertFalse(LicenseConfig.premiumEnabled);
        assertFalse(PrefUtils.isEnabled(context, PREMIUM));
    }

    @Test
    public void inventoryOverwritesStoredFlagBothWays() {
        // CryptoUtil throws, so the flag is stored and read in plain form.
        PrefUtils.toggleEnable(context, PREMIUM, true);
        assertTrue(PrefUtils.isEnabled(context, PREMIUM));
        // No SKU is owned here, so the inventory answer clears the stored true flag and triggers
        // one UI callback.
        new BillingHelper(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefUtils.isEnabled(context, PREMIUM));
        assertEquals(1, uiCalls);

        // Once the store reports premium as owned, a fresh helper sets both the static flag and
        // the stored preference.
        IabHelper.testOwnedSku = PREMIUM;
        new BillingHelper(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LicenseConfig.premiumEnabled);
        assertTrue(PrefUtils.isEnabled(context, PREMIUM));
    }
}
