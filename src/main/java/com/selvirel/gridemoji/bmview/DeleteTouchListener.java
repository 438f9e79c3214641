/*
 * Starts repeated deletion while the delete button is held. A press sets the panel's deletePressed
 * flag and schedules the repeat runnable after 150 ms; a release or cancel clears the flag.
 */
package com.selvirel.gridemoji.bmview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class DeleteTouchListener implements View.OnTouchListener {
    final EmojiPanelController panel;
    final ImageButton button;
    final Runnable repeatRunner;

    DeleteTouchListener(EmojiPanelController panel, ImageButton button, Runnable repeatRunner) {
        this.panel = panel;
        this.button = button;
        this.repeatRunner = repeatRunner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.panel.deletePressed = true;
                // The scheduled run is not removed on release, so a tap shorter than 150 ms still
                // deletes once. The runnable reposts itself only while deletePressed is still
                // true.
                this.button.postDelayed(repeatRunner, 150L);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.panel.deletePressed = false;
                break;
            }
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, so the button goes on receiving the stream up to
        // ACTION_UP or ACTION_CANCEL.
        return true;
    }
}
