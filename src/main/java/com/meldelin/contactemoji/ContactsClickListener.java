/*
 * Handles clicks on the rate and leave buttons by view id, and any other view is ignored.
 */
package com.meldelin.contactemoji;

import android.view.View;

import com.selvirel.gridemoji.PrefUtils;

final class ContactsClickListener implements View.OnClickListener {
    final ContactsListFragment fragment;
    ContactsClickListener(ContactsListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_rate_app:
                // The pref keeps this choice for later starts; the fragment's flag stops the
                // prompt in this one.
                PrefUtils.putBooleanPref(fragment.getActivity(), "KEY_SHOW_NOTIFY_RATE", true);
                ContactsListFragment.setRateDialogShown(fragment, true);
                break;
            // Only static LicenseConfig fields change here, so nothing is saved and the new
            // thresholds last only while the process lives.
            case R.id.btn_rate_leave:
                LicenseConfig.rateCountThreshold = 6;
                LicenseConfig.rateInputThreshold = 40;
                break;
            default: break;
        }
    }
}
