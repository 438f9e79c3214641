/*
 * Runnable that fades ShareMenu.backgroundView in: it sets the alpha to 0 first, then animates it
 * to 1 with the default duration.
 */
package app.ui.share;

final class PreDrawCallback implements Runnable {

    final ShareMenu shareMenu;

    PreDrawCallback(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void run() {
        // Runs once, before the dialog's first frame: fades the background in.
        this.shareMenu.backgroundView.setAlpha(0.0f);
        this.shareMenu.backgroundView.animate().alpha(1.0f);
    }
}
