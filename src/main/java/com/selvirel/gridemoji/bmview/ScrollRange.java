package com.selvirel.gridemoji.bmview;

import java.util.ArrayList;

/**
 * A range of item indices in the seven-column grid, with the pixel offsets of its first row's top
 * and of the bottom of the row holding endIndex.
 */
final class ScrollRange {
    final FastGridView grid;
    public int offset;
    int endIndex;
    int startIndex;
    boolean dirty;
    ArrayList items;

    ScrollRange(FastGridView grid) {
        this.grid = grid;
        this.offset = 0;
        this.dirty = false;
        this.items = null;
    }

    final int getTopOffset() {
        // Example: startIndex 15 is in row 15 / 7 = 2, so the top is 2 * rowHeight.
        return this.startIndex / 7 * this.grid.rowHeight;
    }

    final int getBottomOffset() {
        // endIndex is inclusive. Example: endIndex 20, the last cell of row 2, gives 21 / 7 = 3
        // rows, the bottom of row 2.
        return (this.endIndex + 1) / 7 * this.grid.rowHeight;
    }
}
