/*
 * Gesture callbacks for the grid. All of them only log, except a single tap up, which reports the
 * cell chosen on touch down.
 */
package com.selvirel.gridemoji.bmview;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GridGestureListener implements GestureDetector.OnGestureListener {
    final FastGridView grid;

    GridGestureListener(FastGridView grid) {
        this.grid = grid;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        Log.d("FastGridView", "OnGestureListener onDown + x=" + e.getX() + ", y=" + e.getY());
        // Returning true here lets the detector go on delivering the later callbacks of this
        // gesture. Its result is also what GridTouchListener returns to the view.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("FastGridView", "OnGestureListener onFling");
        // Returning false leaves flings unhandled by this listener.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        Log.d("FastGridView", "OnGestureListener onLongPress");
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("FastGridView", "OnGestureListener onScroll");
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        Log.d("FastGridView", "OnGestureListener onShowPress");
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Integer.MIN_VALUE means the touch landed on an empty or out-of-range cell, so nothing is
        // reported.
        if (this.grid.selectedIndex != Integer.MIN_VALUE) {
            this.grid.notifySelection();
        }
        return false;
    }
}
