/*
 * Sets the status bar colour; the flag is added first because the colour is only drawn when the
 * window draws the system bar backgrounds.
 */
package com.selvirel.commonlib;

import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {
    /**
     * Lollipop and later only: the window draws the status bar background itself, in that colour.
     */
    public static void setStatusBarColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
