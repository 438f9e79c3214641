/*
 * Builds and runs the emoji panel. Emoji pages are loaded from string-array resources into a
 * shared static page list, a code-point set and a reverse trie. A single scrolling grid then holds
 * every page as a segment, with a row of tab buttons and a repeating delete button below it. Page
 * 0 holds recently used emoji, rebuilt from a persisted map sorted by last use and capped at 100
 * entries. Tab clicks and grid page changes both go through selectPage, which stores the scroll
 * row of the page being left and restores the saved row of the new page from preferences.
 * initPages must run before any static table is read.
 */
package com.selvirel.gridemoji.bmview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvirel.commonlib.ObjectStorage;
import com.selvirel.gridemoji.PrefUtils;
import com.selvirel.gridemoji.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class EmojiPanelController {
    /**
     * Holds -1 until initPages runs. It is 0 when the newer emoji set was loaded, which picks the
     * full tab icons, and 1 for the basic set.
     */
    static int emojiSetType;
    /**
     * Maps a code point to an EmojiTrieNode. Sequences are stored last code point first, so a
     * lookup walks backwards through text.
     */
    static Map emojiTrie;
    /**
     * Holds one icon per page, indexed by page number: recent plus eight groups.
     */
    static final int[] fullSetTabIcons;
    /**
     * Holds one icon per page: recent, five groups and an optional flag page. With no flag page
     * the last icon goes unused.
     */
    static final int[] basicSetTabIcons;
    /**
     * Every code point that appears in any loaded spec.
     */
    static Set knownCodePoints;
    static final int[] selectedState;
    /**
     * Scratch list reused by decodeEmojiSpec and cleared at the start of each multi-code-point
     * spec.
     */
    private static LinkedList tmpCodePoints;
    EmojiSelectionListener listener;
    Activity activity;
    private int currentPage;
    /**
     * Maps an emoji string to its RecentEmoji, persisted under the key "fast_android_recent".
     */
    Map recentMap;
    private ObservableScrollView scrollView;
    boolean deletePressed;
    FastGridView gridView;
    private ImageButton[] tabButtons;
    /**
     * A value of 0 means the row height has not been measured yet.
     */
    private int cachedRowHeight;
    /**
     * Index 0 is the recent page; the rest are the loaded groups in resource order. It stays null
     * until initPages runs.
     */
    static ArrayList pages;

    static {
        emojiSetType = -1;
        tmpCodePoints = new LinkedList();
        pages = null;
        knownCodePoints = null;
        emojiTrie = null;
        fullSetTabIcons = new int[]{R.drawable.tab_recent, R.drawable.tab_smileys, R.drawable.tab_nature, R.drawable.tab_food, R.drawable.tab_activity, R.drawable.tab_travel, R.drawable.tab_objects, R.drawable.tab_symbols, R.drawable.tab_flags};
        basicSetTabIcons = new int[]{R.drawable.tab_recent, R.drawable.tab_smileys, R.drawable.tab_objects, R.drawable.tab_nature, R.drawable.tab_activity, R.drawable.tab_symbols, R.drawable.tab_flags};
        selectedState = new int[]{android.R.attr.state_selected};
    }

    public EmojiPanelController(Activity activity, int maxW, int maxH, int maxPageH) {
        this.deletePressed = false;
        this.cachedRowHeight = 0;
        this.activity = activity;
        this.currentPage = -1;
        // A missing or unreadable store yields null, handled just below by starting with an empty
        // map.
        this.recentMap = (Map) ObjectStorage.load("fast_android_recent", this.activity);
        if (this.recentMap == null) {
            this.recentMap = new HashMap();
        }
        EmojiPanelController.initPages(this.activity);
        // initPages leaves a null placeholder at index 0, which must be filled with the recent
        // list before segments are added.
        EmojiPanelController.pages.set(0, this.recentEmojiList());
        // For example, a row height of 40 px gives 46. The same value is also the height
        // subtracted from maxPageH for the grid and the height of the divider image.
        int buttonWidth = (int) (this.getRowHeight() * 1.15f);
        LinearLayout panelLinearLayout = (LinearLayout) this.activity.findViewById(R.id.emoji_panel_body);
        this.scrollView = (ObservableScrollView) this.activity.getLayoutInflater().inflate(R.layout.emoji_grid_view_container, null);
        this.gridView = (FastGridView) this.activity.getLayoutInflater().inflate(R.layout.emoji_grid_view, null);
        this.gridView.setScrollView(this.scrollView);
        this.gridView.setViewHeight(maxPageH - buttonWidth);
        for (int i = 0; i < EmojiPanelController.pages.size(); ++i) {
            ArrayList page = (ArrayList) EmojiPanelController.pages.get(i);
            // Every page but the last non-recent one gets one blank row after it.
            int offset = i == 0 ? 1 : (i != EmojiPanelController.pages.size() - 1 ? 1 : 0);
            // Only the recent page passes true as the second argument.
            this.gridView.addSegment(page, i == 0, offset);
        }
        panelLinearLayout.addView(this.scrollView, ViewGroup.LayoutParams.MATCH_PARENT, maxPageH - buttonWidth);
        this.scrollView.addView(this.gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int[] tabButtonIcons = (emojiSetType == 0) ? fullSetTabIcons : basicSetTabIcons;
        LinearLayout panelTabLinearLayout = (LinearLayout) this.activity.findViewById(R.id.emoji_panel_tabs);
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        this.tabButtons = new ImageButton[EmojiPanelController.pages.size()];
        for (int j = 0; j < EmojiPanelController.pages.size(); ++j) {
            ImageButton buttonI = new ImageButton(this.activity);
            buttonI.setBackgroundColor(this.activity.getResources().getColor(R.color.panel_bkg));
            panelTabLinearLayout.addView(buttonI, buttonLayoutParam);
            // The icon array must have at least pages.size() entries. The full set gives 9 = 1 + 8
            // and the basic set gives 7 = 1 + 5 + 1.
            buttonI.setImageResource(tabButtonIcons[j]);
            // TabClickListener reads this Integer tag back as the page index.
            buttonI.setTag(j);
            this.tabButtons[j] = buttonI;
            buttonI.setOnClickListener(new TabClickListener(this, buttonI));
        }
        ImageView dashView = new ImageView(this.activity);
        dashView.setImageResource(R.drawable.dash_hdpi);
        panelTabLinearLayout.addView(dashView, ViewGroup.LayoutParams.WRAP_CONTENT, buttonWidth);
        ImageButton delBtn = new ImageButton(this.activity);
        RepeatDeleteRunnable delRunner = new RepeatDeleteRunnable(this, delBtn);
        delBtn.setOnTouchListener(new DeleteTouchListener(this, delBtn, delRunner));
        delBtn.setImageResource(R.drawable.del_hdpi);
        delBtn.setBackgroundResource(R.drawable.selector_del_button);
        // For 9 tabs the weight is 9 / 87.5 * 12.5 ≈ 1.29; for 7 tabs it is exactly 1.0.
        buttonLayoutParam.weight = (tabButtons.length * 1.0f / 87.5f) * 12.5f;
        panelTabLinearLayout.addView(delBtn, buttonLayoutParam);
        this.gridView.setSelectionListener(new PanelGridListener(this));
        // The last chosen page is restored from preferences, with a default of 1, the first
        // non-recent page. Because currentPage is still -1, selectPage neither saves a previous
        // row nor rewrites preferences on this call.
        this.selectPage(PrefUtils.getIntPref(this.activity, "android_cur_type", 1), true);
    }

    /**
     * Returns how many code points, counting back from index start toward 0, form the longest
     * sequence in the trie, or 0 if none ends at start. start must be a valid index.
     */
    public static int matchLongestEmoji(Context context, int[] codePoints, int start, int end) {
        EmojiPanelController.initPages(context);
        return EmojiPanelController.matchTrie(codePoints, start, 0, EmojiPanelController.emojiTrie);
    }

    // Walks the trie backwards from startIndex and returns the length of the longest known sequence ending there
    private static int matchTrie(int[] codePoints, int startIndex, int endIndex, Map trie) {
        int matched;
        // The recursion stops once the index falls below endIndex (-1 when endIndex is 0), so the
        // array is never read out of range.
        if (startIndex < endIndex) {
            matched = 0;
        } else {
            EmojiTrieNode trieNode = (EmojiTrieNode) trie.get(codePoints[startIndex]);
            if (trieNode != null) {
                if (trieNode.children != null) {
                    // Example: the spec "A,B" stores root B with child A marked as an end. For
                    // text [A, B] with start 1, B is found, the recursion at index 0 finds A and
                    // returns 1, and the result is 2.
                    int ret = EmojiPanelController.matchTrie(codePoints, startIndex - 1, endIndex, trieNode.children);
                    // A longer match is preferred. This node counts alone (1) only when no deeper
                    // match exists and it ends a sequence itself; otherwise the result is 0.
                    if (ret > 0) {
                        return ret + 1;
                    } else if (trieNode.isEnd) {
                        return 1;
                    }
                } else if (trieNode.isEnd) {
                    return 1;
                }
            }
            matched = 0;
        }

        return matched;
    }

    /**
     * Builds the preference key that holds the saved scroll row of one page.
     */
    private static String pageKey(int page) {
        return "android_cur_page_in_" + page;
    }

    public static ArrayList getPages() {
        return EmojiPanelController.pages;
    }

    /**
     * Sorts the recent entries newest first. With more than 100 entries it rebuilds recentMap with
     * only the 100 newest, but still returns the full sorted list. For example, 130 entries return
     * 130 now and 100 on the next call.
     */
    private ArrayList sortRecent(boolean apply) {
        ArrayList recentList = new ArrayList(this.recentMap.size());
        Iterator iter = this.recentMap.entrySet().iterator();
        while (iter.hasNext()) {
            recentList.add(((Map.Entry) iter.next()).getValue());
        }
        try {
            Collections.sort(recentList, new RecentComparator(this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (recentList.size() <= 100) {
            return recentList;
        }
        this.recentMap.clear();
        for (int i = 0; i < 100; ++i) {
            RecentEmoji recentEmoji = (RecentEmoji) recentList.get(i);
            this.recentMap.put(recentEmoji.emoji, recentEmoji);
        }
        return recentList;
    }

    final void selectPage(int page, boolean updatePosition) {
        // Only the upper bound is clamped; an index past the end becomes the last page.
        if (page > this.pages.size() - 1) {
            page = this.pages.size() - 1;
        }
        if (this.currentPage != page) {
            // The recent page is rebuilt every time it is entered, so picks made since the last
            // visit appear.
            if (page == 0) {
                this.pages.set(0, this.recentEmojiList());
            }
            // The page being left has its current row stored only when a page was already shown
            // and the caller asks for position updates.
            if (-1 != this.currentPage && updatePosition) {
                PrefUtils.putIntPref(this.activity, EmojiPanelController.pageKey(this.currentPage), this.gridView.getCurrentRow());
            }
            for (int i = 0; i < this.tabButtons.length; ++i) {
                this.tabButtons[i].setSelected(false);
            }
            this.tabButtons[page].setSelected(true);
            // This is skipped on the first call from the constructor, when no page was shown yet.
            if (-1 != this.currentPage) {
                PrefUtils.putIntPref(this.activity, "android_cur_type", page);
                this.saveRecent();
            }
        } else {
            // Choosing the page already shown resets its saved row to 0, so the update below
            // scrolls it to the top.
            PrefUtils.putIntPref(this.activity, EmojiPanelController.pageKey(page), 0);
        }
        // Reads the row saved for the new page, defaulting to 0, and hands it to the grid with the
        // page contents.
        this.gridView.updateSegmentContent(page, PrefUtils.getIntPref(this.activity, EmojiPanelController.pageKey(page), 0), (ArrayList) this.pages.get(page), updatePosition);
        this.currentPage = page;
    }

    public static void initPages(Context context) {
        // Only the first call builds the tables; later calls return at once.
        if (EmojiPanelController.pages == null) {
            EmojiPanelController.pages = new ArrayList();
            EmojiPanelController.knownCodePoints = new HashSet();
            EmojiPanelController.emojiTrie = new HashMap();
            EmojiPanelController.pages.add(null);
            // Below API 23 the basic five groups are loaded. Otherwise the eight-group set is
            // loaded when its test glyph renders. If it does not, the basic five groups are
            // loaded, plus one flag group when flags render. That gives 9, 6 or 7 pages counting
            // the recent page.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                EmojiPanelController.emojiSetType = 1;
                EmojiPanelController.loadEmojiGroup(context, R.array.emoji_grp_0_g5, 5);
            } else if (EmojiPanelController.supportsNewEmoji()) {
                EmojiPanelController.emojiSetType = 0;
                EmojiPanelController.loadEmojiGroup(context, R.array.emoji_grp_new_0_g8, 8);
            } else {
                EmojiPanelController.emojiSetType = 1;
                EmojiPanelController.loadEmojiGroup(context, R.array.emoji_grp_0_g5, 5);
                if (EmojiPanelController.supportsFlagEmoji()) {
                    EmojiPanelController.loadEmojiGroup(context, R.array.emoji_grp_f_0, 1);
                }
            }
        }
    }

    /**
     * Loads length consecutive array resources starting at resId, so the group arrays must have
     * consecutive resource ids. Each group is appended as one page of decoded emoji strings.
     */
    private static void loadEmojiGroup(Context context, int resId, int length) {
        for (int groupIndex = 0; groupIndex < length; ++groupIndex) {
            String[] specs = context.getResources().getStringArray(resId + groupIndex);
            ArrayList pageList = new ArrayList(specs.length);
            for (int i = 0; i < specs.length; ++i) {
                pageList.add(EmojiPanelController.decodeEmojiSpec(specs[i]));
            }
            EmojiPanelController.pages.add(null);
            EmojiPanelController.pages.set(EmojiPanelController.pages.size() - 1, pageList);
        }
    }

    /**
     * Splits a string into Unicode code points. A surrogate pair yields one entry, so a pair
     * followed by one BMP character gives an array of length 2.
     */
    public static int[] toCodePoints(String str) {
        char[] ch = str.toCharArray();
        int cch = ch.length;
        int[] result = new int[Character.codePointCount(ch, 0, cch)];
        int n = 0;
        for (int i = 0; i < cch; n++) {
            int codePoint = Character.codePointAt(ch, i);
            result[n] = codePoint;
            i += Character.charCount(codePoint);
        }
        return result;
    }

    // Parses a comma-separated list of hex code points and registers it in the trie, last code point first
    private static String decodeEmojiSpec(String strSrc) {
        int indexOfSplit = strSrc.indexOf(',');
        StringBuilder output = new StringBuilder();
        // A single code point is registered as a top-level node marked as a complete sequence.
        if (-1 == indexOfSplit) {
            int codePoint = Integer.parseInt(strSrc, 16);
            EmojiPanelController.knownCodePoints.add(codePoint);
            EmojiTrieNode trieNode = (EmojiTrieNode) EmojiPanelController.emojiTrie.get(codePoint);
            if (trieNode == null) {
                trieNode = new EmojiTrieNode();
                EmojiPanelController.emojiTrie.put(codePoint, trieNode);
            }
            trieNode.isEnd = true;
            output.appendCodePoint(codePoint);
        } else {
            EmojiPanelController.tmpCodePoints.clear();
            int cursor = 0;
            while (indexOfSplit != -1) {
                // The first pass re-finds the first comma from cursor 0, and the loop ends after
                // the segment that follows the last comma. For example, "A,B" yields "A" and then
                // "B", parsed as hex.
                indexOfSplit = strSrc.indexOf(',', cursor);
                int endIndex = indexOfSplit == -1 ? strSrc.length() : indexOfSplit;
                String sub = strSrc.substring(cursor, endIndex);
                cursor = endIndex + 1;
                int codePoint = Integer.parseInt(sub, 16);
                EmojiPanelController.knownCodePoints.add(codePoint);
                EmojiPanelController.tmpCodePoints.add(codePoint);
                output.appendCodePoint(codePoint);
            }
            int lastCodePoint;
            if (EmojiPanelController.tmpCodePoints.size() > 0) {
                // The trie is walked in reverse, so its root is keyed by the last code point,
                // matching the backward walk in matchTrie.
                Iterator iter = EmojiPanelController.tmpCodePoints.descendingIterator();
                lastCodePoint = ((Integer) iter.next()).intValue();
                EmojiTrieNode currentNode = (EmojiTrieNode) EmojiPanelController.emojiTrie.get(lastCodePoint);
                if (currentNode == null) {
                    currentNode = new EmojiTrieNode();
                    EmojiPanelController.emojiTrie.put(lastCodePoint, currentNode);
                }
                while (iter.hasNext()) {
                    lastCodePoint = ((Integer) iter.next()).intValue();
                    if (currentNode.children == null) {
                        currentNode.children = new HashMap();
                    }
                    EmojiTrieNode nextNode = (EmojiTrieNode) currentNode.children.get(lastCodePoint);
                    if (nextNode == null) {
                        nextNode = new EmojiTrieNode();
                        currentNode.children.put(lastCodePoint, nextNode);
                    }
                    // Only the node for the first code point of the spec becomes an end. Once set
                    // by any spec, a node stays an end. Example: "A,B,C" gives root C, then B (not
                    // an end), then A (an end).
                    if (!nextNode.isEnd) {
                        nextNode.isEnd = !iter.hasNext();
                    }
                    currentNode = nextNode;
                }
            }
        }

        return output.toString();
    }


    /**
     * Returns the recent emoji strings in newest-first order, after the same 100-entry trimming
     * that sortRecent applies.
     */
    private ArrayList recentEmojiList() {
        ArrayList sortedList = this.sortRecent(true);
        ArrayList result = new ArrayList(sortedList.size());
        Iterator iter = sortedList.iterator();
        while (iter.hasNext()) {
            result.add(((RecentEmoji) iter.next()).emoji);
        }
        return result;
    }

    private static boolean supportsNewEmoji() {
        Paint paint = new Paint();
        boolean supported = false;
        try {
            // Paint.hasGlyph exists only from API 23. On older runtimes the NoSuchMethodError
            // branch treats the test string as supported when it measures wider than the reference
            // string.
            return paint.hasGlyph("\ud83e\uddc0");
        } catch (NoSuchMethodError e) {
            float width1 = paint.measureText("\ud83e\uddc0");
            float width2 = paint.measureText("\ufffe");
            if (width1 > width2) {
                supported = true;
            }
        }
        return supported;
    }

    private static boolean supportsFlagEmoji() {
        Paint paint = new Paint();
        boolean supported = false;
        try {
            // If hasGlyph is missing, the test string counts as supported when its width is below
            // 1.25 times the reference string's width.
            return paint.hasGlyph("\ud83c\udde8\ud83c\udded");
        } catch (NoSuchMethodError e) {
            float width1 = paint.measureText("\ud83c\udde8\ud83c\udded");
            float width2 = paint.measureText("\ud83d\udc27");
            if (width1 < (width2 * 1.25)) {
                supported = true;
            }
        }
        return supported;
    }

    public final void setListener(EmojiSelectionListener emojiListener) {
        this.listener = emojiListener;
    }

    public final void recordRecent(String emoji) {
        // A new entry starts with count 0, so its first use gives 1. The lastUsed timestamp drives
        // the recent ordering. Nothing is persisted until saveRecent.
        RecentEmoji re = (RecentEmoji) this.recentMap.get(emoji);
        if (re == null) {
            re = new RecentEmoji(emoji);
            this.recentMap.put(emoji, re);
        }
        ++re.count;
        re.lastUsed = System.currentTimeMillis();
    }

    public final FastGridView getGridView() {
        return this.gridView;
    }

    public final void saveRecent() {
        // The map is trimmed to the newest 100 before it is written.
        this.sortRecent(true);
        ObjectStorage.save("fast_android_recent", this.activity, this.recentMap);
    }

    public final int getRowHeight() {
        int result;
        if (this.cachedRowHeight != 0) {
            result = this.cachedRowHeight;
        } else {
            Paint drawPaint = new Paint();
            drawPaint.setTextSize(this.activity.getResources().getDimension(R.dimen.emoji_panel_font_size));
            Paint.FontMetrics fontMetrics = drawPaint.getFontMetrics();
            // The height is the font's bottom minus its top at the panel font size, truncated and
            // cached. For example, bottom 10.5 and top -38.2 give 48.
            result = (int) (fontMetrics.bottom - fontMetrics.top);
            this.cachedRowHeight = result;
        }
        return result;
    }

    public final void recycle() {
        if (this.gridView != null) {
            this.gridView.updateUnlockState();
        }
    }
}
