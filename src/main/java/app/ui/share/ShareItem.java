/*
 * Data holder for one share target in ShareMenu.shareItems: the intent to start, its icon and its
 * name slot.
 */
package app.ui.share;

import android.content.Intent;
import android.graphics.drawable.Drawable;

final class ShareItem {

    Intent intent;
    /**
     * Slot in ShareMenu.shareNames; buildShareItems sets it on every item but "more", so it
     * starts at slot 5.
     */
    int index = 5;
    Drawable icon;
}
