/*
 * Drives the contact list through MainActivity and through ContactEmojiAdapter directly, using the
 * provider from TestContacts. Before each test the provider is installed and the first-launch flag
 * is cleared, so the list fragment shows instead of the intro. `settle` polls until the background
 * loader has delivered the expected row count. `row` and `letters` read back each row's section
 * letter, placeholder letter and name. `contacts` builds cursors with or without index extras to
 * check section letters, and it also checks lookup URIs with and without a directory partition.
 * The end-to-end test also covers the permission redirect, live updates, the pinned header, hiding
 * the FAB and opening a contact.
 */
package com.meldelin.contactemoji;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.common.activity.RequestPermissionsActivity;
import com.android.contacts.common.list.DirectoryPartition;
import com.android.contacts.quickcontact.EmojiQuickContactActivity;
import com.selvirel.commonlib.ContactCounts;
import com.selvirel.gridemoji.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import drawable.PlaceholderDrawable;
import photo.PhotoLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small 320x300 dp screen keeps only a few rows on screen, so setSelection really scrolls and
 * the FAB and pinned header react.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h300dp")
public class ContactsListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestContacts.install();
        PrefUtils.putBooleanPref(this.app, "KEY_FIRST_LAUNCH", false);
    }

    /** Lets the list's loader (on a background thread) deliver that many rows, and the list lay them out. */
    private static void settle(MainActivity activity, int rows) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep (about 5 s). It stops once the adapter exists
        // with the expected count, because the loader delivers on another thread. If the count
        // never matches it simply gives up, and the later assertions fail instead.
        for (int i = 0; i < 500 && (activity.contactsFragment.adapter == null || activity.contactsFragment.adapter.getCount() != rows); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more simulated second lets the list lay out the new rows and finish any animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Letter, placeholder letter and name of the row shown at that list position. */
    private static String row(ListView list, int position) {
        // getChildAt indexes only on-screen children, so the adapter position is shifted by the
        // first visible position; the position must currently be visible.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        TextView letter = (TextView) row.findViewById(R.id.contact_letter);
        PlaceholderDrawable photo = (PlaceholderDrawable) ((ImageView) row.findViewById(R.id.card_thumb)).getDrawable();
        // The result has the form "A A Al": the section letter (or "-" when hidden), the
        // placeholder's letter, then the name.
        return (letter.getVisibility() == View.VISIBLE ? letter.getText() : "-") + " " + photo.letter + " "
                + ((TextView) row.findViewById(R.id.card_person_name)).getText();
    }

    @Test
    public void listShowsContactsSortedAndOpensThem() throws InterruptedException {
        // Without WRITE_CONTACTS the activity must hand off to RequestPermissionsActivity and
        // finish itself.
        shadowOf(this.app).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(RequestPermissionsActivity.class.getName(),
                shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
        assertTrue(denied.isFinishing());
        shadowOf(this.app).grantPermissions(Manifest.permission.WRITE_CONTACTS);

        TestContacts.add("bob", "555 0101");
        long alId = TestContacts.add("Al");
        TestContacts.add("Anna");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Three contacts give a count of 4, because position 0 holds the extra leading row; the
        // contacts start at position 1.
        settle(activity, 4);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals("A A Al", row(list, 1));
        assertEquals("- A Anna", row(list, 2));
        // "bob" sorts after "Anna" although it is lower case, and only the first row of each
        // section shows its letter.
        assertEquals("B B bob", row(list, 3));

        // Contacts added now show without a restart; scrolling down pins the first visible row's
        // section letter over the list and hides the FAB.
        TestContacts.add("Cy");
        TestContacts.add("Dee");
        TestContacts.add("Eve");
        settle(activity, 7);
        // The header view is fetched once; its text is read again after each draw, because drawing
        // is what updates it.
        TextView header = (TextView) activity.contactsFragment.adapter.getPinnedHeaderView(1, list);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888));
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.draw(canvas);
        assertEquals("A", header.getText());
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.draw(canvas);
        assertEquals("B", header.getText());
        assertEquals("C C Cy", row(list, 4));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.fab.getLayoutParams();
        // At selection 4 the FAB is moved down by its height plus its bottom margin, which takes
        // it fully off its resting place; half a pixel of slack allows for rounding.
        assertEquals(activity.fab.getHeight() + params.bottomMargin, activity.fab.getTranslationY(), 0.5f);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, activity.fab.getTranslationY(), 0f);

        // Position 1 is "Al", so the started intent must carry the lookup URI built from Al's
        // contact id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmojiQuickContactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Contacts.getLookupUri(this.app.getContentResolver(),
                ContentUris.withAppendedId(Contacts.CONTENT_URI, alId)), started.getData());
    }

    /**
     * The three rows follow ContactsQuery.PROJECTION order with ids 7, 8 and 9 and lookup keys
     * key7 to key9. With titles {"A","B"} and counts {2,1}, Al and Anna form section A and bob
     * forms section B. The extras are attached only when counts is non-null.
     */
    private static Cursor contacts(String[] titles, int[] counts) {
        MatrixCursor cursor = new MatrixCursor(ContactsQuery.PROJECTION);
        cursor.addRow(new Object[]{7, "Al", "Al", "Al", null, null, "key7"});
        cursor.addRow(new Object[]{8, "Anna", "Anna", "Anna", null, null, "key8"});
        cursor.addRow(new Object[]{9, "bob", "bob", "bob", null, null, "key9"});
        Bundle extras = new Bundle();
        extras.putStringArray(ContactCounts.EXTRA_ADDRESS_BOOK_INDEX_TITLES, titles);
        extras.putIntArray(ContactCounts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS, counts);
        if (counts != null) {
            cursor.setExtras(extras);
        }
        return cursor;
    }

    /** The letter of each row of a bound adapter, "-" where it is hidden. */
    private String letters(ContactEmojiAdapter adapter) {
        StringBuilder letters = new StringBuilder();
        // Starts at 1 to skip the leading row, like the list; each getView call gets a null
        // convertView, so every row is inflated fresh.
        for (int position = 1; position < adapter.getCount(); position++) {
            TextView letter = (TextView) adapter.getView(position, null, new ListView(this.app)).findViewById(R.id.contact_letter);
            letters.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "-");
        }
        return letters.toString();
    }

    @Test
    public void sectionLettersComeFromTheIndexExtras() {
        ContactEmojiAdapter adapter = new ContactEmojiAdapter(this.app);
        // A cursor may come before the photo loader.
        adapter.bindCursor(contacts(new String[]{"A", "B"}, new int[]{2, 1}));
        adapter.setPhotoLoader(PhotoLoader.getInstance(this.app));
        // "A-B": Al opens section A, Anna is in the same section so her letter is hidden, and bob
        // opens B.
        assertEquals("A-B", letters(adapter));

        // Without the extras there is no index, so no letters.
        adapter.bindCursor(contacts(null, null));
        assertFalse(adapter.isSectionHeaderDisplayEnabled());
        assertEquals("---", letters(adapter));

        // The loader's query asks the provider for the extras.
        TestContacts.add("bob");
        TestContacts.add("Al");
        TestContacts.add("Anna");
        CursorLoader loader = new CursorLoader(this.app);
        ContactEmojiAdapter.configureLoader(loader);
        // loadInBackground runs synchronously on the test thread, so the cursor and its extras
        // come straight from the provider.
        adapter.bindCursor(loader.loadInBackground());
        assertEquals("A-B", letters(adapter));
    }

    @Test
    public void lookupUriCarriesANonzeroDirectory() {
        ContactEmojiAdapter adapter = new ContactEmojiAdapter(this.app);
        adapter.setPhotoLoader(PhotoLoader.getInstance(this.app));
        adapter.bindCursor(contacts(new String[]{"A", "B"}, new int[]{2, 1}));
        // In a plain adapter position 0 maps to no contact and position 2 is Anna (id 8). With a
        // directory partition of id 3, position 0 maps to Al and the URI gains directory=3.
        assertNull(adapter.getLookupUriAt(0));
        assertEquals(Uri.parse("content://com.android.contacts/contacts/lookup/key8/8"), adapter.getLookupUriAt(2));

        DirectoryPartition directory = new DirectoryPartition(false, false);
        directory.setDirectoryId(3);
        ContactEmojiAdapter remote = new ContactEmojiAdapter(this.app);
        remote.setPhotoLoader(PhotoLoader.getInstance(this.app));
        remote.addPartition(directory);
        remote.bindCursor(contacts(new String[]{"A", "B"}, new int[]{2, 1}));
        assertEquals(Uri.parse("content://com.android.contacts/contacts/lookup/key7/7?directory=3"), remote.getLookupUriAt(0));
    }
}
