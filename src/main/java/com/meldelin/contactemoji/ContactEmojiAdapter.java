/*
 * Binds contacts-provider rows to a sectioned list with pinned headers. configureLoader prepares
 * the query whose cursor is passed to bindCursor. bindCursor builds a section indexer from the
 * cursor's index extras, makes sure one DirectoryPartition exists and hands the cursor to
 * partition 0. bindView then fills each row with a name, a section letter and a photo through the
 * ContactPhotoManager given to setPhotoLoader, which must be set before rows bind. As read here,
 * cursor column 0 is the contact id, 1 the shown name, 4 the photo id, 5 the photo URI string and
 * 6 the lookup key.
 */
package com.meldelin.contactemoji;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.common.list.ContactListPinnedHeaderView;
import com.android.contacts.common.list.ContactsSectionIndexer;
import com.android.contacts.common.list.DirectoryPartition;
import com.android.contacts.common.list.IndexerListAdapter;
import com.selvirel.commonlib.ContactCounts;

import partition.Partition;
import photo.ContactPhotoManager;
import photo.DefaultImageRequest;

public final class ContactEmojiAdapter extends IndexerListAdapter {
    private ContactPhotoManager photoLoader;
    private View headerView;
    private boolean needsNotify = true;
    public ContactEmojiAdapter(Context context) {
        super(context);
    }

    /**
     * Appending ADDRESS_BOOK_INDEX_EXTRAS=true asks for the index title and count arrays that
     * bindCursor reads. Without them the list gets no indexer. Rows are sorted by
     * SORT_KEY_PRIMARY, the order the section counts follow.
     */
    public static void configureLoader(CursorLoader loader) {
        Uri baseUri;
        baseUri = ContactsContract.Contacts.CONTENT_URI;
        loader.setProjection(ContactsQuery.PROJECTION);
        loader.setSortOrder(ContactsContract.Contacts.SORT_KEY_PRIMARY);
        loader.setUri(baseUri.buildUpon()
                .appendQueryParameter(ContactCounts.ADDRESS_BOOK_INDEX_EXTRAS, "true")
                .build());
    }
    /**
     * Any partition that is not a DirectoryPartition counts as selectable, and a
     * DirectoryPartition counts only if it supports photos. The result decides whether photos
     * load.
     */
    private boolean isSelectable(int position){
        Partition item = getPartition(position);
        if (item instanceof DirectoryPartition){
            return ((DirectoryPartition)item).isPhotoSupported();
        }
        return true;
    }
    @Override
    protected View newView(Context context) {
        // The row is inflated with no parent, so the layout params of its XML root are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.contact_row, null);
    }

