// A small replacement of AOSP's ContactListPinnedHeaderView: the section letter drawn over the
// top of the list.
package com.android.contacts.common.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ContactListPinnedHeaderView extends TextView {
    public ContactListPinnedHeaderView(Context context, AttributeSet attrs, ViewGroup parent) {
        super(context, attrs);
        // As wide as the list it is pinned over, and as tall as its letter.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding / 2, padding, padding / 2);
        setTypeface(Typeface.DEFAULT_BOLD);
        // Opaque, as it covers the rows scrolling under it.
        setBackgroundColor(Color.WHITE);
    }

    public void setSectionHeader(String title) {
        setText(title);
    }
}
