/*
 * Click listener for the floating action menu's button: it always calls close(true) on
 * ShareMenu.fabMenu and never opens it.
 */
package app.ui.share;

import android.view.View;

final class FabMenuClickListener implements View.OnClickListener {

    final ShareMenu shareMenu;

    FabMenuClickListener(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void onClick(View v) {
        // The menu is shown open, so its button only closes it.
        this.shareMenu.fabMenu.close(true);
    }
}
