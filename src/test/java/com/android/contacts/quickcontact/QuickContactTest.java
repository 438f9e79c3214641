/*
 * Robolectric tests of the quick contact screen. They cover opening a contact through its lookup
 * URI, the order of its phone numbers, adding emoji after the name and saving through the preview
 * screen, the two comparators that order data rows and mime groups, building the grouped data set,
 * and the header geometry in portrait and landscape. Contacts come from TestContacts. The static
 * input counters and the premium flag are reset before each test, so counts start at zero.
 */
package com.android.contacts.quickcontact;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.widget.MultiShrinkScroller;
import com.meldelin.contactemoji.LicenseConfig;
import com.meldelin.contactemoji.R;
import com.meldelin.contactemoji.TestContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import model.DataItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// The emoji panel measures its rows with real font metrics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickContactTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestContacts.install();
        EmojiQuickContactActivity.inputCount = 0;
        EmojiQuickContactActivity.newEmojiInputCount = 0;
        LicenseConfig.premiumEnabled = false;
    }

    private EmojiQuickContactActivity open(long contactId) {
        // A bare host activity calls start, and the intent it records is replayed into a new
        // EmojiQuickContactActivity, the way a launch from a list would arrive.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiQuickContactActivity.start(list, Contacts.getLookupUri(contactId, contactRow(contactId)[0]));
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<EmojiQuickContactActivity> controller = Robolectric.buildActivity(EmojiQuickContactActivity.class, intent).setup();
        // Idling lets the contact load and the work posted during setup finish before the test
        // reads any view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The contact's lookup key and name. */
    private static String[] contactRow(long contactId) {
        // Queries by _ID and returns the lookup key first and the display name second; open and
        // the save check read the values in that order.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Contacts.CONTENT_URI, new String[]{Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME}, Contacts._ID + "=?", new String[]{String.valueOf(contactId)}, null);
        cursor.moveToFirst();
        String[] row = {cursor.getString(0), cursor.getString(1)};
        cursor.close();
        return row;
    }

    private static String text(LinearLayout row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addsEmojiToTheNameAndSavesIt() {
        long id = TestContacts.add("Alice", "555 0100", "555 0199");
        ContentValues superPrimary = new ContentValues();
        superPrimary.put(Data.IS_PRIMARY, 1);
        superPrimary.put(Data.IS_SUPER_PRIMARY, 1);
        // Marking the second number super-primary makes it lead the phone section even though it
        // was added last.
        app.getContentResolver().update(Data.CONTENT_URI, superPrimary, Data.DATA1 + "=?", new String[]{"555 0199"});
        EmojiQuickContactActivity activity = open(id);

        assertEquals("Alice", activity.panel.getHeaderView().getText().toString());
        assertTrue(activity.photoView.hasPlaceholderDrawable());
        // Section 0 is the phone section, with one row per number.
        LinearLayout phones = (LinearLayout) activity.sectionAdapter.getSection(0);
        assertEquals(2, phones.getChildCount());
        assertEquals("555 0199", text((LinearLayout) phones.getChildAt(0), R.id.entry_primary));
        assertEquals("555 0100", text((LinearLayout) phones.getChildAt(1), R.id.entry_primary));

        // Two free picks land after the name; delete clears them.
        EmojiGridCallback picks = new EmojiGridCallback(activity);
        // Free picks pass false; each one returns true and is appended after the name.
        assertTrue(picks.onEmojiPicked("\ud83d\ude00", new Rect(0, 400, 40, 440), false));
        assertTrue(picks.onEmojiPicked("\ud83d\udc31", new Rect(40, 400, 80, 440), false));
        assertEquals("Alice\ud83d\ude00\ud83d\udc31", activity.panel.getEmojiView().getText().toString());
        picks.onDelete(1);
        assertEquals("", activity.panel.getEmojiView().getEmoji());
        // One emoji is picked again so the preview has something to show.
        picks.onEmojiPicked("\ud83d\ude00", new Rect(0, 400, 40, 440), false);

        activity.findViewById(R.id.preview_button).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmojiPreviewActivity.class.getName(), preview.getComponent().getClassName());
        EmojiPreviewActivity previewActivity = Robolectric.buildActivity(EmojiPreviewActivity.class, preview).setup().get();
        assertEquals("Alice\ud83d\ude00", ((TextView) previewActivity.findViewById(R.id.preview_name)).getText().toString());
        // Either number may appear, so only their shared prefix is checked.
        assertTrue(((TextView) previewActivity.findViewById(R.id.preview_number)).getText().toString().startsWith("555 01"));

        // Saving writes the name and its emoji back to the contact, finishes the preview and
        // counts one input.
        previewActivity.findViewById(R.id.preview_save).performClick();
        assertTrue(previewActivity.isFinishing());
        assertEquals("Alice\ud83d\ude00", contactRow(id)[1]);
        assertEquals(1, EmojiQuickContactActivity.inputCount);
    }

    /**
     * Builds a DataItem straight from values; a null use count or last-used time is stored as
     * null, not as zero.
     */
    private static DataItem item(String mimeType, int primary, int superPrimary, Integer timesUsed, Long lastUsed) {
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, mimeType);
        values.put(Data.IS_PRIMARY, primary);
        values.put(Data.IS_SUPER_PRIMARY, superPrimary);
        values.put(Data.TIMES_USED, timesUsed);
        values.put(Data.LAST_TIME_USED, lastUsed);
        return new DataItem(values);
    }

    @Test
    public void withinAMimetypeSuperPrimaryThenPrimaryThenMostUsedLead() {
        // The comparator is built with a null argument, which these comparisons within one
        // mimetype work with.
        DataItemComparator comparator = new DataItemComparator(null);
        DataItem plain = item(Phone.CONTENT_ITEM_TYPE, 0, 0, 9, null);
        DataItem primary = item(Phone.CONTENT_ITEM_TYPE, 1, 0, 0, null);
        DataItem superPrimary = item(Phone.CONTENT_ITEM_TYPE, 1, 1, null, null);
        DataItem unused = item(Phone.CONTENT_ITEM_TYPE, 0, 0, null, null);
        List<DataItem> items = Arrays.asList(unused, plain, primary, superPrimary);
        java.util.Collections.sort(items, comparator);
        // Super-primary beats primary, and a primary row never used beats a plain row used nine
        // times; use counts only order the non-primary rows, with a missing count last.
        assertEquals(Arrays.asList(superPrimary, primary, plain, unused), items);
    }

    @Test
    public void amongMimetypesPreferredThenUsedThenRecentThenMimeOrderLead() {
        // The activity is only built, not set up; the comparator follows its preferredMimeType
        // field, as the last check shows.
        EmojiQuickContactActivity activity = Robolectric.buildActivity(EmojiQuickContactActivity.class).get();
        DataItemListComparator comparator = new DataItemListComparator(activity);
        List<DataItem> email = Arrays.asList(item(Email.CONTENT_ITEM_TYPE, 0, 0, null, null));
        List<DataItem> phone = Arrays.asList(item(Phone.CONTENT_ITEM_TYPE, 0, 0, null, null));
        List<DataItem> other = Arrays.asList(item("vnd.android.cursor.item/website", 0, 0, null, null));
        // With no usage, phone precedes email, and an unlisted mimetype follows email.
        assertTrue(comparator.compare(phone, email) < 0);
        assertTrue(comparator.compare(other, email) > 0);
        List<DataItem> recentEmail = Arrays.asList(item(Email.CONTENT_ITEM_TYPE, 0, 0, null, 5L));
        // Recency beats the default mime order: an email last used at 5 comes before an unused
        // phone.
        assertTrue(comparator.compare(recentEmail, phone) < 0);
        List<DataItem> usedEmail = Arrays.asList(item(Email.CONTENT_ITEM_TYPE, 0, 0, 2, null));
        // A use count beats recency alone.
        assertTrue(comparator.compare(usedEmail, recentEmail) < 0);
        activity.preferredMimeType = Email.CONTENT_ITEM_TYPE;
        // A preferred mimetype beats all of the above and puts email first.
        assertTrue(comparator.compare(phone, email) > 0);
    }

    @Test
    public void theDataSetGroupsSortsAndLabelsTheRows() {
        long id = TestContacts.add("Carol", "555 0300");
        ContentValues values = new ContentValues();
        // The email row reuses the contact id as its raw contact id.
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        values.put(Email.ADDRESS, "carol@example.com");
        values.put(Email.TYPE, Email.TYPE_WORK);
        app.getContentResolver().insert(Data.CONTENT_URI, values);
        EmojiQuickContactActivity activity = open(id);

        ContactDataSet dataSet = EmojiQuickContactActivity.buildDataSet(activity, 0);
        assertEquals("Carol", dataSet.displayName);
        // Two rows are keyed, the phone and the email, and the phone group leads the mime groups.
        assertEquals(2, dataSet.dataByKey.size());
        assertEquals(Phone.CONTENT_ITEM_TYPE, ((DataItem) ((List) dataSet.mimeGroups.get(0)).get(0)).getMimeType());
        ActionEntry number = (ActionEntry) ((List) dataSet.sections.get(0)).get(0);
        // Phone entries get the phone icon and their type label, here Mobile; email entries carry
        // icon 0 and the Work label.
        assertEquals(R.drawable.ic_phone, number.getIconRes());
        assertEquals("555 0300", number.getPrimary());
        assertEquals("Mobile", number.getSecondary());
        ActionEntry email = (ActionEntry) ((List) dataSet.sections.get(1)).get(0);
        assertEquals(0, email.getIconRes());
        assertEquals("Work", email.getSecondary());
    }

    @Test
    public void portraitHeaderIsSquareAndStartsAtSixtyPercent() {
        long id = TestContacts.add("Dan", "555 0400");
        EmojiQuickContactActivity activity = open(id);
        MultiShrinkScroller scroller = activity.panel;
        int width = scroller.getWidth();
        assertEquals(width, scroller.findViewById(R.id.photo_view_container).getWidth());
        // In portrait the photo is square at the scroller's width and the toolbar takes 6/10 of
        // that width. With a width of 1080, the toolbar is 648 and the initial scroll is 432.
        assertEquals(width * 6 / 10, scroller.findViewById(R.id.toolbar_parent).getLayoutParams().height);
        assertEquals(width - width * 6 / 10, scroller.getScroll());
        // Scrolling past the maximum is clamped to the maximum.
        scroller.setScroll(scroller.getMaxScroll() + 50);
        assertEquals(scroller.getMaxScroll(), scroller.getScroll());

        // Back slides the whole card below the screen, then finishes.
        activity.onBackPressed();
        // One second covers the exit; afterwards the card is translated down by its full height
        // and the activity is finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(scroller.getHeight(), scroller.getTranslationY(), 0f);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHeaderFillsTheHeightWithThePhotoRatio() {
        long id = TestContacts.add("Eve", "555 0500");
        MultiShrinkScroller scroller = open(id).panel;
        int height = scroller.getHeight();
        FrameLayout.LayoutParams photo = (FrameLayout.LayoutParams) scroller.findViewById(R.id.photo_view_container).getLayoutParams();
        // In landscape the photo fills the height, its width is the height times the landscape
        // ratio fraction, and nothing scrolls.
        assertEquals(height, photo.height);
        assertEquals((int) (height * app.getResources().getFraction(R.fraction.quickcontact_landscape_photo_ratio, 1, 1)), photo.width);
        assertEquals(0, scroller.getMaxScroll());
        int margin = app.getResources().getDimensionPixelSize(R.dimen.quickcontact_title_margin);
        // The header spans the photo's width minus the title margin on both sides.
        assertEquals(photo.width - 2 * margin, scroller.getHeaderView().getLayoutParams().width);
    }
}
