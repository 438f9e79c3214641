// Stand-in for AOSP's contacts DataItem: a small replacement holding the values of one row of
// ContactsContract.Data, read from a cursor or given as values.
package model;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

public class DataItem {
    private final ContentValues values;

    public DataItem(ContentValues values) {
        this.values = values;
    }

    /**
     * Copies the cursor's current row.
     */
    public static DataItem createFrom(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        // Always a plain DataItem, whereas AOSP's DataItem.createFrom builds the subclass for the
        // row's MIME type, such as PhoneDataItem.
        return new DataItem(values);
    }

    public String getMimeType() {
        return this.values.getAsString(Data.MIMETYPE);
    }

    public boolean isPrimary() {
        Integer primary = this.values.getAsInteger(Data.IS_PRIMARY);
        return primary != null && primary != 0;
    }

    public boolean isSuperPrimary() {
        Integer superPrimary = this.values.getAsInteger(Data.IS_SUPER_PRIMARY);
        return superPrimary != null && superPrimary != 0;
    }

    /**
     * How often the value was used, or null when never recorded.
     */
    public Integer getPriority() {
        return this.values.getAsInteger(Data.TIMES_USED);
    }

    /**
     * When the value was last used, or null when never recorded.
     */
    public Long getTimestamp() {
        return this.values.getAsLong(Data.LAST_TIME_USED);
    }

    /**
     * The number, address or other main value (DATA1).
     */
    public String getValue() {
        return this.values.getAsString(Data.DATA1);
    }

    /**
     * The type label of a phone number or e-mail address ("Mobile", "Work", or the custom label);
     * other kinds give their custom label, if any.
     */
    public String getTypeLabel(Resources res) {
        Integer type = this.values.getAsInteger(Phone.TYPE);
        String label = this.values.getAsString(Phone.LABEL);
        if (Phone.CONTENT_ITEM_TYPE.equals(getMimeType())) {
            return Phone.getTypeLabel(res, type == null ? Phone.TYPE_CUSTOM : type, label).toString();
        }
        if (Email.CONTENT_ITEM_TYPE.equals(getMimeType())) {
            return Email.getTypeLabel(res, type == null ? Email.TYPE_CUSTOM : type, label).toString();
        }
        return label;
    }
}
