/*
 * Maps a touch to a cell of a seven-column grid. It stores the highlight centre, the highlight
 * rectangle and the selected index on the grid, and the gesture listener reports that index on
 * tap. Touch y is shifted by the grid's scrollOffset to give a content position. Every event is
 * finally passed to the grid's gesture detector.
 */
package com.selvirel.gridemoji.bmview;

import android.view.MotionEvent;
import android.view.View;

final class GridTouchListener implements View.OnTouchListener {
    final FastGridView grid;

    GridTouchListener(FastGridView grid) {
        this.grid = grid;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY() + this.grid.scrollOffset;
        int gridWidth = this.grid.getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Example: width 700 gives a column width of 100, so x 250 is column 2. With
                // rowHeight 50, y 120 is row 2. The index is 2 + 2 * 7 = 16 and highlightX is 50 *
                // 5 = 250. Both widths use integer division.
                int columnIndex = (int) (x / ((float) (this.grid.getWidth() / 7)));
                int rowIndex = (int) (y / ((float) this.grid.rowHeight));
                this.grid.highlightX = ((float) (gridWidth / 14)) * ((float) (columnIndex * 2 + 1));
                this.grid.highlightY = this.grid.rowHeight * rowIndex + this.grid.cellSize / 2;
                this.grid.selectedIndex = columnIndex + rowIndex * 7;
                // Indices past the item list, and null entries, cannot be selected.
                if (this.grid.selectedIndex < this.grid.items.size() && this.grid.items.get(this.grid.selectedIndex) != null) {
                    this.grid.highlightRect.set((int) (this.grid.highlightX - this.grid.cellSize / 2),
                            (int) (this.grid.highlightY - this.grid.cellSize / 2),
                            (int) (this.grid.highlightX + this.grid.cellSize / 2),
                            (int) (this.grid.highlightY + this.grid.cellSize / 2));
                } else {
                    // Float.MIN_VALUE marks that there is no highlight to draw.
                    this.grid.highlightX = Float.MIN_VALUE;
                    this.grid.selectedIndex = Integer.MIN_VALUE;
                }
                this.grid.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting or cancelling removes the highlight but keeps selectedIndex, so
                // onSingleTapUp can still report the cell.
                this.grid.highlightX = Float.MIN_VALUE;
                this.grid.invalidate();
                break;
            }
            default: {
                break;
            }
        }
        return this.grid.gestureDetector.onTouchEvent(ev);
    }
}
