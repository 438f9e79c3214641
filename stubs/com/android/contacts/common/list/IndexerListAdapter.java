// A small replacement of AOSP's IndexerListAdapter (with the parts of CompositeCursorAdapter and
// PinnedHeaderListAdapter it rests on): partitions of cursor rows, each with an optional header
// row, and section headers from a SectionIndexer over the first partition's rows, the current
// one pinned by PinnedHeaderListView.
package com.android.contacts.common.list;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

import partition.Partition;

public abstract class IndexerListAdapter extends BaseAdapter implements SectionIndexer {
    /** Where a row sits in its section: sectionHeader is the title on a section's first row, else null. */
    public static final class Placement {
        /**
         * Only sectionHeader is filled in; AOSP's Placement also carries firstInSection and
         * lastInSection flags.
         */
        public String sectionHeader;
    }

    private final Context context;
    private final List<Partition> partitions = new ArrayList<>();
    private final Placement placement = new Placement();
    private SectionIndexer indexer;
    private boolean pinnedHeadersEnabled;
    private View pinnedHeader;

    public IndexerListAdapter(Context context) {
        this.context = context;
    }

    protected abstract View newView(Context context);

    /** position is the row's list position; the cursor is moved to the row. */
    protected abstract void bindView(View itemView, int partition, Cursor cursor, int position);

    protected abstract View newHeaderView(Context context, ViewGroup parent);

    protected abstract void bindHeaderView(int partition);

    /** The view of the pinned section header. */
    protected abstract View newListItemView(Context context, ViewGroup parent);

    protected abstract void bindSectionHeader(View view, String title);

    public void addPartition(Partition partition) {
        this.partitions.add(partition);
        notifyDataSetChanged();
    }

    public int getPartitionCount() {
        return this.partitions.size();
    }

    public Partition getPartition(int partition) {
        return this.partitions.get(partition);
    }

    /** Gives the partition its new cursor (its loader closes the old one); no partition, no change. */
    public void onCursorChanged(int partition, Cursor cursor) {
        if (partition < this.partitions.size()) {
            this.partitions.get(partition).cursor = cursor;
            notifyDataSetChanged();
        }
    }

    private int getRowCount(Partition partition) {
        int count = partition.cursor == null ? 0 : partition.cursor.getCount();
        return partition.hasHeader && (count != 0 || partition.showIfEmpty) ? count + 1 : count;
    }

    public int getCount() {
        int count = 0;
        for (Partition partition : this.partitions) {
            count += getRowCount(partition);
        }
        return count;
    }

    /** -1 past the last row. */
    public int getPartitionForPosition(int position) {
        for (int i = 0; i < this.partitions.size(); i++) {
            position -= getRowCount(this.partitions.get(i));
            if (position < 0) {
                return i;
            }
        }
        return -1;
    }

    /** The cursor row of a list position; -1 for a header row. */
    private int getOffsetInPartition(int position) {
        int partition = getPartitionForPosition(position);
        for (int i = 0; i < partition; i++) {
            position -= getRowCount(this.partitions.get(i));
        }
        return this.partitions.get(partition).hasHeader ? position - 1 : position;
    }

    /** The cursor moved to the row, or null for a header row. */
    public Object getItem(int position) {
        int offset = getOffsetInPartition(position);
        if (offset < 0) {
            return null;
        }
        Cursor cursor = this.partitions.get(getPartitionForPosition(position)).cursor;
        cursor.moveToPosition(offset);
        return cursor;
    }

    /**
     * The list position is the id, where AOSP's CompositeCursorAdapter reads the row's _id column
     * and gives 0 for a header.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /** 1 for header rows, 0 for contact rows. */
    public int getItemViewType(int position) {
        return getOffsetInPartition(position) < 0 ? 1 : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int partition = getPartitionForPosition(position);
        Cursor cursor = (Cursor) getItem(position);
        if (cursor == null) {
            View view = convertView != null ? convertView : newHeaderView(this.context, parent);
            bindHeaderView(partition);
            return view;
        }
        View view = convertView != null ? convertView : newView(this.context);
        bindView(view, partition, cursor, position);
        return view;
    }

    public void setIndexer(SectionIndexer indexer) {
        this.indexer = indexer;
    }

    public boolean isSectionHeaderDisplayEnabled() {
        // Follows from whether an indexer is set; AOSP keeps a separate flag set by
        // setSectionHeaderDisplayEnabled.
        return this.indexer != null;
    }

    public Object[] getSections() {
        // An empty array with no indexer, where AOSP's returns a single blank title.
        return this.indexer == null ? new String[0] : this.indexer.getSections();
    }

    /** The indexer counts the first partition's cursor rows; -1 for rows outside them. */
    public int getSectionForPosition(int position) {
        if (this.indexer == null || getPartitionForPosition(position) != 0) {
            return -1;
        }
        return this.indexer.getSectionForPosition(getOffsetInPartition(position));
    }

    public int getPositionForSection(int section) {
        if (this.indexer == null) {
            return -1;
        }
        int position = this.indexer.getPositionForSection(section);
        return position < 0 || !this.partitions.get(0).hasHeader ? position : position + 1;
    }

    public Placement getItemPlacementInSection(int position) {
        int section = getSectionForPosition(position);
        this.placement.sectionHeader = section != -1 && getPositionForSection(section) == position
                ? (String) getSections()[section] : null;
        return this.placement;
    }

    public void setPinnedHeadersEnabled(boolean pinnedHeadersEnabled) {
        this.pinnedHeadersEnabled = pinnedHeadersEnabled;
    }

    /** The header of the section holding that list position, bound to its title; null for none. */
    public View getPinnedHeaderView(int position, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (!this.pinnedHeadersEnabled || section == -1) {
            return null;
        }
        if (this.pinnedHeader == null) {
            this.pinnedHeader = newListItemView(this.context, parent);
        }
        bindSectionHeader(this.pinnedHeader, (String) getSections()[section]);
        return this.pinnedHeader;
    }
}
