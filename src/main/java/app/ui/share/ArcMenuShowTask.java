/*
 * Runnable that opens the ShareMenu's arc menu with a single switchState call, and does nothing
 * when the menu is already expanded.
 */
package app.ui.share;

final class ArcMenuShowTask implements Runnable {

    final ShareMenu shareMenu;

    ArcMenuShowTask(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void run() {
        // switchState toggles, so only a collapsed menu is switched.
        if (!this.shareMenu.arcMenu.isExpanded()) {
            this.shareMenu.arcMenu.switchState(true);
        }
    }
}
