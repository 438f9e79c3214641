/*
 * Carries the changeable geometry of one drawable item and its own copy of a paint. setPos,
 * setX/setY and the animators all write the same anchor fields, so whichever writes last wins.
 */
package com.selvirel.gridemoji;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One item that GameView draws. centerX/centerY is its anchor, which the "x" and "y" animators
 * move; alignX/alignY place the width × height box around it (0.5 centres it).
 */
public class BaseItem {
    /**
     * Each item owns its Paint, and applyPaint copies the given paint's settings into it, so later
     * changes to the source paint do not reach the item.
     */
    protected final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float width;
    protected float height;
    /**
     * No code here reads rotation or scale; they keep their identity values, 0 and 1.0, until set.
     */
    protected float rotation = 0.0f;
    protected float scale = 1.0f;
    protected float centerX;
    protected float centerY;
    protected float alignX = 0.5f;
    protected float alignY = 0.5f;
    /**
     * Starts true. GameView skips hidden items, and when none is visible the view stops redrawing
     * itself.
     */
    private boolean visible = true;

    public void applyPaint(Paint paint) {
        this.itemPaint.set(paint);
    }

    // The base has nothing of its own to draw; subclasses draw their content after calling it.
    public void draw(Canvas canvas, Paint paint) {
    }

    public final void setPos(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    // Public getters and setters, so ObjectAnimator can drive "x" and "y".
    public final float getX() {
        return this.centerX;
    }

    public final void setX(float x) {
        this.centerX = x;
    }

    public final float getY() {
        return this.centerY;
    }

    public final void setY(float y) {
        this.centerY = y;
    }
}
