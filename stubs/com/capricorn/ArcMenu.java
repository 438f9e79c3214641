// Stand-in for the capricorn ArcMenu library view: a hint image at the bottom centre with items
// that expand onto a half circle above it.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public class ArcMenu extends FrameLayout {

    /**
     * Told of each switch with the new state.
     */
    public interface ToggleListener {
        void onToggle(boolean expanded);
    }

    final ImageView hint;
    final ArrayList<View> items = new ArrayList<View>();
    boolean expanded;
    ToggleListener listener;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hint = new ImageView(context);
        addView(this.hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * The hint image the items spread from.
     */
    public ImageView getHintView() {
        return this.hint;
    }

    /**
     * Switches between expanded (items shown, faded in when animate) and collapsed (items gone).
     */
    public void switchState(boolean animate) {
        this.expanded = !this.expanded;
        for (View item : this.items) {
            item.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
            if (this.expanded && animate) {
                item.setAlpha(0.0f);
                item.animate().alpha(1.0f);
            }
        }
        if (this.listener != null) {
            this.listener.onToggle(this.expanded);
        }
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setToggleListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Adds an item; it shows only while the menu is expanded.
     */
    public void addItem(View item, View.OnClickListener clickListener) {
        item.setOnClickListener(clickListener);
        item.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
        this.items.add(item);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Items sit evenly on a half circle around the hint's centre, from left to right.
        int count = this.items.size();
        int centerX = (right - left) / 2;
        int centerY = this.hint.getTop() + this.hint.getHeight() / 2;
        for (int i = 0; i < count; ++i) {
            View item = this.items.get(i);
            int radius = centerX - item.getMeasuredWidth();
            double angle = Math.PI * (i + 0.5) / count;
            int x = centerX - (int) (radius * Math.cos(angle)) - item.getMeasuredWidth() / 2;
            int y = centerY - (int) (radius * Math.sin(angle)) - item.getMeasuredHeight() / 2;
            item.layout(x, y, x + item.getMeasuredWidth(), y + item.getMeasuredHeight());
        }
    }
}
