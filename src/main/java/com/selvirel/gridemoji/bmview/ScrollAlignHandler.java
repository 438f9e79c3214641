/*
 * Polls the scroll view every 50 ms and snaps slow scrolling to row boundaries. When scrollY is
 * not a multiple of rowHeight and moved less than a quarter row since the last poll, it
 * smooth-scrolls to the nearest row edge, or to the bottom limit when near it. ScrollTouchListener
 * clears enabled during a drag so the two do not fight.
 */
package com.selvirel.gridemoji.bmview;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ScrollAlignHandler extends Handler {
    public ObservableScrollView scrollView;
    Rect visibleRect;
    FastGridView gridView;
    public int lastScrollY;
    /**
     * Must be nonzero, because every poll divides by it.
     */
    public int rowHeight;
    boolean enabled;
    /**
     * Set while a snap scroll is in flight so the snap is not restarted. It is cleared once
     * scrollY lands on a row edge or a drag begins.
     */
    boolean smoothScrolling;

    ScrollAlignHandler() {
        this.visibleRect = new Rect();
        this.enabled = true;
        this.smoothScrolling = false;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.scrollView != null) {
            if (this.enabled) {
                this.gridView.getLocalVisibleRect(this.visibleRect);
                int offsetY = this.scrollView.getScrollY();
                // Example: rowHeight 50 and scrollY 137 give an alignment of 100. Because 37 is
                // more than 25, the snap below goes to 150.
                int alignOffsetY = offsetY / this.rowHeight * this.rowHeight;
                if (offsetY != alignOffsetY) {
                    int scrollDelta = offsetY - this.lastScrollY;
                    Log.d("FastGridView", "scrollY=" + offsetY + ", delta=" + scrollDelta);
                    if (!this.smoothScrolling && Math.abs(scrollDelta) < this.rowHeight / 4) {
                        Log.d("FastGridView", "aligning ..");
                        // When the visible height plus scrollY is within half a row of the grid
                        // height, the view is near the bottom. It then aligns to the largest
                        // scroll that keeps the grid's end in view instead of to a row edge.
                        if (Math.abs(this.visibleRect.bottom - this.visibleRect.top + offsetY - gridView.getHeight()) < this.rowHeight / 2) {
                            alignOffsetY = this.gridView.getHeight() - (this.visibleRect.bottom - this.visibleRect.top);
                        } else if (Math.abs(offsetY - alignOffsetY) > this.rowHeight / 2) {
                            alignOffsetY += this.rowHeight;
                        }
                        this.scrollView.smoothScrollTo(0, alignOffsetY);
                        this.smoothScrolling = true;
                    }
                } else {
                    this.smoothScrolling = false;
                }
                this.lastScrollY = offsetY;
            }
            // The handler reposts itself, so a single initial message starts the loop, which
            // continues until scrollView is null.
            this.sendEmptyMessageDelayed(0, 50L);
        }
    }

}
