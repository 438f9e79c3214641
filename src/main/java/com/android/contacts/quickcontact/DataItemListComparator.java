/*
 * Orders lists of data items, judging each list by its first element. When the activity has a
 * non-empty preferred MIME type, a list of that type goes first. Otherwise higher priority, then
 * newer timestamp, then earlier position in the activity's mimeOrder decide.
 */
package com.android.contacts.quickcontact;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.List;

import model.DataItem;

final class DataItemListComparator implements  Comparator {
    final EmojiQuickContactActivity activity;

    DataItemListComparator(EmojiQuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b)
    {
        final List left = (List)a;
        final List right = (List)b;
        // Each list must be non-empty, since get(0) on an empty list throws.
        final DataItem leftReference = (DataItem)left.get(0);
        final DataItem rightReference = (DataItem)right.get(0);
        final String leftMimeType = leftReference.getMimeType();
        final String rightMimeType = rightReference.getMimeType();
        if (!TextUtils.isEmpty(activity.preferredMimeType)) {
            // Lists of the same type skip the preference check and go on to the later
            // tie-breakers.
            if (leftMimeType.equals(rightMimeType)) {
            } else if (rightMimeType.equals(activity.preferredMimeType)) {
                return 1;
            } else if (leftMimeType.equals(activity.preferredMimeType)) {
                return -1;
            }
        }
        final int leftPrio = (leftReference.getPriority() == null) ? 0 : leftReference.getPriority();
        final int rightPrio = (rightReference.getPriority() == null) ? 0 : rightReference.getPriority();
        // A null priority counts as 0; e.g. left 1 and right 3 give 2, so the right list sorts
        // first.
        final int priodiff = rightPrio - leftPrio;
        if (priodiff != 0) {
            return priodiff;
        }
        final long leftTime = (leftReference.getTimestamp() == null) ? 0L : leftReference.getTimestamp();
        final long rightTime = (rightReference.getTimestamp() == null) ? 0L : rightReference.getTimestamp();
        // The long difference is reduced to its sign rather than cast to int, which could
        // overflow; a larger right timestamp returns 1, so the more recent list comes first.
        final long timeDiff = rightTime - leftTime;
        if (timeDiff > 0L) {
            return 1;
        } else if (timeDiff < 0L) {
            return -1;
        }
        if (leftMimeType.equals(rightMimeType)) {
            return 0;
        }
        // The type listed earlier in mimeOrder sorts first; if neither type is listed, the lists
        // compare as equal.
        for (String mimeType : EmojiQuickContactActivity.mimeOrder) {
            if (leftMimeType.equals(mimeType)) {
                return -1;
            }
            if (rightMimeType.equals(mimeType)) {
                return 1;
            }
        }

        return 0;
    }
}
