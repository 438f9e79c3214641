package com.selvirel.commonlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class RateHelper {

    public interface Callback {
        /**
         * opened is false when no app could open the store page.
         */
        void onResult(boolean opened);
    }

    /**
     * Opens the store page of packageName, or of the context's own package when it is null.
     */
    public static void showRate(Context context, String packageName, Callback callback) {
        String pkg = packageName == null ? context.getPackageName() : packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // store page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean opened = true;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught; in that case the callback gets false, and it is
            // skipped entirely when it is null.
            opened = false;
        }
        if (callback != null) {
            callback.onResult(opened);
        }
    }
}
