// A small replacement of AOSP's PinnedHeaderListView: a ListView that draws, over its top, its
// IndexerListAdapter's header for the section of the first visible row.
package com.android.contacts.common.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getAdapter() instanceof IndexerListAdapter) {
            View header = ((IndexerListAdapter) getAdapter()).getPinnedHeaderView(getFirstVisiblePosition(), this);
            if (header != null) {
                header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Always drawn flush at the top; AOSP's pushes it up as the next section arrives.
                header.layout(0, 0, getWidth(), header.getMeasuredHeight());
                header.draw(canvas);
            }
        }
    }
}
