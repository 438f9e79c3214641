/*
 * Shows the activity's shareMenu on click. The field is read at click time, so it must be set
 * before any click arrives.
 */
package com.meldelin.contactemoji;

import android.view.View;

final class MainClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainClickListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // The FAB opens the activity's share menu.
        activity.shareMenu.show();
    }
}
