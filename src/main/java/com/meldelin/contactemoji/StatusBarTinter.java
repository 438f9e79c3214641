/*
 * Colours the status bar of one activity according to API level. From Lollipop on, the window's
 * own status bar colour is set and read. On KitKat a coloured View as tall as the system
 * status_bar_height dimen is added once to the content view and recoloured on later calls. Below
 * KitKat only the stored value changes. release should come last, since both getColor on Lollipop
 * and setColor use the activity.
 */
package com.meldelin.contactemoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selvirel.commonlib.StatusBarUtils;

public final class StatusBarTinter {
    private View statusBarView;
    private Activity activity;
    private int color = 0;

    public StatusBarTinter(Activity activity){
        this.activity = activity;
    }

    public final void release(){
        activity = null;
        statusBarView = null;
    }

    /**
     * From Lollipop on, the window is read, so a colour set by other code also shows up. Earlier
     * versions return the last value given to setColor, or 0 before any call.
     */
    public final int getColor(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            final Window window = activity.getWindow();
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? 0 : window.getStatusBarColor();
        }else{
            return color;
        }
    }

    public final void setColor(int color){
        // The value is stored first on every API level, so getColor on older versions returns it
        // even when no view could be created.
        this.color = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // White is never applied from Lollipop on, and the window keeps its current colour.
            if(color != Color.WHITE){
                StatusBarUtils.setStatusBarColor(activity.getWindow(), color);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The view is created once and then only recoloured. For example, a 72 px
            // status_bar_height gives a full-width 72 px view appended as the last child of the
            // content view.
            if(statusBarView == null){
                ViewGroup localViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                Context context = activity;
                int realStatusBarHeight = 0;
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                        "android");
                if (resourceId > 0) {
                    realStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                // With no usable height nothing is added, and because statusBarView stays null a
                // later call tries again.
                if(realStatusBarHeight == 0){
                    return;
                }
                statusBarView = new View(activity);
                ViewGroup.LayoutParams localLayoutParams
                        = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        realStatusBarHeight);

                localViewGroup.addView(statusBarView, localLayoutParams);
            }
            if(statusBarView != null){
                statusBarView.setBackgroundColor(color);
            }
        }
    }
}
