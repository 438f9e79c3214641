/*
 * Touch listener for the share menu's background that collapses the arc menu when a finger lifts,
 * if the arc menu is expanded.
 */
package app.ui.share;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {

    final ShareMenu shareMenu;

    MenuTouchListener(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (this.shareMenu.arcMenu.isExpanded()) {
                    this.shareMenu.arcMenu.switchState(true);
                }
                break;
            }
        }

        // Returning true for every action, including ACTION_DOWN, makes the view consume the whole
        // gesture, so ACTION_UP reaches this listener.
        return true;
    }
}
