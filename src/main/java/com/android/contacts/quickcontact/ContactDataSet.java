/*
 * Holds a contact's display name, keyed data, MIME groups and sections in public raw-typed fields.
 */
package com.android.contacts.quickcontact;

import java.util.List;
import java.util.Map;

final class ContactDataSet {
    public Map dataByKey;
    public String displayName;
    public List mimeGroups;
    public List sections;

    private ContactDataSet() {
    }

    ContactDataSet(byte b) {
        this();
    }
}
