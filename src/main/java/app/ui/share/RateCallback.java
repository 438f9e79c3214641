/*
 * Receives the outcome of a RateHelper request for ShareMenu: a failed open shows a short
 * share_no_market toast in ShareMenu's context, and success shows nothing.
 */
package app.ui.share;

import android.widget.Toast;

import com.meldelin.contactemoji.R;
import com.selvirel.commonlib.RateHelper;

final class RateCallback implements RateHelper.Callback {

    final ShareMenu shareMenu;

    RateCallback(ShareMenu shareMenu) {
        this.shareMenu = shareMenu;
    }

    @Override
    public final void onResult(boolean opened) {
        // No store app could open the page.
        if (!opened) {
            Toast.makeText(this.shareMenu.context, R.string.share_no_market, Toast.LENGTH_SHORT).show();
        }
    }
}
