/*
 * Key listener for the share dialog: releasing the back key calls ShareMenu.collapse and consumes
 * the event, while every other key, and the back key's press, returns false so the dialog handles
 * it as usual.
 */
package app.ui.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    final ShareMenu shareMenu;

    DialogKeyListener(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The dialog is not cancelable: back collapses the open menu, whose listener then
        // schedules the dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.shareMenu.collapse();
            return true;
        }
        return false;
    }
}
