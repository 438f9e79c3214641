/*
 * Relays the floating action menu's toggle events to ShareMenu: only a close calls
 * scheduleDismiss, the same path ArcMenuListener takes for the arc menu.
 */
package app.ui.share;

import com.github.clans.fab.FloatingActionMenu;

final class FabMenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {

    final ShareMenu shareMenu;

    FabMenuToggleListener(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void onMenuToggle(boolean opened) {
        // A closed menu closes the dialog.
        if (!opened) {
            this.shareMenu.scheduleDismiss();
        }
    }
}
