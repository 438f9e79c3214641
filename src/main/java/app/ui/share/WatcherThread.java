/*
 * Holds a ShareMenu, a process id and the ActivityManager, and ends in one of two ways: it sets
 * ShareMenu.premium once the process is found outside the foreground, or it returns on interrupt
 * without touching that field.
 */
package app.ui.share;

import android.app.ActivityManager;
import android.content.Context;

final class WatcherThread extends Thread {

    final ShareMenu shareMenu;
    final int pid;
    final ActivityManager activityManager;

    WatcherThread(ShareMenu shareMenu, int pid) {
        this.shareMenu = shareMenu;
        this.pid = pid;
        // Taken here, on the caller's thread: release() may drop the context while this runs.
        this.activityManager = (ActivityManager) shareMenu.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public final void run() {
        // Polls every 500 ms until interrupted; a share counts once process pid has left the
        // foreground, e.g. for the share app's screen.
        while (!isInterrupted()) {
            boolean foreground = false;
            for (ActivityManager.RunningAppProcessInfo info : this.activityManager.getRunningAppProcesses()) {
                if (info.pid == this.pid && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                }
            }
            // A pid missing from the list counts the same as one found in the background.
            if (!foreground) {
                this.shareMenu.premium = true;
                return;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                // Interrupted while asleep: sleep clears the interrupt flag, so the loop test
                // alone would miss the interrupt, and the thread ends here instead.
                return;
            }
        }
    }
}
