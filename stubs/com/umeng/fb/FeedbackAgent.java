// Stand-in for the feedback service: it syncs nothing and only logs under "FeedbackAgent";
// startFeedbackActivity() tells the user that the feedback screen would open.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class FeedbackAgent {

    static final String TAG = "FeedbackAgent";

    final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Sync of the replies.
     */
    public void sync() {
        // Only logs here, while the library's agent syncs the feedback replies with its server.
        Log.d(TAG, "sync");
    }

    /**
     * Setup of the user info.
     */
    public void e() {
        Log.d(TAG, "setup");
    }

    /**
     * Opens the feedback screen.
     */
    public void startFeedbackActivity() {
        Log.d(TAG, "open feedback screen");
        Toast.makeText(this.context, "Feedback screen", Toast.LENGTH_SHORT).show();
    }
}
