/*
 * Builds a dialog without a title from the rate_dialog layout, wires both of its buttons to one
 * shared handler, shows it and logs the given analytics event.
 */
package com.selvirel.commonlib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import analytics.AnalyticsTracker;
import com.meldelin.contactemoji.R;

public final class RateDialogHelper {

    /**
     * Shows the rate dialog and logs event. A click on either button goes to listener and closes
     * the dialog; btn_rate_app also opens the app's store page.
     */
    public static void show(final Context context, String event, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the rate button opens the store, for the app's own package and with no
                // result callback, and it does so before the caller's listener runs.
                if (v.getId() == R.id.btn_rate_app) {
                    RateHelper.showRate(context, null, null);
                }
                listener.onClick(v);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.btn_rate_app).setOnClickListener(click);
        dialog.findViewById(R.id.btn_rate_leave).setOnClickListener(click);
        dialog.show();
        // The event is logged once for each time the dialog is shown, not once per click.
        AnalyticsTracker.logEvent(context, event);
    }
}
