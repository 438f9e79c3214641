/*
 * Grid callback for a chosen emoji with its cell rectangle, and for a page change.
 */
package com.selvirel.gridemoji.bmview;

import android.graphics.Rect;

public interface EmojiGridCallback {
    void onEmojiSelected(Rect position, String emoji, boolean recommend);

    void onPageSelected(int page);
}
