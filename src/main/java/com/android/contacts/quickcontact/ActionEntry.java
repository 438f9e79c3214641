/*
 * Immutable row model that buildDataSet creates and SectionAdapter reads: a drawable resource for
 * the icon, the item's value and its type label, each fixed at construction.
 */
package com.android.contacts.quickcontact;

/**
 * One row of a section: an icon (0 for none), the value and its type label.
 */
final class ActionEntry {
    private final int iconRes;
    private final String primary;
    private final String secondary;

    ActionEntry(int iconRes, String primary, String secondary) {
        this.iconRes = iconRes;
        this.primary = primary;
        this.secondary = secondary;
    }

    final int getIconRes() {
        return this.iconRes;
    }

    final String getPrimary() {
        return this.primary;
    }

    final String getSecondary() {
        return this.secondary;
    }
}
