/*
 * Runnable that cancels the share menu's dialog; ShareMenu posts it through its handler with a
 * delay.
 */
package app.ui.share;

final class DismissRunnable implements Runnable {

    final ShareMenu shareMenu;

    DismissRunnable(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void run() {
        this.shareMenu.dialog.cancel();
    }
}
