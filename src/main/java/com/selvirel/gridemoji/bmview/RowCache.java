package com.selvirel.gridemoji.bmview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Per-row drawing slot shared with RowDrawHandler, which locks it while drawing. rowId names the
 * row in the bitmap and requestingId the row asked for; Integer.MIN_VALUE means none, and
 * Float.MIN_VALUE marks lastX and lastY as unset.
 */
final class RowCache {
    Canvas canvas;
    final FastGridView grid;
    int rowId;
    boolean drawing;
    String rowText;
    float lastX;
    float lastY;
    public int requestingId;
    Bitmap bitmap;

    RowCache(FastGridView grid) {
        this.grid = grid;
        this.rowText = "";
        this.rowId = Integer.MIN_VALUE;
        this.requestingId = Integer.MIN_VALUE;
        this.drawing = false;
        this.lastX = Float.MIN_VALUE;
        this.lastY = Float.MIN_VALUE;
    }
}
