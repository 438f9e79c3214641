/*
 * Handles a tap on a share target: the view's tag selects the ShareItem, its intent starts,
 * ShareMenu's watcher starts, an analytics event named prefix plus share name plus suffix is
 * logged, and the menu collapses, which leads on to the dialog's dismiss.
 */
package app.ui.share;

import android.view.View;

import analytics.AnalyticsTracker;

final class ShareItemClickListener implements View.OnClickListener {

    final ShareMenu shareMenu;

    ShareItemClickListener(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the item's position in shareItems.
        ShareItem item = this.shareMenu.shareItems[(Integer) v.getTag()];
        this.shareMenu.context.startActivity(item.intent);
        this.shareMenu.startWatcher();
        AnalyticsTracker.logEvent(this.shareMenu.context, this.shareMenu.prefix + ShareMenu.shareNames[item.index] + this.shareMenu.suffix);
        this.shareMenu.collapse();
    }
}
