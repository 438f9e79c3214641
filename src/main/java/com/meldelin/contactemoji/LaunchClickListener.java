package com.meldelin.contactemoji;

import android.view.View;

/**
 * The result of fragment.getActivity() is cast to MainActivity, so this listener only works in that
 * activity.
 */
final class LaunchClickListener implements View.OnClickListener{
    final LaunchFragment fragment;
    LaunchClickListener(LaunchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        ((MainActivity)fragment.getActivity()).showContactsList();
    }
}
