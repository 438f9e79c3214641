package com.meldelin.contactemoji;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * The constructor hands only the context to the superclass; the other arguments are not passed on.
 */
final class ContactsCursorLoader extends CursorLoader{
    final ContactsListFragment fragment;
    ContactsCursorLoader(ContactsListFragment fragment, Context context, Uri uri,
                             String[] projection, String selection, String[] selectionArgs, String sortOrder){
        super(context, null, null, null, null, null);
        this.fragment = fragment;
    }
    // A failing query yields no cursor instead of an exception.
    private Cursor loadCursorSafely() {
        Cursor result = null;
        try {
            result = super.loadInBackground();
        } catch (RuntimeException e) {
            if (result != null) {
                result.close();
                result = null;
            }
        }
        return result;
    }

    /**
     * Overrides loadInBackground() so that the superclass call runs inside loadCursorSafely. Any RuntimeException
     * from it ends as a null result.
     */
    @Override
    public final Cursor loadInBackground(){
        return loadCursorSafely();
    }
}
