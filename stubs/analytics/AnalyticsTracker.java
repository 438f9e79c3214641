/*
 * Keeps no state: logEvent and logEventValue ignore the context, and setDebugMode only logs.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: it sends nothing and only logs, under the tag
 * "AnalyticsTracker", what it is given.
 */
public final class AnalyticsTracker {
    static final String TAG = "AnalyticsTracker";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, "logEvent " + event);
    }

    public static void logEventValue(Context context, String event, Map<String, String> attributes, int value) {
        Log.d(TAG, "logEventValue " + event + " " + attributes + " " + value);
    }

    public static void pauseSession(Context context) {
        Log.d(TAG, "pauseSession " + context);
    }

    public static void resumeSession(Context context) {
        Log.d(TAG, "resumeSession " + context);
    }
}
