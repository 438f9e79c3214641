// A small replacement of AOSP's ContactsSectionIndexer: sections of a sorted list from the
// address-book index, each title with the number of rows under it.
package com.android.contacts.common.list;

import android.widget.SectionIndexer;

public final class ContactsSectionIndexer implements SectionIndexer {
    private final String[] sections;
    /** The first row of each section. */
    private final int[] positions;
    private int count;

    /**
     * No checks here, unlike AOSP's, which throws for null arrays or arrays of different lengths.
     */
    public ContactsSectionIndexer(String[] sections, int[] counts) {
        this.sections = sections;
        this.positions = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            this.positions[i] = this.count;
            this.count += counts[i];
        }
    }

    public Object[] getSections() {
        return this.sections;
    }

    /** -1 for a section outside the index. */
    public int getPositionForSection(int section) {
        if (section < 0 || section >= this.sections.length) {
            return -1;
        }
        return this.positions[section];
    }

    /** -1 for a row outside the index. */
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= this.count) {
            return -1;
        }
        int section = this.positions.length - 1;
        while (this.positions[section] > position) {
            section--;
        }
        return section;
    }
}
