/*
 * Receives picked emoji and delete requests. Returning true from onEmojiPicked makes the panel
 * record the emoji as recent.
 */
package com.selvirel.gridemoji.bmview;

import android.graphics.Rect;

public interface EmojiSelectionListener {
    boolean onEmojiPicked(String emoji, Rect position, boolean recommend);

    void onDelete(int count);
}
