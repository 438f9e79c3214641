// A small replacement of AOSP's CompositeCursorAdapter.Partition: one block of an
// IndexerListAdapter, its cursor's rows with an optional header row above them.
package partition;

import android.database.Cursor;

public class Partition {
    /** The header row shows even when the cursor has no rows. */
    public final boolean showIfEmpty;
    public final boolean hasHeader;
    /**
     * Unlike AOSP's Partition, no row count or id column index is kept.
     */
    public Cursor cursor;

    public Partition(boolean showIfEmpty, boolean hasHeader) {
        this.showIfEmpty = showIfEmpty;
        this.hasHeader = hasHeader;
    }
}
