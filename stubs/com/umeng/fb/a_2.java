// Stand-in for the feedback service: it syncs nothing and only logs under "FeedbackAgent"; d()
// tells the user that the feedback screen would open.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class a_2 {

    static final String TAG = "FeedbackAgent";

    final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /**
     * Sync of the replies.
     */
    public void b() {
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
    public void d() {
        Log.d(TAG, "open feedback screen");
        Toast.makeText(this.context, "Feedback screen", Toast.LENGTH_SHORT).show();
    }
}
