/*
 * Declares no members, so it carries neither state nor behaviour.
 */
package com.android.contacts.quickcontact;

public final class EmptyMarker {
}
