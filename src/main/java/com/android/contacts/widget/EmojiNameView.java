/*
 * Holds the contact's name and the picked emoji as two separate strings, and rebuilds the
 * displayed text from both whenever either changes: setName replaces the name, show appends emoji,
 * and clear empties them. getEmoji hands back only the emoji part, so the transparent name never
 * reaches what callers read.
 */
package com.android.contacts.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the emoji picked for a contact after its name. It lies over the name's TextView with the
 * same text size and left edge, and holds the name too, drawn transparent, so that the emoji land
 * right after the visible name.
 */
public class EmojiNameView extends TextView {
    /**
     * Starts empty so that update has a name to span before setName runs.
     */
    private String name = "";
    private final StringBuilder emoji = new StringBuilder();

    public EmojiNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void setName(String name) {
        this.name = name;
        update();
    }

    /**
     * Appends the emoji; when animated, the text slides in from the picked emoji's screen
     * position.
     */
    public final void show(Rect from, String emoji, boolean animate) {
        this.emoji.append(emoji);
        update();
        if (animate) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Example: a rect centred at x 300, with this view at x 100 and 200 px wide, gives
            // translationX 300 - 100 - 100 = 100, which the animation below brings back to 0.
            setTranslationX(from.centerX() - location[0] - getWidth() / 2);
            setTranslationY(from.centerY() - location[1] - getHeight() / 2);
            animate().translationX(0).translationY(0).start();
        }
    }

    public final void clear() {
        this.emoji.setLength(0);
        update();
    }

    /**
     * The emoji text shown, without the name.
     */
    public final String getEmoji() {
        return this.emoji.toString();
    }

    private void update() {
        SpannableStringBuilder text = new SpannableStringBuilder(this.name);
        // The span covers only the name's length, so the emoji appended next stay visible.
        text.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, text.length(), 0);
        setText(text.append(this.emoji));
    }
}
