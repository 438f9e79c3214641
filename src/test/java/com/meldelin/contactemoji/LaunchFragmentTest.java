/*
 * Covers the intro screen (LaunchFragment) and the drawing pieces it is built from. The
 * Choreographer is paused, so frames advance only through `idle`, which steps the clock 16 ms at a
 * time. `TextCanvas` counts drawText calls so a test can tell how many text items a GameView
 * painted. The tests check that the intro plays only on first launch and survives recreation. They
 * also check that touching replays it only after the start button is enabled, and that it can be
 * reopened with a skip button that back also leaves. Further tests cover visibility and
 * self-invalidation in GameView, centering of TextItem's x, and contiguous frame drawables and
 * message ids.
 */
package com.meldelin.contactemoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.selvirel.gridemoji.GameView;
import com.selvirel.gridemoji.PrefUtils;
import com.selvirel.gridemoji.TextItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchFragmentTest {

    /** Records the texts drawn on it and where. */
    static class TextCanvas extends Canvas {
        final ArrayList<String> texts = new ArrayList<>();
        float lastX;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.texts.add(text);
            this.lastX = x;
        }
    }

    @Before
    public void setUp() {
        TestContacts.install();
        // Frames then come only as idle() advances the clock.
        ShadowChoreographer.setPaused(true);
    }

    /** Advances the clock frame by frame (one frame runs per idleFor while paused). */
    static void idle(long ms) {
        // Each step is one 16 ms frame; for example, idle(500) runs 32 steps (t = 0, 16, …, 496),
        // which is 512 ms.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    static int drawnItems(View launch) {
        TextCanvas canvas = new TextCanvas();
        launch.findViewById(R.id.gameview).draw(canvas);
        return canvas.texts.size();
    }

    static void touch(View view, int action) {
        // A single event at (10, 10) with down time and event time 0; only the action differs
        // between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void introPlaysOnceThenAboutShowsItWithSkip() {
        // Turning the device during the intro restores its fragment, then shows the list.
        Bundle saved = new Bundle();
        // Saves the state of a freshly set-up activity and restores it into a new one; the
        // restored activity must end on the list.
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(saved);
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class).setup(saved).get()) instanceof ContactsListFragment);
        PrefUtils.putBooleanPref(RuntimeEnvironment.getApplication(), "KEY_FIRST_LAUNCH", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View launch = ((LaunchFragment) shown(activity)).getView();
        Button start = launch.findViewById(R.id.start_button);
        touch(launch, MotionEvent.ACTION_DOWN);
        // Touching while the intro is still playing draws nothing and leaves the start button
        // disabled.
        assertEquals(0, drawnItems(launch));
        assertFalse(start.isEnabled());

        // After 7200 ms in total the intro has finished and the start button is enabled.
        idle(1500 + 5600 + 100);
        assertTrue(start.isEnabled());
        touch(launch, MotionEvent.ACTION_DOWN);
        idle(500);
        // Holding a touch for 500 ms brings up seven drawn text items; releasing it and waiting
        // 500 ms clears them all.
        assertEquals(7, drawnItems(launch));
        touch(launch, MotionEvent.ACTION_UP);
        idle(500);
        assertEquals(0, drawnItems(launch));

        start.performClick();
        idle(100);
        assertTrue(shown(activity) instanceof ContactsListFragment);

        // With the intro already done, a new activity goes straight to the list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof ContactsListFragment);
        // Reopening the intro on request labels the start button with the skip string, and back
        // leaves it for the list.
        activity.showLaunchFragment(true);
        idle(100);
        Button skip = shown(activity).getView().findViewById(R.id.start_button);
        assertEquals(activity.getString(R.string.skip_btn), skip.getText().toString());
        activity.onBackPressed();
        idle(100);
        assertTrue(shown(activity) instanceof ContactsListFragment);
    }

    @Test
    public void gameViewDrawsVisibleItemsAndRedrawsWhileAnyIsShown() {
        // A GameView paints only visible items and invalidates itself while any of them is
        // visible. Once none is visible it neither paints nor invalidates, so redrawing stops.
        GameView view = new GameView(RuntimeEnvironment.getApplication(), null);
        TextItem shownItem = new TextItem();
        TextItem hiddenItem = new TextItem();
        shownItem.setText("A");
        hiddenItem.setText("B");
        hiddenItem.setVisible(false);
        view.addItem(shownItem);
        view.addItem(hiddenItem);
        TextCanvas canvas = new TextCanvas();
        view.draw(canvas);
        assertEquals("[A]", canvas.texts.toString());
        assertTrue(shadowOf(view).wasInvalidated());

        shownItem.setVisible(false);
        shadowOf(view).clearWasInvalidated();
        view.draw(canvas);
        assertEquals(1, canvas.texts.size());
        assertFalse(shadowOf(view).wasInvalidated());
    }

    @Test
    public void xAnimatorMovesWhereTheItemIsDrawn() {
        TextItem item = new TextItem();
        item.setFontSize(40);
        item.setText("W");
        item.setPos(0, 0);
        // Setting the fraction to 1 applies the animator's end value right away, moving x to 50
        // without running frames.
        ObjectAnimator.ofFloat(item, "x", 0, 50).setCurrentFraction(1);
        TextCanvas canvas = new TextCanvas();
        item.draw(canvas, new Paint());
        // Text is drawn centered on x, so its left edge is 50 minus half the item's width.
        assertEquals(50 - item.getWidth() / 2, canvas.lastX, 0.01f);
    }

    @Test
    public void everyFrameTheAnimationsStepThroughIsADrawable() {
        Context context = RuntimeEnvironment.getApplication();
        // Walks every resource id from message_frame_00 up to facebook, then jumps to
        // launch_frame_000 and goes on to launch_frame_112. This relies on the ids in each run
        // being consecutive.
        for (int id = R.drawable.message_frame_00; id <= R.drawable.launch_frame_112;
                id = id == R.drawable.facebook ? R.drawable.launch_frame_000 : id + 1) {
            assertNotNull(context.getDrawable(id));
        }
        // The five message view ids must also be consecutive, so that message1 + 4 is message5.
        assertEquals(R.id.message1 + 4, R.id.message5);
    }
}
