/*
 * Fixes the column order of the contacts cursor; because the adapter reads columns by position,
 * inserting, removing or reordering an entry shifts every index after it.
 */
package com.meldelin.contactemoji;

import android.provider.ContactsContract;

/**
 * The contact list's columns. ContactEmojiAdapter reads them by position: 0, 1, 4, 5 and 6.
 */
final class ContactsQuery {
    static final String[] PROJECTION = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
            ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
            ContactsContract.Contacts.SORT_KEY_PRIMARY,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.LOOKUP_KEY,
    };
}
