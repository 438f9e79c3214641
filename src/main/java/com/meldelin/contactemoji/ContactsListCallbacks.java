/*
 * Maps scroll direction to the main activity's FAB: scrolling down hides it and scrolling up shows
 * it.
 */
package com.meldelin.contactemoji;

import app.ui.share.ScrollDirectionListener;

final class ContactsListCallbacks extends ScrollDirectionListener{
    final ContactsListFragment fragment;
    ContactsListCallbacks(ContactsListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onScrollDown() {
        fragment.getMainActivity().hideFab();
    }

    @Override
    public final void onScrollUp() {
        fragment.getMainActivity().showFab();
    }
}
