/*
 * Lets billing code reach its owner for a context, a purchase refresh and enabling the UI.
 */
package com.meldelin.contactemoji;

import android.content.Context;

public interface BillingHost {
    public Context getContext();
    public void refreshUi();
    public void enableMainUi();
}
