/*
 * Draws requested rows into RowCache slots on the looper it was built with. A message carries the
 * row id in arg1 and the slot in obj. A row is drawn only if the slot still requests that id and
 * does not already hold it, so stale or repeated requests are dropped. After drawing it clears the
 * request, wakes a thread waiting on the slot and asks the grid to redraw.
 */
package com.selvirel.gridemoji.bmview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class RowDrawHandler extends Handler {
    /**
     * emojiList, viewWidth, textBaseline and gridView must all be set before the first message
     * arrives.
     */
    public ArrayList emojiList;
    int viewWidth;
    public int textBaseline;
    public FastGridView gridView;

    public RowDrawHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        int rowId = msg.arg1;
        RowCache row = null;
        if (msg.obj != null) {
            row = msg.obj instanceof RowCache ? ((RowCache) msg.obj) : null;
        }
        if (row != null) {
            synchronized (row) {
                if (row.requestingId == rowId && row.rowId != rowId) {
                    row.drawing = true;
                    Log.d("", "drawRow = bc.requestingId=" + row.requestingId + ", bc.rowId=" + row.rowId);
                    FastGridView.drawRow(this.viewWidth, this.textBaseline, this.emojiList, rowId, row);
                    row.requestingId = Integer.MIN_VALUE;
                    // Wakes one thread waiting on this row's monitor. The lock is held until the
                    // synchronized block ends.
                    row.notify();
                    // Both branches call postInvalidate, so arg2 only changes the logging.
                    // postInvalidate may be called from a thread other than the UI thread.
                    if (msg.arg2 == 1) {
                        this.gridView.postInvalidate();
                    } else {
                        Log.d("FastGridView", "success but not postInvalidate " + rowId);
                        this.gridView.postInvalidate();
                    }
                    row.drawing = false;
                }
            }
        }
    }
}
