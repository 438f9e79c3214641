/*
 * A View that keeps an ordered list of items and draws them with one shared paint, invalidating
 * itself again after each frame while any item is visible.
 */
package com.selvirel.gridemoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws its visible items in the order they were added.
 */
public class GameView extends View {
    /**
     * The same Paint is passed to every item's draw and is exposed through getPaint, so a change
     * made there affects every item drawn afterwards.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Items are only ever appended, and later ones draw over earlier ones.
     */
    private final ArrayList<BaseItem> items = new ArrayList<BaseItem>();

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setTransparent(boolean transparent) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void addItem(BaseItem item) {
        this.items.add(item);
    }

    /**
     * The "x"/"y" animators only change the items, so while any item is shown the view asks for
     * the next frame itself.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean shown = false;
        for (BaseItem item : this.items) {
            if (item.isVisible()) {
                item.draw(canvas, this.paint);
                shown = true;
            }
        }
        if (shown) {
            // Once every item is hidden this loop stops, and only an invalidate from outside draws
            // the view again.
            invalidate();
        }
    }
}
