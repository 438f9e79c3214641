/*
 * Relays the arc menu's toggle events to ShareMenu: a collapse calls scheduleDismiss, and an
 * expand does nothing.
 */
package app.ui.share;

import com.capricorn.ArcMenu;

final class ArcMenuListener implements ArcMenu.ToggleListener {

    final ShareMenu shareMenu;

    ArcMenuListener(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void onToggle(boolean expanded) {
        // A collapsed arc menu closes the dialog.
        if (!expanded) {
            this.shareMenu.scheduleDismiss();
        }
    }
}
