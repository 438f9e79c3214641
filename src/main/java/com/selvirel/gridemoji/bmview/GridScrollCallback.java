package com.selvirel.gridemoji.bmview;

import android.util.Log;

/**
 * Flings are passed to the grid; scroll changes trigger a redraw.
 */
final class GridScrollCallback implements GridDataSource {
    final FastGridView grid;

    GridScrollCallback(FastGridView grid) {
        this.grid = grid;
    }

    @Override
    public final int onFling(int velocityY) {
        return this.grid.fling(velocityY);
    }

    @Override
    public final void onScrollChanged() {
        Log.d("FastGridView", "onScrollChanged");
        this.grid.invalidate();
    }
}
