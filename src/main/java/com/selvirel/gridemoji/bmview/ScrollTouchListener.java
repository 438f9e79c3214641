/*
 * Pauses row alignment during a drag. A move disables ScrollAlignHandler and clears its snap flag,
 * and up or cancel re-enables it. Returning false leaves every event to the view's own handling.
 */
package com.selvirel.gridemoji.bmview;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    final FastGridView grid;

    ScrollTouchListener(FastGridView grid) {
        this.grid = grid;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.grid.scrollHandler.enabled = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.grid.scrollHandler.enabled = false;
                this.grid.scrollHandler.smoothScrolling = false;
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }
}
