/*
 * Forwards grid events to the panel. A page change selects that page without saving the old page's
 * scroll row. A chosen emoji goes to the panel's listener and is recorded as recent only when the
 * listener returns true.
 */
package com.selvirel.gridemoji.bmview;

import android.graphics.Rect;

final class PanelGridListener implements EmojiGridCallback {
    final EmojiPanelController panel;

    PanelGridListener(EmojiPanelController panel) {
        this.panel = panel;
    }

    @Override
    public final void onPageSelected(int page) {
        this.panel.selectPage(page, false);
    }

    @Override
    public final void onEmojiSelected(Rect position, String emoji, boolean recommend) {
        if (this.panel.listener != null && this.panel.listener.onEmojiPicked(emoji, position, recommend)) {
            this.panel.recordRecent(emoji);
        }
    }
}
