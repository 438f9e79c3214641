/*
 * Orders data items of one MIME type so that super-primary items come first, then primary ones,
 * then higher priority.
 */
package com.android.contacts.quickcontact;

import android.util.Log;

import java.util.Comparator;

import model.DataItem;

final class DataItemComparator implements Comparator {
    final EmojiQuickContactActivity activity;

    DataItemComparator(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b) {
        final DataItem left = (DataItem)a;
        final DataItem right = (DataItem)b;
        // Items of different MIME types are logged as an error and compare as equal (0).
        if (!left.getMimeType().equals(right.getMimeType())) {
            Log.wtf("QuickContact", "Comparing DataItems with different mimetypes lhs.getMimeType(): " + left.getMimeType() + " rhs.getMimeType(): " + right.getMimeType());
            return 0;
        }
        // A super-primary left item sorts first without the right item being checked.
        if (left.isSuperPrimary()) {
            return -1;
        }
        if (right.isSuperPrimary()) {
            return 1;
        }
        if (left.isPrimary() && !right.isPrimary()) {
            return -1;
        }
        if (!left.isPrimary() && right.isPrimary()) {
            return 1;
        }
        // A null priority counts as 0, and the result is right minus left; e.g. left 5 and right 2
        // give -3, so the higher-priority left item sorts first.
        final int leftPrio = (left.getPriority() == null) ? 0 : left.getPriority();
        final int rightPrio = (right.getPriority() == null) ? 0 : right.getPriority();
        return rightPrio - leftPrio;
    }
}
