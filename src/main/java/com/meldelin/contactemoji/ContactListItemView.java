/*
 * List row that paints a drawable behind its children while activated and reports a narrowed
 * selection area to the list. onLayout computes both the selection rectangle and the drawable's
 * bounds, so adjustListItemSelectionBounds and dispatchDraw depend on a layout having happened.
 */
package com.meldelin.contactemoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A contact list item that draws a background drawable while activated and
 * adjusts the list selection bounds to its own inset area.
 */
public class ContactListItemView extends LinearLayout
        implements AbsListView.SelectionBoundsAdjuster {
    /**
     * Kept in parent coordinates, since onLayout adds the view's left edge; its top is always 0.
     */
    private Rect selectionBounds = new Rect();
    /**
     * Added to the left padding only; the right edge uses the right padding alone.
     */
    private int selectionInset;
    private Drawable activatedBackground;
    private boolean activatedBackgroundEnabled = true;
    private boolean adjustSelectionEnabled = true;

    public ContactListItemView(Context context) {
        super(context);
        initSelector();
    }

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelector();
    }

    public ContactListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelector();
    }

    private void initSelector() {
        this.selectionInset = getResources().getDimensionPixelOffset(R.dimen.list_item_selection_vertical_margin);
        this.activatedBackground = getResources().getDrawable(R.drawable.ic_contacts);
        if (this.activatedBackground != null) {
            // Registering the view as callback lets the drawable request redraws, and
            // verifyDrawable recognizes it so the view accepts them.
            this.activatedBackground.setCallback(this);
        }
    }

    /**
     * Keeps the list's top, adds selectionBounds.top, sets the row height and takes left and right
     * from selectionBounds; nothing changes while adjustSelectionEnabled is false.
     */
    public void adjustListItemSelectionBounds(Rect bounds) {
        if (this.adjustSelectionEnabled) {
            bounds.top += this.selectionBounds.top;
            bounds.bottom = bounds.top + this.selectionBounds.height();
            bounds.left = this.selectionBounds.left;
            bounds.right = this.selectionBounds.right;
        }
    }

    public void dispatchDraw(Canvas canvas) {
        // Drawn before super.dispatchDraw so the children paint on top of it.
        if (this.activatedBackgroundEnabled && isActivated()) {
            this.activatedBackground.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.activatedBackgroundEnabled) {
            // Forwarding the view's state lets the drawable follow states such as activated or
            // pressed, if it reacts to them.
            this.activatedBackground.setState(getDrawableState());
        }
    }

    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.activatedBackgroundEnabled) {
            this.activatedBackground.jumpToCurrentState();
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int leftBound = getPaddingLeft();
        int rightBound = getPaddingRight();
        // For example, left 0, right 1080, padding 16 on each side and an inset of 8 give a
        // selection span of 24 to 1064 and the same drawable bounds.
        leftBound += this.selectionInset;
        this.selectionBounds.set(left + leftBound, 0, left + (right - left - rightBound), bottom - top);
        // dispatchDraw draws it in the item's own coordinates, so the same area without left.
        this.activatedBackground.setBounds(leftBound, 0, right - left - rightBound, bottom - top);
    }

    protected boolean verifyDrawable(Drawable who) {
        return who == this.activatedBackground || super.verifyDrawable(who);
    }
}
