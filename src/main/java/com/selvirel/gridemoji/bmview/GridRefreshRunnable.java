/*
 * Runnable that calls initialize on the given grid when run.
 */
package com.selvirel.gridemoji.bmview;

final class GridRefreshRunnable implements Runnable {
    final FastGridView grid;

    GridRefreshRunnable(FastGridView grid) {
        this.grid = grid;
    }

    @Override
    public final void run() {
        grid.initialize();
    }
}
