/*
 * Click listener that keeps a MultiShrinkScroller reference and does nothing when a view is
 * clicked.
 */
package com.android.contacts.widget;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final MultiShrinkScroller scroller;

    EmptyClickListener(MultiShrinkScroller multiShrinkScroller) {
        this.scroller = multiShrinkScroller;
    }

    public final void onClick(View view) {
    }
}
