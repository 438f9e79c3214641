package com.selvirel.gridemoji.bmview;

import java.util.Comparator;

/**
 * Orders recent emoji by lastUsed in descending order, newest first.
 */
final class RecentComparator implements Comparator {
    final EmojiPanelController panel;

    RecentComparator(EmojiPanelController panel) {
        this.panel = panel;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        RecentEmoji rec1 = (RecentEmoji) lhs;
        RecentEmoji rec2 = (RecentEmoji) rhs;
        // Swapping the operands gives descending order; a lastUsed of 200 sorts before 100.
        // Long.compareTo avoids the overflow a subtraction could cause.
        return rec2.lastUsed.compareTo(rec1.lastUsed);
    }
}
