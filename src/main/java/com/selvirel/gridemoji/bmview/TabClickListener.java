/*
 * Selects the page whose index is stored as the tab button's tag. Because updatePosition is true,
 * the current page's scroll row is saved first.
 */
package com.selvirel.gridemoji.bmview;

import android.view.View;
import android.widget.ImageButton;

final class TabClickListener implements View.OnClickListener {
    final EmojiPanelController panel;
    final ImageButton button;

    TabClickListener(EmojiPanelController panel, ImageButton button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        this.panel.selectPage(((Integer) button.getTag()).intValue(), true);
    }
}
