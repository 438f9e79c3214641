// Stand-in for the host's contacts provider (authority com.android.contacts): raw contacts and their
// data rows in SQLite, one contact per raw contact, answering the ContactsContract URIs the app uses.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT = 2, LOOKUP = 3, LOOKUP_ID = 4, CONTACT_PHOTO = 5,
            RAW_CONTACTS = 6, DATA = 7, DATA_ID = 8;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "contacts", CONTACTS);
        matcher.addURI(authority, "contacts/#", CONTACT);
        matcher.addURI(authority, "contacts/lookup/*", LOOKUP);
        matcher.addURI(authority, "contacts/lookup/*/#", LOOKUP_ID);
        matcher.addURI(authority, "contacts/#/photo", CONTACT_PHOTO);
        matcher.addURI(authority, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(authority, "data", DATA);
        matcher.addURI(authority, "data/#", DATA_ID);
    }

    // A contact's name is its StructuredName row, its photo the Photo row holding a picture.
    private static final String CONTACTS_VIEW = "CREATE VIEW view_contacts AS SELECT _id, _id AS name_raw_contact_id,"
            + " lookup, name AS display_name, name AS display_name_alt, name COLLATE NOCASE AS sort_key,"
            + " name COLLATE NOCASE AS sort_key_alt, photo_id, starred, has_phone_number,"
            + " CASE WHEN photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_uri,"
            + " CASE WHEN photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_thumb_uri"
            + " FROM (SELECT r._id, '0r' || r._id AS lookup, r.starred,"
            + " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "') AS name,"
            + " (SELECT _id FROM data WHERE raw_contact_id = r._id AND mimetype = '" + Photo.CONTENT_ITEM_TYPE + "' AND data15 IS NOT NULL) AS photo_id,"
            + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
            + " FROM raw_contacts r WHERE r.deleted = 0)";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // In memory: each provider instance starts empty.
        this.helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                        + " account_type TEXT, deleted INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0,"
                        + " is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0,"
                        + " times_used INTEGER NOT NULL DEFAULT 0, last_time_used INTEGER, data1, data2, data3, data4,"
                        + " data5, data6, data7, data8, data9, data10, data11, data12, data13, data14, data15)");
                // display_name_alt and sort_key_alt repeat the name, and both photo URIs point at
                // the same contacts/#/photo row; the real provider orders the alternative name
                // family name first and can point photo_uri at a full-size display photo.
                db.execSQL(CONTACTS_VIEW);
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, c.lookup,"
                        + " c.display_name, c.display_name_alt, c.photo_id, c.photo_uri, c.photo_thumb_uri"
                        + " FROM data d JOIN view_contacts c ON c._id = d.raw_contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = "view_contacts";
        String where = null;
        String arg = null;
        switch (matcher.match(uri)) {
            case CONTACTS:
                break;
            case CONTACT:
                where = "_id = ?";
                arg = uri.getLastPathSegment();
                break;
            case LOOKUP:
            case LOOKUP_ID:
                where = "lookup = ?";
                arg = uri.getPathSegments().get(2);
                break;
            case CONTACT_PHOTO:
                table = "view_data";
                where = "_id = (SELECT photo_id FROM view_contacts WHERE _id = ?)";
                arg = uri.getPathSegments().get(1);
                break;
            case RAW_CONTACTS:
                table = "raw_contacts";
                break;
            case DATA:
                table = "view_data";
                break;
            case DATA_ID:
                table = "view_data";
                where = "_id = ?";
                arg = uri.getLastPathSegment();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (where != null) {
            selection = DatabaseUtils.concatenateWhere(selection, where);
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{arg});
        }
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        if (table.equals("view_contacts")
                && "true".equals(uri.getQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX))) {
            cursor.setExtras(indexExtras(db, selection, selectionArgs));
        }
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    /**
     * The address-book index of the selected contacts: one title per first letter of the sort key
     * ("#" for no name), in sort order, with the number of contacts under it.
     */
    private Bundle indexExtras(SQLiteDatabase db, String selection, String[] selectionArgs) {
        List<String> titles = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        Cursor cursor = db.query("view_contacts", new String[]{"sort_key"}, selection, selectionArgs, null, null, "sort_key");
        while (cursor.moveToNext()) {
            String key = cursor.getString(0);
            // Any first character, digits and symbols included, becomes its own upper-cased title;
            // the real provider groups names into locale-aware buckets and puts those under "#".
            String title = TextUtils.isEmpty(key) ? "#" : key.substring(0, key.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
            int last = titles.size() - 1;
            if (last >= 0 && titles.get(last).equals(title)) {
                counts.set(last, counts.get(last) + 1);
            } else {
                titles.add(title);
                counts.add(1);
            }
        }
        cursor.close();
        int[] countArray = new int[counts.size()];
        for (int i = 0; i < countArray.length; i++) {
            countArray[i] = counts.get(i);
        }
        Bundle extras = new Bundle();
        extras.putStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES, titles.toArray(new String[0]));
        extras.putIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS, countArray);
        return extras;
    }

    /** The table written through a URI: raw contacts or data rows. */
    private String tableFor(Uri uri) {
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                return "raw_contacts";
            case DATA:
                return "data";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are stored as given, so a StructuredName row without data1 leaves the contact
        // unnamed, where the real provider builds the display name from the name parts.
        long id = this.helper.getWritableDatabase().insertOrThrow(tableFor(uri), "_id", values);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Data rows are selected through the data view, so a selection may name the contact's columns
     * (e.g. Data.LOOKUP_KEY); a new StructuredName.DISPLAY_NAME renames the contact.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableFor(uri);
        // data_version stays as stored; the real provider raises it on every change of a data row.
        int count = this.helper.getWritableDatabase().update(table, values, rowsOf(table, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableFor(uri);
        // Rows are removed outright; the real provider only marks a raw contact deleted unless the
        // caller is a sync adapter.
        int count = this.helper.getWritableDatabase().delete(table, rowsOf(table, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return count;
    }

    private static String rowsOf(String table, String selection) {
        String view = table.equals("data") ? "view_data" : table;
        return "_id IN (SELECT _id FROM " + view + (selection == null ? "" : " WHERE " + selection) + ")";
    }

    /**
     * The real provider answers each URI with its MIME type, such as Contacts.CONTENT_TYPE for the
     * contacts list.
     */
    @Override
    public String getType(Uri uri) {
        // No caller asks for types.
        return null;
    }
}
