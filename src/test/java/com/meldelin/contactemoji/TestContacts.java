package com.meldelin.contactemoji;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the host's part for the contacts, i.e. the permissions and the provider stand-in. */
public final class TestContacts {
    public static void install() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes every contacts URI from the app's
        // resolver to this provider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a raw contact with that name and mobile numbers, as an app would; returns the contact id. */
    public static long add(String name, String... phones) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // Null account type and name give a local raw contact that belongs to no account.
        values.putNull(RawContacts.ACCOUNT_TYPE);
        values.putNull(RawContacts.ACCOUNT_NAME);
        // The provider returns the new raw contact's URI, and parseId takes the id from its last
        // segment.
        long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
        values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        // Each number becomes its own mobile-type data row; with no numbers only the name row is
        // written.
        for (String phone : phones) {
            values = new ContentValues();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, phone);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(Data.CONTENT_URI, values);
        }
        // The contact id that the raw contact was aggregated into is read back; moveToFirst relies
        // on the name row written above.
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[]{Data.CONTACT_ID},
                Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(rawContactId)}, null);
        cursor.moveToFirst();
        long contactId = cursor.getLong(0);
        cursor.close();
        return contactId;
    }
}
