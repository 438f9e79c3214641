/*
 * Draws a seven-column grid of emoji strings inside an ObservableScrollView, keeping it fast by
 * rendering each row once into a ring of row bitmaps. Content is a flat items list that addSegment
 * splits into ScrollRange segments; initialize then sizes the view, starts the render thread and
 * wires up touch handling, and setScrollView attaches the scroller. onDraw maps each row near the
 * viewport to a cache slot, renders missing rows at once or through RowDrawHandler on the render
 * thread, blits the visible ones and overlays an unlock panel near the end of segment 1.
 * updateSegmentContent swaps a segment's list later and invalidates only the rows whose cells
 * changed.
 */
package com.selvirel.gridemoji.bmview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.meldelin.contactemoji.LicenseConfig;
import com.selvirel.gridemoji.R;

import app.ui.share.ShareMenu;

import java.util.ArrayList;

public class FastGridView extends View {
    /**
     * Static, so it is shared by every instance and by drawRow on the render thread. drawRow
     * changes its colour temporarily, and is synchronized so that no other row is drawn meanwhile.
     */
    static final Paint sharedPaint = new Paint();

    public static int defaultHeight = 600;
    boolean showingUnlock;
    private float unlockScale;
    private VelocityTracker velocityTracker = null;
    private ObservableScrollView scrollView;
    EmojiGridCallback selectionListener;
    /**
     * Flat cell list: cell i is row i / 7, column i % 7, and null cells are blank. addSegment only
     * ever adds multiples of 7 cells, so rows are always whole.
     */
    ArrayList items = new ArrayList();
    HandlerThread renderThread = new HandlerThread("FastGridViewHandlerThread");
    RowDrawHandler renderHandler;
    private ScrollRange currentSegment;
    /**
     * ScrollRange entries in the order added, each covering items startIndex..endIndex. onDraw and
     * notifySelection read index 1, so at least two segments must exist before rows are drawn or
     * selected.
     */
    ArrayList segments = new ArrayList();
    /**
     * Integer.MIN_VALUE until a cell is selected.
     */
    int selectedIndex;

    /**
     * Height of all rows in content coordinates, set once in initialize.
     */
    int totalHeight;
    int viewWidth;
    private int viewHeight;


    Paint overlayPaint;
    int rowHeight;

    int cellSize;

    private boolean initialized;

    // touch handling
    Scroller scroller;
    ScrollAlignHandler scrollHandler;
    GestureDetector gestureDetector;
    float highlightY;
    EdgeEffectCompat edgeEffectStart;
    EdgeEffectCompat edgeEffectEnd;
    ShareMenu unlockTracker;
    Paint highlightPaint;
    Rect highlightRect;
    float highlightX;
    private int currentRow;
    int currentSegmentIndex;
    /**
     * Integer.MIN_VALUE means no scroll is waiting; onMeasure applies any other value once and
     * then resets it.
     */
    int pendingScrollY;
    private float rowPadding;
    /**
     * Set by scrollToSegmentRow after the first frame, so the next onDraw renders visible rows on
     * this thread instead of queueing them; cleared at the end of that frame.
     */
    private boolean forceDraw;
    private boolean unlocked;
    private Rect visibleRect;
    private Rect globalRect;
    /**
     * On the first frame no row is rendered or requested, and updateCurrentSegment is skipped.
     */
    boolean firstDraw = true;

    // unlock panel
    Paint unlockPaint = new Paint();
    BitmapDrawable unlockIcon = null;
    String unlockText = null;
    float unlockTextWidth = 0;
    float unlockTextHeight = 0;
    float unlockTextDescent = 0;
    float unlockTextOffset = 0;


