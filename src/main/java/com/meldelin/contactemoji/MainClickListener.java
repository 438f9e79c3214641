package com.meldelin.contactemoji;

import android.view.View;

final class MainClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainClickListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // Every click on the bound view calls toggle() on the activity's billingHelper.
        activity.billingHelper.toggle();
    }
}
