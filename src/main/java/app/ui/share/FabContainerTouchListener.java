/*
 * Touch listener whose onTouch returns true for every event, so the view it is set on consumes all
 * touches and none reach anything behind it.
 */
package app.ui.share;

import android.view.MotionEvent;
import android.view.View;

final class FabContainerTouchListener implements View.OnTouchListener {

    final ShareMenu shareMenu;

    FabContainerTouchListener(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // Shown after a button click: swallows every touch while the dialog closes.
        return true;
    }
}
