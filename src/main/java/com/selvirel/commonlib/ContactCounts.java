/*
 * Aliases three ContactsContract.Contacts constants without changing their values, so callers
 * compile against this class alone. The titles and counts arrays read from the extras are
 * parallel, with one count per title.
 */
package com.selvirel.commonlib;

import android.provider.ContactsContract;

/**
 * The address-book index keys: the query parameter asking the contacts provider for the index, and
 * the cursor extras holding its titles and counts.
 */
public final class ContactCounts {
    public static final String ADDRESS_BOOK_INDEX_EXTRAS = ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX;
    public static final String EXTRA_ADDRESS_BOOK_INDEX_TITLES = ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES;
    public static final String EXTRA_ADDRESS_BOOK_INDEX_COUNTS = ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS;
}
