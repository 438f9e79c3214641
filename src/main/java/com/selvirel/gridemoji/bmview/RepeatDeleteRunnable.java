package com.selvirel.gridemoji.bmview;

import android.widget.ImageButton;

/**
 * Deletes one unit, then reposts itself every 200 ms while panel.deletePressed stays true. With no
 * listener it stops.
 */
final class RepeatDeleteRunnable implements Runnable {
    final EmojiPanelController panel;
    final ImageButton button;

    RepeatDeleteRunnable(EmojiPanelController panel, ImageButton button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public final void run() {
        if (panel.listener != null) {
            panel.listener.onDelete(1);
            if (panel.deletePressed) {
                button.postDelayed(this, 200L);
            }
        }
    }
}
