/*
 * Exercises the emoji panel: the paged FastGridView, its tabs, the delete key, recents, locking
 * and restriction, and the trie that finds emoji in text. Native graphics are used because row
 * heights come from font metrics. `settle` advances the looper and draws the window twice, since
 * the host produces no frames by itself. `tap` turns a segment, row and column into a down and up
 * pair on the grid. `panel` builds a bare activity with only the two layouts the controller fills.
 * The static page cache and premium flag are reset before each test, so that loading and
 * restriction start fresh.
 */
package com.selvirel.gridemoji.bmview;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.share.ShareMenu;

import com.android.contacts.quickcontact.EmojiQuickContactActivity;
import com.android.contacts.widget.EmojiNameView;
import com.meldelin.contactemoji.LicenseConfig;
import com.meldelin.contactemoji.TestContacts;
import com.selvirel.commonlib.ObjectStorage;
import com.selvirel.gridemoji.PrefUtils;
import com.selvirel.gridemoji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid's rows are sized from font metrics, which only native graphics measure.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiPanelTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Records each selection callback as the selected index, with " restricted" appended when the
     * pick was restricted.
     */
    private final List<String> picks = new ArrayList<>();

    @Before
    public void setUp() {
        // The pages are a static cache shared by all controllers, and null forces a reload;
        // premium is turned off so the restrictions apply.
        EmojiPanelController.pages = null;
        LicenseConfig.premiumEnabled = false;
    }

    private static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The host draws no frames: draw twice, as the first frame scrolls to the saved page.
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static FastGridView grid(Activity activity) {
        // The grid is the first child of the first child of the panel body.
        return (FastGridView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.emoji_panel_body)).getChildAt(0)).getChildAt(0);
    }

    /** Taps the cell at row and column of the segment, through the grid's touch listener. */
    private static void tap(FastGridView grid, int segment, int row, int column) {
        ScrollRange range = (ScrollRange) grid.segments.get(segment);
        // Seven columns of width/7 (integer division), plus 2 px inside the cell; with a width of
        // 320, column 7 gives x = 317, just past the seventh column's right edge at 315.
        float x = grid.getWidth() / 7 * column + 2;
        // The segment's top plus the row's offset, converted to view coordinates by subtracting
        // scrollOffset, plus half a row to hit the row's middle.
        float y = range.getTopOffset() + row * grid.rowHeight - grid.scrollOffset + grid.rowHeight / 2;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down at the same point, so the grid treats it as a
        // tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void click(View view) {
        view.performClick();
        settle((Activity) view.getContext());
    }

    @Test
    public void contactScreenPanelPicksRemembersAndDeletes() throws InterruptedException {
        TestContacts.install();
        long id = TestContacts.add("Anna Berg", "555 0100");
        Intent intent = new Intent().setData(Contacts.getLookupUri(app.getContentResolver(), ContentUris.withAppendedId(Contacts.CONTENT_URI, id)));
        ActivityController<EmojiQuickContactActivity> screen = Robolectric.buildActivity(EmojiQuickContactActivity.class, intent).setup().visible();
        settle(screen.get());
        LinearLayout tabs = screen.get().findViewById(R.id.emoji_panel_tabs);
        EmojiNameView name = screen.get().findViewById(com.meldelin.contactemoji.R.id.emoji_name);
        FastGridView grid = grid(screen.get());
        int pageCount = EmojiPanelController.pages.size();
        // A tab per page, then the dash and the delete button; page 1 is selected at first.
        assertEquals(pageCount + 2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(1).isSelected());
        click(tabs.getChildAt(2));
        assertTrue(tabs.getChildAt(2).isSelected());
        // Selecting page 2 scrolls the grid so that the page's top, less scrollOffset, is at
        // scrollY.
        assertEquals(((ScrollRange) grid.segments.get(2)).getTopOffset() - grid.scrollOffset, grid.getScrollView().getScrollY());

        String first = (String) ((List) EmojiPanelController.pages.get(1)).get(0);
        tap(grid, 1, 0, 0);
        assertEquals(first, name.getEmoji());
        // A locked row opens the unlock menu and picks nothing.
        ScrollRange page1 = (ScrollRange) grid.segments.get(1);
        // A page has (cells)/7 rows, so row rows-2 lies within page 1's locked last ten rows.
        tap(grid, 1, (page1.endIndex - page1.startIndex + 1) / 7 - 2, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(first, name.getEmoji());
        ShadowDialog.getLatestDialog().dismiss();
        // Past page 1 the pick is restricted: the purchase dialog opens instead.
        tap(grid, 3, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(first, name.getEmoji());

        View delete = tabs.getChildAt(tabs.getChildCount() - 1);
        // The press and release are sent directly, as a hold on the delete key; the settle that
        // follows runs its effect.
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        settle(screen.get());
        assertEquals("", name.getEmoji());
        // Released, it does not repeat.
        name.show(new Rect(), "x", false);
        settle(screen.get());
        assertEquals("x", name.getEmoji());

        click(tabs.getChildAt(0));
        assertEquals(first, ((List) EmojiPanelController.pages.get(0)).get(0));
        // Page 3 is left selected so the next start can prove it was restored.
        click(tabs.getChildAt(3));
        screen.pause().stop().destroy();
        // Destroying the screen must end the grid's render thread; it is given one second to stop.
        grid.renderThread.join(1000);
        assertFalse(grid.renderThread.isAlive());

        // A new start: the recent emoji and page 3 are back.
        EmojiPanelController.pages = null;
        screen = Robolectric.buildActivity(EmojiQuickContactActivity.class, intent).setup().visible();
        settle(screen.get());
        tabs = screen.get().findViewById(R.id.emoji_panel_tabs);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertEquals(first, ((List) EmojiPanelController.pages.get(0)).get(0));
    }

    /** A bare host: just the two layouts the controller fills. */
    private EmojiPanelController panel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[]{R.id.emoji_panel_body, R.id.emoji_panel_tabs}) {
            LinearLayout part = new LinearLayout(activity);
            part.setId(id);
            root.addView(part);
        }
        activity.setContentView(root);
        // The controller fills the two layouts with the ids above; nothing else in the activity is
        // needed.
        EmojiPanelController panel = new EmojiPanelController(activity, 320, 470, 300);
        settle(activity);
        return panel;
    }

    @Test
    public void changedPageFillsItsOwnCellsAndEdgeTouchesPickNothing() {
        FastGridView grid = panel().getGridView();
        ScrollRange page2 = (ScrollRange) grid.segments.get(2);
        int rows = (page2.endIndex - page2.startIndex + 1) / 7;
        // Page 2 is refilled with only "x" and "y", so its cells after them become null rather
        // than keeping older content.
        grid.updateSegmentContent(2, rows - 1, new ArrayList(Arrays.asList("x", "y")), true);
        assertEquals(Arrays.asList("x", "y", null), grid.items.subList(page2.startIndex, page2.startIndex + 3));
        // The saved last row is kept, not wrapped to the first.
        assertEquals(page2.getTopOffset() + (rows - 1) * grid.rowHeight - grid.scrollOffset, grid.getScrollView().getScrollY());

        // The sliver right of the seventh column on the last row lies past the last cell.
        int last = grid.segments.size() - 1;
        ScrollRange lastPage = (ScrollRange) grid.segments.get(last);
        // Row (end-start)/7 is the last row, and column 7 lands in the sliver past the last cell.
        // selectedIndex keeps Integer.MIN_VALUE, which means no pick was made.
        tap(grid, last, (lastPage.endIndex - lastPage.startIndex) / 7, 7);
        assertEquals(Integer.MIN_VALUE, grid.selectedIndex);
    }

    private int match(int[] text, int index) {
        // Returns the length in code points of the longest known spec ending at index, or 0 if
        // there is none. For example, at index 2 the pair C,H (indices 1–2) gives 2.
        return EmojiPanelController.matchLongestEmoji(app, text, index, text.length);
    }

    @Test
    public void trieMatchesTheLongestSpecEndingAtTheIndex() throws Exception {
        EmojiPanelController.initPages(app);
        // decodeEmojiSpec is private, so it is reached by reflection; it turns comma-separated hex
        // code points into a string. As the later call shows, decoding a spec also registers it
        // for matching.
        Method decode = EmojiPanelController.class.getDeclaredMethod("decodeEmojiSpec", String.class);
        decode.setAccessible(true);
        assertEquals("\uD83C\uDDE8\uD83C\uDDED", decode.invoke(null, "1f1e8,1f1ed"));
        assertEquals("\u263A", decode.invoke(null, "263a"));
        // a, regional indicators C H H, the loaded page 1's first emoji, then the smiley.
        int[] text = EmojiPanelController.toCodePoints("a\uD83C\uDDE8\uD83C\uDDED\uD83C\uDDED"
                + ((List) EmojiPanelController.pages.get(1)).get(0) + "\u263A");
        assertEquals(0, match(text, 0));
        assertEquals(0, match(text, 1));
        assertEquals(2, match(text, 2));
        // At index 3 the second H follows an H, and H,H is no spec while H alone is not yet one,
        // so the result is 0.
        assertEquals(0, match(text, 3));
        assertEquals(1, match(text, 4));
        assertEquals(1, match(text, 5));
        // Once H alone is a spec too, it matches alone, and the pair still wins where it ends.
        decode.invoke(null, "1f1ed");
        assertEquals(1, match(text, 3));
        assertEquals(2, match(text, 2));
    }

    @Test
    public void recentsShowNewestFirstAndKeepTheNewest100() {
        EmojiPanelController panel = panel();
        // Adds 105 recents with lastUsed 0 to 104, so e104 is the newest.
        for (int i = 0; i < 105; i++) {
            RecentEmoji recent = new RecentEmoji("e" + i);
            recent.lastUsed = (long) i;
            panel.recentMap.put(recent.emoji, recent);
        }
        // Building page 0 sorts by lastUsed, newest first, and shows all 105 entries. Storage
        // keeps only the newest 100, so e0 to e4 are dropped and e5 is kept.
        panel.selectPage(0, true);
        List page = (List) EmojiPanelController.pages.get(0);
        assertEquals(105, page.size());
        assertEquals("e104", page.get(0));
        Map saved = (Map) ObjectStorage.load("fast_android_recent", app);
        assertEquals(100, saved.size());
        assertFalse(saved.containsKey("e4"));
        assertTrue(saved.containsKey("e5"));
    }

    @Test
    public void lastTenRowsOfPage1AreLockedAndLaterPagesRestricted() throws Exception {
        final FastGridView grid = panel().getGridView();
        grid.setSelectionListener(new EmojiGridCallback() {
            public void onEmojiSelected(Rect position, String emoji, boolean restricted) {
                picks.add(grid.selectedIndex + (restricted ? " restricted" : ""));
            }

            public void onPageSelected(int page) {
            }
        });
        int end = ((ScrollRange) grid.segments.get(1)).endIndex;
        // Page 1's last 70 cells (ten rows of seven) are locked: end-70 is the last free cell,
        // end-69 and end are locked, and end+1 starts page 2, which is restricted.
        for (int index : new int[]{end - 70, end - 69, end, end + 1}) {
            grid.selectedIndex = index;
            grid.notifySelection();
        }
        // The two locked cells opened the unlock menu instead.
        assertEquals(Arrays.asList("" + (end - 70), (end + 1) + " restricted"), picks);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once shared, locked cells pick, and the unlock panel shrinks away.
        PrefUtils.putBooleanPref(app, "KEY_SHARED", true);
        // With KEY_SHARED set and a new tracker that reads it, the locked cell at end picks
        // normally.
        grid.unlockTracker = new ShareMenu(grid.getContext(), false);
        grid.selectedIndex = end;
        grid.notifySelection();
        assertEquals("" + end, picks.get(2));
        grid.updateUnlockState();
        // unlockScale is private and is read by reflection to follow the shrink animation.
        Field scale = FastGridView.class.getDeclaredField("unlockScale");
        scale.setAccessible(true);
        assertTrue(grid.showingUnlock);
        // Right after updateUnlockState the panel is still shown at full scale; two seconds later
        // the scale is 0 and it is no longer shown.
        assertEquals(1f, scale.getFloat(grid), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, scale.getFloat(grid), 0f);
        assertFalse(grid.showingUnlock);
    }
}
