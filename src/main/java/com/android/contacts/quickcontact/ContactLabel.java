/*
 * Holds one label text, created through the constructor whose byte argument is ignored.
 */
package com.android.contacts.quickcontact;

final class ContactLabel {
    public String text;

    private ContactLabel() {
    }

    ContactLabel(byte b) {
        this();
    }
}