    @Override
    protected View newHeaderView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.pinned_header, parent, false);
    }

    /**
     * Only logs, and header text is set through bindSectionHeader.
     */
    @Override
    protected void bindHeaderView(int partition) {
        Log.d("", "bindHeaderView = " + partition);
    }

    /**
     * Runs after the superclass takes the cursor. If needsNotify is set and the partition shows
     * photos, the photo cache is refreshed, and pending photo requests for headerView are then
     * cancelled.
     */
    @Override
    public void onCursorChanged(int position, Cursor cursor) {
        super.onCursorChanged(position, cursor);
        // A position with no partition behind it skips all photo work.
        if(position < getPartitionCount()){
            if(needsNotify && (photoLoader != null) && isSelectable(position)){
                photoLoader.refreshCache();
            }
            if (photoLoader != null) {
                photoLoader.cancelPendingRequests(headerView);
            }
        }
    }

    /**
     * A null cursor, or one missing either extra, clears the indexer, and the cursor is still
     * passed on. For example, titles {A, B} with counts {3, 2} give section A for rows 0-2 and
     * section B for rows 3-4.
     */
    public void bindCursor(Cursor cursor) {
        if (cursor != null) {
            Bundle bundle = cursor.getExtras();
            if ((bundle.containsKey(ContactCounts.EXTRA_ADDRESS_BOOK_INDEX_TITLES)) && (bundle
                    .containsKey(ContactCounts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS))) {
                String[] names = bundle.getStringArray(ContactCounts.EXTRA_ADDRESS_BOOK_INDEX_TITLES);
                int[] counts = bundle.getIntArray(ContactCounts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS);
                setIndexer(new ContactsSectionIndexer(names,
                        counts));
            } else {
                setIndexer(null);
            }
        }else{
            setIndexer(null);
        }
        // Only the first call creates the single partition, and later calls reuse it. Directory id
        // 0 means getLookupUriAt adds no directory parameter.
        if(getPartitionCount() == 0){
            DirectoryPartition partitionHeaderEntry = new DirectoryPartition(true, true);
            partitionHeaderEntry.setDirectoryId(0L);
            partitionHeaderEntry.setDirectoryType("all type");
            partitionHeaderEntry.setPriorityDirectory(true);
            partitionHeaderEntry.setPhotoSupported(true);
            partitionHeaderEntry.setLabel("all label");
            addPartition(partitionHeaderEntry);
        }
        // Hands the cursor, which may be null, to partition 0, and this also runs the photo work
        // in onCursorChanged.
        onCursorChanged(0, cursor);
    }

    /**
     * Stores the view whose pending photo requests onCursorChanged cancels.
     */
    protected void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    protected void bindView(final View itemView, int partition, Cursor c, int position) {
        View pictureBg = itemView.findViewById(R.id.card_thumb);

        TextView emojiName = (TextView) itemView.findViewById(R.id.card_person_name);
        emojiName.setText(c.getString(1));

        TextView textView = (TextView) itemView.findViewById(R.id.contact_letter);
        String section = null;
        if (isSectionHeaderDisplayEnabled()) {
            section = getItemPlacementInSection(position).sectionHeader;
        }
        // INVISIBLE keeps the letter's space, so names stay aligned whether or not the row shows a
        // section header.
        if(TextUtils.isEmpty(section)){
            textView.setVisibility(View.INVISIBLE);
        }else{
            textView.setText(section);
            textView.setVisibility(View.VISIBLE);
        }

        // A nonzero photo id loads a thumbnail by id. Otherwise the photo URI column is used, and
        // when that is null too, a DefaultImageRequest built from the name and lookup key is
        // passed instead. With a URI the request is null.
        if(isSelectable(partition)){
            ImageView personImage = (ImageView) itemView.findViewById(R.id.card_thumb);
            // A NULL column stays 0, which this code treats as having no photo.
            long photoId = 0;
            if (!c.isNull(4)) {
                photoId = c.getLong(4);
            }

            if (photoId != 0) {
                photoLoader.loadThumbnail(
                        personImage,
                        photoId,
                        false,
                        useCircularPhoto,
                        null);
            } else {// no photo id: fall back to the photo URI, or a default image when there is none
                final String photoUriString = c.getString(5);
                final Uri photoUri = (photoUriString == null) ? null : Uri.parse(photoUriString);
                DefaultImageRequest photoRequest = (photoUri == null)
                        ? new DefaultImageRequest(
                        c.getString(1),
                        c.getString(6),
                        useCircularPhoto)
                        : null;
                photoLoader.loadPhoto(
                        personImage,
                        photoUri,
                        false,
                        useCircularPhoto,
                        photoRequest);
            }
        }
    }

    /**
     * Passed as the circular flag on every photo load in bindView.
     */
    boolean useCircularPhoto = true;

    @Override
    protected void bindSectionHeader(View view, String title) {
        ((ContactListPinnedHeaderView) view).setSectionHeader(title);
    }

    public void setPhotoLoader(ContactPhotoManager photoLoader) {
        this.photoLoader = photoLoader;
    }

    /**
     * Each row is a ContactListPinnedHeaderView, and bindSectionHeader casts the view it gets to
     * that same type.
     */
    @Override
    protected View newListItemView(Context context, ViewGroup parent) {
        return new ContactListPinnedHeaderView(context, null, parent);
    }

    /**
     * Builds a contact lookup URI from columns 0 and 6 of the row at a list position, or returns
     * null when there is no row.
     */
    public Uri getLookupUriAt(int position) {
        final int partitionIndex = getPartitionForPosition(position);
        final Cursor item = (Cursor) getItem(position);
        Uri uri = null;
        if (item != null) {
            final long contactId = item.getLong(0);
            final String lookupKey = item.getString(6);
            uri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);

            // The cast holds for the partitions bindCursor adds. A nonzero directory id such as 5
            // appends the directory parameter with value 5.
            final long directoryId = ((DirectoryPartition)getPartition(partitionIndex)).getDirectoryId();
            if (uri != null && directoryId != 0) {
                uri = uri.buildUpon()
                        .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                                String.valueOf(directoryId))
                        .build();
            }
        }
        return uri;
    }
}