    /**
     * Both constructors set the same sentinels. The constructor body runs after the field
     * initialisers, so scrollOffset starts at 500 despite the 0 initialiser further down.
     */
    public FastGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        visibleRect = new Rect();
        globalRect = new Rect();
        highlightX = Float.MIN_VALUE;
        currentSegmentIndex = -1;
        selectedIndex = Integer.MIN_VALUE;
        highlightRect = new Rect();
        scrollHandler = new ScrollAlignHandler();
        pendingScrollY = Integer.MIN_VALUE;
        scrollOffset = 500;
        initPaints();
        attachLayoutListener();
    }

    public FastGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        visibleRect = new Rect();
        globalRect = new Rect();
        highlightX = Float.MIN_VALUE;
        currentSegmentIndex = -1;
        selectedIndex = Integer.MIN_VALUE;
        highlightRect = new Rect();
        scrollHandler = new ScrollAlignHandler();
        pendingScrollY = Integer.MIN_VALUE;
        scrollOffset = 500;
        initPaints();
        attachLayoutListener();
    }

    private static int rowCount(ArrayList arrayList) {
        // Rows needed for a list, rounded up: 15 items give (15 + 6) / 7 = 3, and null gives 0.
        int size = arrayList != null ? arrayList.size() : 0;
        return ((size + 7 - 1) / 7);
    }

    int scrollOffset = 0;
    private RowCache[] rowCaches;
    private int rowWidth;
    int textHeight = 0;
    private float fontDescent;
    private int contentHeight;
    private int contentTop;
    private int contentBottom;
    private int textBaseline;

    static synchronized boolean drawRow(int viewWidth, int textBaseline, ArrayList arrayList, int index, RowCache bitmapRowCache) {
        // Renders only a row that exists, i.e. whose first cell 7 * index is in the list. The
        // bitmap is cleared first so nothing from the slot's previous row remains.
        if (index >= 0 && 7 * index <= arrayList.size() - 1) {
            Canvas canvas = bitmapRowCache.canvas;
            bitmapRowCache.rowId = index;
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            int i = arrayList.size();
            int count = 0;
            for (int j = 0; j < 7; j++) {
                // Cell j is centred at (viewWidth/14)*(2j+1), with viewWidth divided as an int
                // first. A width of 700 gives 50, 150, … 650.
                float centerX = ((float)(viewWidth / 14)  * (j * 2 + 1));
                int cellIndex = index * 7 + j;
                // A cell past the end stops the row; a null cell is skipped without being counted.
                if (cellIndex > i - 1)
                    break;

                String text = (String)arrayList.get(cellIndex);
                if (text == null)
                    continue;

                float textWidth = sharedPaint.measureText(text);

                boolean isGray = false;
                // count tracks the cells drawn so far, so once a null cell has been skipped every
                // later cell in the row has count != j and is drawn light gray. The shared paint
                // is reset to black afterwards. E.g. for [a, null, b], a is black and b is gray.
                if (count != j) {
                    sharedPaint.setColor(Color.LTGRAY);
                    isGray = true;
                }
                // textBaseline is measured from the row's top, so the glyph tops touch the top
                // edge of the row bitmap.
                canvas.drawText(text, centerX - 0.5F * textWidth, textBaseline, sharedPaint);
                if (isGray)
                    sharedPaint.setColor(Color.BLACK);

                count++;
            }
            Log.d("", "success rowId = " + index);
            return true;
        } else {
            return false;
        }
    }

    private boolean getVisibleRectWithOffset(Rect rect) {
        // Returns the local visible rect shifted into content coordinates, which start
        // scrollOffset pixels above the view's own top.
        boolean result = super.getLocalVisibleRect(rect);
        rect.top += this.scrollOffset;
        rect.bottom += this.scrollOffset;
        return result;
    }

    private void updateCurrentSegment(Rect curRect) {
        int segmentsSize = this.segments.size();
        // While the visible top stays in the current segment, only currentRow is recomputed:
        // segment top 1000, visible top 1230 and rowHeight 50 give row 4. Otherwise the loop finds
        // the segment holding the top and calls onPageSelected once per change, leaving currentRow
        // as it was.
        if (currentSegmentIndex >= 0 && currentSegmentIndex < segmentsSize) {
            ScrollRange s = (ScrollRange) this.segments.get(currentSegmentIndex);
            if (s.getTopOffset() <= visibleRect.top && s.getBottomOffset() > visibleRect.top) {
                this.currentRow = (curRect.top - s.getTopOffset()) / this.rowHeight;
                Log.d("FastGridView", "mCurSegmentRow" + this.currentRow);
                return;
            }
        }

        for (int index = 0; index < this.segments.size(); index++) {
            ScrollRange segment = (ScrollRange) this.segments.get(index);
            if (segment.getTopOffset() <= visibleRect.top && segment.getBottomOffset() > visibleRect.top) {
                if (index != currentSegmentIndex) {
                    this.selectionListener.onPageSelected(index);
                    currentSegmentIndex = index;
                }
                Log.d("FastGridView", "checkChangeSegment=" + index);
                break;
            }
        }
    }

    private void initPaints() {
        // Runs from the constructors, before initialize sets rowPadding. With fm.top -40 and
        // fm.bottom 10, textHeight is 50 and textBaseline is 40, the distance from the row top to
        // the baseline.
        this.overlayPaint = new Paint();
        this.overlayPaint.setAlpha(128);
        sharedPaint.setTextSize(this.getResources().getDimension(R.dimen.emoji_font_size));
        Paint.FontMetrics fontMetrics = sharedPaint.getFontMetrics();
        sharedPaint.setColor(Color.BLACK);
        this.textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        this.fontDescent = fontMetrics.bottom;
        this.textBaseline = (int) (textHeight - fontDescent);
        this.rowHeight = (int) (textHeight + rowPadding);
        // cellSize is the side of the square reported to onEmojiSelected in notifySelection.
        this.cellSize = (int) (textHeight * 1.1f);
        this.scrollHandler.rowHeight = this.rowHeight;
        this.scrollHandler.gridView = this;
    }

    private void attachLayoutListener() {
        ViewPreDrawHelper.runOnPreDraw(this, false, new GridRefreshRunnable(this));
    }

    private float maxScrollY() {
        return (float) (this.totalHeight - this.getHeight());
    }

    private int visibleRowCount() {
        // Rows that cover the height given to setViewHeight, rounded up: 600 / 55 gives 11. This
        // is 0 until setViewHeight runs, and the first-segment layout in addSegment and
        // updateSegmentContent depends on it.
        return (int) Math.ceil(this.viewHeight / (float) this.rowHeight);
    }

    private void scrollToSegmentRow() {
        // After the first frame, makes the next onDraw render the visible rows itself, so the rows
        // at the new position appear in that same frame.
        if (!this.firstDraw)
            this.forceDraw = true;
        // Puts row currentRow of the current segment at the top of the scroll view. scrollOffset
        // is subtracted because the view is that much shorter than its content (see onMeasure).
        int offset = this.currentSegment.getTopOffset() + this.currentRow * this.rowHeight - this.scrollOffset;
        this.scrollView.scrollTo(0, offset);
        this.syncScrollPosition();

        this.postInvalidateOnAnimation();
    }

    private void syncScrollPosition() {
        this.scrollHandler.lastScrollY = this.scrollView.getScrollY();
    }

    public final void updateUnlockState() {
        if (this.unlockTracker != null) {
            this.unlockTracker.saveSharedState();
            // Reacts only to a change to premium: it caches unlocked and animates unlockScale from
            // 1 to 0 over 1.5 s. While showingUnlock is set, onDraw uses unlockScale to collapse
            // the unlock panel.
            if (this.unlocked != this.unlockTracker.isPremium()) {
                if (this.unlockTracker.isPremium()) {
                    this.unlocked = this.unlockTracker.isPremium();
                    // ObjectAnimator reaches setShowUnlockAnimateProgress through this property
                    // name, so renaming either one breaks the animation.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "showUnlockAnimateProgress", new float[]{1.0f, 0.0f});
                    animator.setDuration(1500);
                    animator.start();
                    this.showingUnlock = true;
                    animator.addListener(new ScrollAnimationListener(this));
                }
            }
        }
    }

    /**
     * Called when the unlock animation ends: the panel is no longer drawn as shrinking.
     */
    static void setAnimating(FastGridView grid, boolean animating) {
        grid.showingUnlock = animating;
    }

    public final void setViewHeight(final int height) {
        this.viewHeight = height;
    }

    /**
     * Replaces the list shown by one segment while keeping its cell range fixed, and clears cached
     * rows whose cells change. While rowCaches is still null (before the first draw), only the
     * list and the current segment are stored.
     */
    public final void updateSegmentContent(int segmentIndex, int row, ArrayList arrayList, boolean updatePosition) {
        boolean changed;
        String replacedText;
        String originalText;
        int cacheIndex = 0;
        this.currentSegmentIndex = segmentIndex;
        ScrollRange section = (ScrollRange) this.segments.get(segmentIndex);
        if (this.rowCaches != null) {
            // A null list never counts as a change, and two lists count as equal when their size
            // and hashCode match. So changed is only true with a non-null arrayList, which the
            // loop below relies on.
            if (arrayList == null || section.items != null) {
                if ((arrayList == null || (section.items == null) || (arrayList.size() == section.items.size()))
                        && (arrayList == null || (section.items == null) || (arrayList.hashCode() == section.items.hashCode()))) {
                    changed = false;
                }
                else {
                    changed = true;
                }
            }
            else {
                changed = true;
            }

            if (changed)
            {
                Log.d("FastGridView", "arrayList change!");
                int n = 0;
                // For segment 0 the list is pushed to the bottom of the first screen. With 11
                // visible rows, 15 items (3 rows) and offset 0, n = 56 blank cells lead, and
                // scrollOffset becomes 8 rows so those blanks sit above the view. List rows are
                // capped at visibleRows - 1.
                if (segmentIndex == 0) {
                        int visibleRows = this.visibleRowCount();
                        int listRows = FastGridView.rowCount(arrayList);
                        if (listRows > visibleRows - 1) {
                            listRows = visibleRows - 1;
                        }

                        n = 7 * (visibleRows - listRows - section.offset);
                        int oldScrollOffset = this.scrollOffset;
                        this.scrollOffset = (visibleRows - listRows - section.offset) * this.rowHeight;
                        // The measured height is totalHeight - scrollOffset, so a new offset needs
                        // a relayout.
                        if (this.scrollOffset != oldScrollOffset)
                            requestLayout();
                }

                // Walks the segment except its trailing offset rows; cells outside [n, n + size)
                // become null.
                for (int i = section.startIndex; i <= section.endIndex - section.offset * 7; i++) {
                    if (i < section.startIndex + n || i > section.startIndex + n + arrayList.size() - 1) {
                        replacedText = null;
                    }
                    else {
                        replacedText = (String) arrayList.get(i - section.startIndex - n);
                    }
                    int rowId = i / 7;
                    // Only a changed cell clears the rowId of any slot holding its row, so onDraw
                    // redraws just those rows.
                    if (!TextUtils.equals(replacedText, (CharSequence) this.items.get(i))) {
                        for (int j = 0; j < this.rowCaches.length; j++) {
                            if (this.rowCaches[j].rowId == rowId) {
                                this.rowCaches[j].rowId = Integer.MIN_VALUE;
                            }
                        }
                        this.items.set(i, replacedText);
                    }
                }

                // slot of the placeholder text shown for an empty list
                int hintPosition = section.endIndex - 3;
                // Segments hold whole rows, so endIndex is in column 6 and endIndex - 3 is the
                // middle cell of the segment's last row.
                originalText = (String) this.items.get(hintPosition);
                if (arrayList == null || arrayList.size() == 0) {
                    replacedText = this.getResources().getString(R.string.no_recent_emojis);
                }
                else {
                    replacedText = null;
                }
                if (!TextUtils.equals(replacedText, originalText)) {
                    this.items.set(hintPosition, replacedText);
                    hintPosition /= 7;
                    while (cacheIndex < this.rowCaches.length) {
                        if (this.rowCaches[cacheIndex].rowId == hintPosition) {
                            this.rowCaches[cacheIndex].rowId = Integer.MIN_VALUE;
                        }
                        cacheIndex += 1;
                    }
                }
            }
        }

        // Stored even when nothing changed, so the next call compares against this list.
        section.items = arrayList;
        this.currentSegment = section;
        if (updatePosition) {
            // row wraps within the segment's row count: 25 in a 20-row segment gives 5. The scroll
            // itself happens only after initialize.
            this.currentRow = row % ((section.endIndex - section.startIndex + 1) / 7);
            if (this.initialized)
                this.scrollToSegmentRow();
        }
    }

    public final void handleTouchAction(MotionEvent motionEvent) {
        // While a finger is down or moving, the align handler is disabled and its smoothScrolling
        // flag is cleared; up or cancel enables it again.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.scrollHandler.enabled = false;
                this.scrollHandler.smoothScrolling = false;
                return;
            }
            case MotionEvent.ACTION_MOVE: {
                this.scrollHandler.enabled = false;
                this.scrollHandler.smoothScrolling = false;
                return;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.scrollHandler.enabled = true;
                return;
            }
        }
    }

    public final void setScrollView(ObservableScrollView scrollView) {
        // Must be called before the first draw, because that frame calls scrollToSegmentRow
        // through scrollView. Message 0 reaches scrollHandler after 50 ms, and
        // onDetachedFromWindow removes it.
        this.scrollView = scrollView;
        this.scrollHandler.scrollView = this.scrollView;
        this.scrollView.setOnTouchListener(new ScrollTouchListener(this));
        this.syncScrollPosition();
        this.scrollHandler.sendEmptyMessageDelayed(0, 50);
        this.scrollView.setScrollListener(new GridScrollCallback(this));
    }

    public final void setSelectionListener(EmojiGridCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Appends a segment's cells to items, so segments must be added in display order and before
     * initialize, which sizes the view from items. A dirty segment takes exactly one screen (7 *
     * visibleRowCount cells, so setViewHeight must run first). A non-dirty segment takes its list
     * rounded up to whole rows plus offset blank rows, and its list must not be null.
     */
    public final void addSegment(ArrayList arrayList, boolean dirty, int offset) {
        int i;
        int cellCount = 0;
        ScrollRange segment = new ScrollRange(this);
        segment.items = arrayList;
        segment.offset = offset;
        segment.startIndex = this.items.size();
        int segmentsCount = this.segments.size();
        if (dirty) {
            int visibleRowCount = visibleRowCount();
            cellCount = 7 * visibleRowCount;
            if (segmentsCount == 0) {
                int rows = FastGridView.rowCount(arrayList);
                if (rows > visibleRowCount - 1) {
                    rows = visibleRowCount - 1;
                }
                // Only the first segment gets leading blank rows, as in updateSegmentContent: the
                // list ends up at the bottom of the first screen and scrollOffset is set to the
                // height of the blank rows.
                i = 7 * (visibleRowCount - rows - segment.offset);
                this.scrollOffset = (visibleRowCount - rows - segment.offset) * rowHeight;
            } else {
                i = 0;
            }
        } else {
            // 10 items with offset 1 give 14 + 7 = 21 cells; an empty list with offset 0 gives
            // none, leaving endIndex at startIndex - 1.
            cellCount = 7 * ((int) Math.ceil(arrayList.size() / (float) 7)) + offset * 7;
            i = 0;
        }

        for (int subListIndex = 0; subListIndex < cellCount; subListIndex++) {
            // A cell takes list item subListIndex - i when it falls in the list's shifted range
            // and before the trailing offset rows; every other cell is null.
            String text = arrayList != null && (subListIndex < arrayList.size() + i) && (subListIndex >= i) && (subListIndex < (cellCount - offset * 7)) ? (String) arrayList.get(subListIndex - i) : null;
            // For a null or empty list, cell cellCount - 4, the middle of the last row, shows the
            // no-recent text.
            if (subListIndex == (cellCount - 3 - 1) && (arrayList == null || arrayList.size() == 0)) {
                text = this.getResources().getString(R.string.no_recent_emojis);
            }
            this.items.add(text);
        }

        segment.endIndex = this.items.size() - 1;
        segment.dirty = dirty;
        this.segments.add(segment);
    }

    public final int fling(int velocity) {
        // Passes on 3/5 of the velocity, dividing first: 1000 gives 600 and 7 gives 3. superFling
        // bypasses ObservableScrollView's overridden fling, which would otherwise hand the fling
        // back to its listener.
        this.scrollView.superFling(velocity / 5 * 3);
        return velocity / 5 * 3;
    }

    /**
     * Must run after every addSegment call and before the first draw. It creates the objects that
     * onDraw, onMeasure and touch handling use, and starts the thread whose looper RowDrawHandler
     * runs on.
     */
    public final void initialize() {
        this.unlockTracker = new ShareMenu(this.getContext(), false);
        this.initialized = true;
        this.unlockPaint.setAntiAlias(true);
        this.unlockPaint.setColor(Color.WHITE);
        this.unlockPaint.setTextSize(this.getResources().getDimension(R.dimen.unlock_panel_text_size));
        this.unlockText = this.getResources().getString(R.string.unlock_press);
        this.unlockIcon = (BitmapDrawable) this.getResources().getDrawable(R.drawable.ic_action_like);
        this.unlockTextWidth = this.unlockPaint.measureText(this.unlockText);
        Paint.FontMetrics fontMetrics = this.unlockPaint.getFontMetrics();
        this.unlockTextHeight = fontMetrics.bottom - fontMetrics.top;
        this.unlockTextDescent = fontMetrics.bottom;
        this.unlockTextOffset = this.unlockTextHeight - this.unlockTextDescent;
        this.edgeEffectStart = new EdgeEffectCompat(this.getContext());
        this.edgeEffectEnd = new EdgeEffectCompat(this.getContext());
        this.scroller = new Scroller(this.getContext());
        this.renderThread.start();
        this.renderHandler = new RowDrawHandler(this.renderThread.getLooper());
        // rowPadding is read only here, after initPaints has already set rowHeight, so it changes
        // the slot count in onDraw but not rowHeight.
        this.rowPadding = this.getResources().getDimension(R.dimen.emojis_grid_line_padding);
        // items.size() is always a multiple of 7, so this is exactly the row count times
        // rowHeight: 700 cells with a rowHeight of 50 give 5000.
        this.totalHeight = ((int) Math.ceil(this.items.size() / 7)) * this.rowHeight;
        this.highlightPaint = new Paint();
        this.highlightPaint.setStrokeWidth(10);
        this.highlightPaint.setColor(Color.LTGRAY);
        GridGestureListener gestureListener = new GridGestureListener(this);
        this.gestureDetector = new GestureDetector(this.getContext(), gestureListener);
        this.setOnTouchListener(new GridTouchListener(this));
        this.requestLayout();
    }

    protected final void notifySelection() {
        // Needs at least two segments and a selectedIndex that points into items.
        ScrollRange segment = (ScrollRange) segments.get(1);
        boolean notifyUnlock = false;
        // The last 70 cells (10 rows) of segment 1 are locked: without premium, a tap there opens
        // the unlock prompt and no selection is reported.
        if (this.selectedIndex > segment.endIndex - 7 * 10 && this.selectedIndex <= segment.endIndex) {
            if (this.unlockTracker.isPremium())
                notifyUnlock = false;
            else {
                notifyUnlock = true;
                this.unlocked = this.unlockTracker.isPremium();
                this.unlockTracker.show();
            }

            if (notifyUnlock)
                return;
        }

        if (this.selectionListener != null) {
            Rect keepRect = new Rect();
            this.getVisibleRectWithOffset(this.visibleRect);
            this.getGlobalVisibleRect(this.globalRect);
            // keepRect is the tapped cell in screen coordinates. highlightRect is in content
            // coordinates, so the visible top is subtracted and the view's global top is added: a
            // highlight top of 1300, visible top 1200 and global top 150 give 250.
            int left = this.visibleRect.left + this.highlightRect.left + this.globalRect.left;
            int top = this.highlightRect.top - this.visibleRect.top + this.globalRect.top;
            keepRect.set(left, top, left + this.cellSize, top + this.cellSize);
            EmojiGridCallback callback = this.selectionListener;
            String selectedText = (String) this.items.get(this.selectedIndex);
            int selectedIndex = this.selectedIndex;
            // The flag passed on is true for any cell after segment 1.
            notifyUnlock = this.selectedIndex <= ((ScrollRange) this.segments.get(1)).endIndex ? false : true;
            callback.onEmojiSelected(keepRect, selectedText, notifyUnlock);
            this.requestLayout();
        }
    }

    public final void scrollByOffset(int listBy) {
        Log.d("FastGridView", "contact scrollListBy =" + listBy);
        this.scrollView.scrollBy(0, listBy);
    }

    public final int getScrollOffset() {
        return this.scrollView.getScrollY();
    }

    public final ObservableScrollView getScrollView() {
        return this.scrollView;
    }

    public final int getCurrentRow() {
        if (this.currentSegment == null) {
            return this.currentRow;
        }

        int visibleRows = this.visibleRowCount();
        ScrollRange segment = this.currentSegment;
        // The segment size is a multiple of 7, so this is its exact row count. currentRow is then
        // clamped so that a full screen still fits: 30 rows with 11 visible allow at most row 19.
        int segmentRows = (segment.endIndex - segment.startIndex + 7) / 7;
        return this.currentRow > segmentRows - visibleRows ? segmentRows - visibleRows : this.currentRow;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the handler's references and its looping message, so it stops posting after
        // detach, and ends the render thread.
        this.scrollHandler.scrollView = null;
        this.scrollHandler.removeMessages(0);
        this.scrollHandler.gridView = null;
        this.renderThread.quit();
        if (this.unlockTracker != null) {
            this.unlockTracker.release();
            this.unlockTracker = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("FastGridView", "draw begin");
        canvas.save();
        // Content y is drawn at y - scrollOffset, matching the view being scrollOffset shorter
        // than its content.
        canvas.translate(0, -this.scrollOffset);
        Rect sourceRect = this.visibleRect;
        this.getVisibleRectWithOffset(sourceRect);
        // When only part of the view is on screen, the source rect is still treated as viewHeight
        // tall, so enough rows are prepared.
        if (sourceRect.bottom - sourceRect.top < this.viewHeight) {
            sourceRect.bottom = sourceRect.top + this.viewHeight;
        }
        int clipBottom = sourceRect.bottom;
        int lastBottom = clipBottom - sourceRect.top;
        int extraRows = 20;
        // On the first frame, builds the ring of row bitmaps, sized to the visible height plus 20
        // spare rows: 600 px at 50 px per row gives 12 + 20 = 32 slots. contentTop starts the ring
        // 10 rows above the top.
        if (this.rowCaches == null) {
            this.scrollToSegmentRow();
            this.edgeEffectStart.setSize(this.getWidth(), lastBottom);
            this.edgeEffectEnd.setSize(this.getWidth(), lastBottom);
            this.viewWidth = this.getWidth();
            int width = this.viewWidth;
            int cacheCount = (int) (Math.ceil(lastBottom / (this.rowPadding + this.textHeight)) + extraRows);
            this.rowCaches = new RowCache[cacheCount];
            this.contentHeight = cacheCount * this.rowHeight;
            this.rowWidth = width;
            this.contentTop = 0 - this.rowHeight * 10;
            this.contentBottom = this.contentTop + this.contentHeight;
            int cacheIndex = 0;
            while (cacheIndex < cacheCount) {
                RowCache rowCache = new RowCache(this);
                this.rowCaches[cacheIndex] = rowCache;
                rowCache.bitmap = Bitmap.createBitmap(this.rowWidth, this.rowHeight, Bitmap.Config.ARGB_8888);
                rowCache.canvas = new Canvas(rowCache.bitmap);
                ++cacheIndex;
            }

            // The render handler gets the items list itself, so cells changed here are what it
            // renders next.
            this.renderHandler.emojiList = this.items;
            this.renderHandler.textBaseline = this.textBaseline;
            this.renderHandler.gridView = this;
            this.renderHandler.viewWidth = this.viewWidth;
        }

        // calculate current row
        if (!this.firstDraw)
            this.updateCurrentSegment(sourceRect);
        // Float.MIN_VALUE means no highlight; the rect is drawn before the rows, so it shows
        // beneath the transparent row bitmaps.
        if (this.highlightX != Float.MIN_VALUE)
            canvas.drawRect(this.highlightRect, this.highlightPaint);

        int scrollY = sourceRect.top;
        float unlockTop = Float.MAX_VALUE;
        float unlockBottom = Float.MIN_VALUE;
        int totalStartId;
        int drawStartId;
        float drawStartHeight;
        // For scrollY >= 0, with r = scrollY / rowHeight and N slots, the loop below handles rows
        // r - 10 to r + N - 11, each drawn at y = row * rowHeight, and each row always lands in
        // slot (row + 10) % N, so it keeps its bitmap while scrolling. E.g. scrollY 120, rowHeight
        // 50 and N 32 give r = 2, rows -8 to 23, and row 5 in slot 15.
        if (scrollY >= 0) {
            drawStartId = scrollY / this.rowHeight % this.rowCaches.length;
            totalStartId = (this.contentHeight + scrollY) / this.rowHeight;
            drawStartHeight = this.contentTop + scrollY / this.rowHeight * this.rowHeight;
        }
        else {
            // Used when the visible top is above content y 0.
            drawStartId = -(scrollY / this.rowHeight) % this.rowCaches.length;
            drawStartHeight = this.contentTop + -(scrollY / this.rowHeight) * this.rowHeight;
            drawStartId = this.rowCaches.length - drawStartId;
            totalStartId = (int) (Math.ceil((this.contentBottom + scrollY) / ((float) this.rowHeight)) + 10);
        }

        Log.d("", "totalStartId=" + totalStartId + ", scrollY=" + scrollY + ", startId=" + drawStartId + ", y=" + drawStartHeight + "newId=" + (totalStartId - this.rowCaches.length + 0 - 10));
        int drawStartIndex = 0;
        while (drawStartIndex < this.rowCaches.length) {
            int newId = totalStartId - this.rowCaches.length + drawStartIndex - 10;
            int drawIndex = (drawStartId + drawStartIndex) % this.rowCaches.length;
            RowCache bc = this.rowCaches[drawIndex];
            drawStartHeight += this.rowHeight;
            // A slot whose drawing flag is set is left alone for this frame.
            if (bc.drawing) {
                Log.d("", "locking requestingId=" + bc.requestingId);
            }
            else if (newId >= 0 && newId * 7 <= this.items.size() - 1) {
                // A slot's ids are read and changed only while holding the slot's own lock.
                synchronized (bc) {
                    // globalRect is reused here as the row's rectangle in content coordinates;
                    // notifySelection refills it before using it.
                    this.globalRect.set(0, (int) (drawStartHeight - this.rowHeight), this.rowWidth, (int) drawStartHeight);

                    boolean rowVisible = Rect.intersects(this.visibleRect, this.globalRect);

                    // remove old request message
                    if (bc.requestingId != Integer.MIN_VALUE && bc.requestingId != newId) {
                        String tag = bc.rowId + "_" + bc.requestingId;
                        bc.requestingId = Integer.MIN_VALUE;
                        this.renderHandler.removeMessages(tag.hashCode());
                        Log.d("FastGridView", "removeMessages=" + tag);
                    }

                    if (bc.rowId != newId && bc.requestingId != newId) {
                        // Visible rows right after a jump are rendered here so they show in this
                        // frame; other rows go to the render thread as a message carrying the slot
                        // and the row. Neither happens on the first frame.
                        if (this.forceDraw && rowVisible) {
                            drawRow(this.viewWidth, this.textBaseline, this.items, newId, bc);
                            Log.d("FastGridView", "mForedrawImmediately=" + this.forceDraw);
                        }
                        else if (!this.firstDraw) {
                            bc.requestingId = newId;
                            String tag = bc.rowId + "_" + bc.requestingId;
                            Message msg = this.renderHandler.obtainMessage(tag.hashCode());
                            msg.obj = bc;
                            msg.arg1 = newId;
                            this.renderHandler.sendMessage(msg);
                        }
                    }

                    // A slot with a pending request is not blitted, so its previous row never
                    // appears at the new position.
                    if (bc.requestingId == Integer.MIN_VALUE && rowVisible) {
                        // Rows after segment 1 are dimmed with the half-alpha overlay unless
                        // premiumEnabled is set.
                        Paint mask = LicenseConfig.premiumEnabled || newId <= ((ScrollRange) this.segments.get(1)).endIndex / 7 ? null : this.overlayPaint;
                        float height = drawStartHeight - this.rowHeight;
                        canvas.drawBitmap(bc.bitmap, 0, height, mask);
                        ScrollRange mCurSegment1 = (ScrollRange) this.segments.get(1);

                        // The visible rows from endIndex / 7 - 9 to endIndex / 7 - 1 of segment 1
                        // (90 to 98 when endIndex is 699) widen the unlock panel's top and bottom.
                        if (newId >= mCurSegment1.endIndex / 7 - 9 && newId <= mCurSegment1.endIndex / 7 - 1) {
                            if (unlockTop > height)
                                unlockTop = height;

                            if (unlockBottom < this.rowHeight + height)
                                unlockBottom = this.rowHeight + height;
                        }
                    }
                    else {
                        Log.d("FastGridView", "not draw bc.rowId=" + bc.rowId + ", bIntersects=" + rowVisible + ", bc.requestingId=" + bc.requestingId);
                    }
                }
            }

            ++drawStartIndex;
        }

        // The panel is shown while not premium, or during the collapse animation, and only if at
        // least one panel row was drawn.
        if ((this.unlockTracker != null && !this.unlockTracker.isPremium() || this.showingUnlock)
                && unlockBottom >= unlockTop && unlockTop != Float.MAX_VALUE && unlockBottom != Float.MIN_VALUE) {
            canvas.save();
            if (unlockTop < sourceRect.top) {
                unlockTop = sourceRect.top;
            }
            if (unlockBottom > sourceRect.bottom) {
                unlockBottom = sourceRect.bottom;
            }
            float panelHeight = unlockBottom - unlockTop;
            float iconHeight = this.unlockIcon.getBitmap().getHeight();
            // A panel shorter than the icon at the top or bottom edge is stretched past that edge
            // to the icon's height, so the icon stays centred on the panel.
            if (panelHeight < iconHeight) {
                if (unlockBottom - iconHeight < sourceRect.top) {
                    unlockTop = unlockBottom - iconHeight;
                }
                else if (unlockTop + iconHeight > sourceRect.bottom) {
                    unlockBottom = unlockTop + iconHeight;
                }
            }

            float panelCenterY = (unlockBottom - unlockTop) / 2 + unlockTop;
            if (this.showingUnlock) {
                // unlockScale runs from 1 to 0, collapsing the panel vertically about its centre.
                canvas.scale(1.0f, this.unlockScale, (float)(sourceRect.width() / 2), panelCenterY);
            }
            // A translucent black backdrop, then white text centred horizontally and the icon to
            // its left with a gap of 0.3 icon widths.
            this.unlockPaint.setColor(0x66000000);
            canvas.drawRect(new RectF(0.0f, unlockTop, (float) sourceRect.right, unlockBottom), this.unlockPaint);
            this.unlockPaint.setColor(Color.WHITE);
            float textLeft = sourceRect.width() / 2 - this.unlockTextWidth / 2;
            // The baseline is the centre minus half the text height plus the distance from top to
            // baseline, which centres the text box vertically.
            canvas.drawText(this.unlockText, textLeft, panelCenterY - this.unlockTextHeight / 2 + this.unlockTextOffset, this.unlockPaint);
            canvas.drawBitmap(this.unlockIcon.getBitmap(), textLeft - this.unlockIcon.getBitmap().getWidth() * 1.3F, panelCenterY - iconHeight / 2, this.unlockPaint);
            canvas.restore();
        }
        // forceDraw lasts for one frame only.
        if (this.forceDraw)
            this.forceDraw = false;
        if (this.firstDraw)
            this.firstDraw = false;
        Log.d("FastGridView", "draw end");
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.initialized) {
            // Once initialized, the view is scrollOffset shorter than its content, which cuts off
            // the leading blank rows. A pending scroll is applied after measuring and the sentinel
            // is then restored.
            this.setMeasuredDimension(this.getWidth(), this.totalHeight - this.scrollOffset);
            if (this.pendingScrollY != Integer.MIN_VALUE) {
                this.scrollView.scrollTo(0, this.pendingScrollY);
                this.pendingScrollY = Integer.MIN_VALUE;
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps y to the range 0 to totalHeight - height: 2000 px of content in a 600 px view
        // allows 0 to 1400.
        if (y < 0) {
            y = 0;
        }
        else if (y > this.maxScrollY()) {
            y = (int) this.maxScrollY();
        }
        super.scrollTo(x, y);
    }

    /**
     * Setter for the animator's showUnlockAnimateProgress property; each new value triggers a
     * redraw.
     */
    void setShowUnlockAnimateProgress(float progress) {
        this.unlockScale = progress;
        this.invalidate();
    }
}
