package com.selvirel.gridemoji.bmview;

import android.util.Log;

/**
 * Row offsets come from scrollToPosition; scroll changes trigger a redraw.
 */
final class GridScrollCallback implements GridDataSource {
    final FastGridView grid;

    GridScrollCallback(FastGridView grid) {
        this.grid = grid;
    }

    @Override
    public final int getRowOffset(int position) {
        return this.grid.scrollToPosition(position);
    }

    @Override
    public final void onScrollChanged() {
        Log.d("FastGridView", "onScrollChanged");
        this.grid.invalidate();
    }
}
