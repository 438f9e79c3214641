/*
 * Builds every section view once, in the constructor: each section becomes a vertical LinearLayout
 * of inflated rows, added to the given list in section order, so a child's index is its section's
 * index. getSection reads a child back by that index, and nothing is rebuilt after construction.
 */
package com.android.contacts.quickcontact;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.contactemoji.R;

import java.util.List;

/**
 * Puts one view per section (a list of ActionEntry) into the sections list, in order, and gives
 * them back by index.
 */
final class SectionAdapter {
    final LinearLayout list;

    SectionAdapter(LinearLayout list, List sections) {
        this.list = list;
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (Object section : sections) {
            LinearLayout sectionView = new LinearLayout(list.getContext());
            sectionView.setOrientation(LinearLayout.VERTICAL);
            for (Object item : (List) section) {
                ActionEntry entry = (ActionEntry) item;
                // Inflated against the section so its layout params fit, but not attached, because
                // addView below attaches it.
                View row = inflater.inflate(R.layout.quickcontact_entry, sectionView, false);
                ((ImageView) row.findViewById(R.id.entry_icon)).setImageResource(entry.getIconRes());
                ((TextView) row.findViewById(R.id.entry_primary)).setText(entry.getPrimary());
                ((TextView) row.findViewById(R.id.entry_secondary)).setText(entry.getSecondary());
                sectionView.addView(row);
            }
            list.addView(sectionView);
        }
    }

    final View getSection(int index) {
        // getChildAt returns null for an index outside the children.
        return this.list.getChildAt(index);
    }
}
