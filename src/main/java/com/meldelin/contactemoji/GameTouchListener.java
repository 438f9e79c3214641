/*
 * Plays a press-and-release burst of seven emoji TextItems around launchImage inside gameView. On
 * ACTION_DOWN each slot gets a random emoji and moves outward from a spot around the image. On
 * ACTION_UP those animations are reversed, and listener is added to each x animator. The view and
 * animator arrays come from the caller and are written in place, so animators from one touch are
 * still there for the next. The two Rect fields are reused scratch space.
 */
package com.meldelin.contactemoji;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.selvirel.gridemoji.GameView;
import com.selvirel.gridemoji.TextItem;
import com.selvirel.gridemoji.bmview.EmojiPanelController;

import java.util.ArrayList;
import java.util.Random;

final class GameTouchListener implements View.OnTouchListener {
    final LaunchFragment fragment;
    final Rect launchImageBounds;
    final GameView gameView;
    final Rect gameBounds;
    final TextItem[] emojiViews;
    final ObjectAnimator[] xAnimators;
    final ObjectAnimator[] yAnimators;
    final Interpolator interpolator;
    final Animator.AnimatorListener listener;

    GameTouchListener(LaunchFragment fragment, Rect launchImageBounds,
                      GameView gameView, Rect gameBounds, TextItem[] emojiViews,
                      ObjectAnimator[] xAnimators, ObjectAnimator[] yAnimators,
                      Interpolator interpolator, Animator.AnimatorListener listener){
        this.fragment = fragment;
        this.launchImageBounds = launchImageBounds;
        this.gameView = gameView;
        this.gameBounds = gameBounds;
        this.emojiViews = emojiViews;
        this.xAnimators = xAnimators;
        this.yAnimators = yAnimators;
        this.interpolator = interpolator;
        this.listener = listener;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false here ignores the touch, and since ACTION_DOWN is then unhandled the rest
        // of that gesture does not arrive.
        if(!fragment.startButton.isEnabled()) return false;
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Both rects start in screen coordinates. Subtracting gameBounds' corner turns
                // launchImageBounds into gameView-local ones. For example, an image at left 300,
                // top 500 inside a game view at left 0, top 200 gets local left 300, top 300.
                fragment.launchImage.getGlobalVisibleRect(launchImageBounds);
                gameView.getGlobalVisibleRect(gameBounds);
                float parentLeft = gameBounds.left;
                float parentTop = gameBounds.top;
                launchImageBounds.top -= parentTop;
                launchImageBounds.bottom -= parentTop;
                launchImageBounds.left -= parentLeft;
                launchImageBounds.right -= parentLeft;

                // Slots are placed relative to the image's top-right corner. Slots 0-2 run down
                // the right edge, 3-5 run up the left edge and 6 sits just above it. Each
                // xStart/yStart shifts the start one emoji size toward the image, and the
                // animation later moves back outward. For example, with a local image 100-300
                // wide, 50-250 high and a 40x40 emoji, slot 1 starts at (260, 150) and moves right
                // by 40 times magnitude.
                float animRight = launchImageBounds.right;
                float animTop = launchImageBounds.top;
                float len = emojiViews[0].getWidth();
                float height = emojiViews[0].getHeight();
                float[] xOff = {0, 0, 0, -launchImageBounds.width(),-launchImageBounds.width(),
                        -launchImageBounds.width(), -launchImageBounds.width() * 0.4f};
                float[] yOff = {0, launchImageBounds.height()/2, launchImageBounds.height(),
                        launchImageBounds.height(), launchImageBounds.height()/2, 0, -0.3f*height};
                float[] xStart = {-len, -len, -len, len, len, len, len * 0.1f};
                float[] yStart = {height, 0, -height, -height, 0, height, height};

                int i;
                Random rand = new Random();
                TextItem view;
                float magnitude;
                int startDelay;
                ArrayList<ArrayList<String>> pages = EmojiPanelController.getPages();
                // Slots 0-6 are always used, so emojiViews and both animator arrays need at least
                // seven entries.
                for(i = 0; i <= 6; ++i){
                    view = emojiViews[i];
                    // nextInt(size-1)+1 picks pages 1 to size-1, so with 5 pages it picks 1-4 and
                    // never page 0. At least two pages and a non-empty page are needed, or the
                    // Random call throws.
                    ArrayList<String> page = pages.get(rand.nextInt(pages.size()-1) + 1);
                    view.setText(page.get(rand.nextInt(page.size())));
                    // Delay is 0-199 ms, magnitude is in [0.8, 1.3) and scales the travel, and the
                    // text scale is in [1.0, 1.3).
                    startDelay = rand.nextInt(200);
                    magnitude = 0.8f + rand.nextFloat() * 0.5f;
                    view.setScale(1.0f + rand.nextFloat() * 0.3f);
                    view.setPos(animRight + xOff[i] + xStart[i], animTop + yOff[i] + yStart[i]);
                    // Cancelling the previous animators first stops an unfinished burst or return
                    // from driving the same property as the new one.
                    if(xAnimators[i] != null){
                        xAnimators[i].cancel();
                    }
                    if(yAnimators[i] != null){
                        yAnimators[i].cancel();
                    }
                    // Animates the "x" property from the current x to x minus xStart times
                    // magnitude, which is away from the image.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(view, "x", new float[]{
                            view.getX(), view.getX() - xStart[i] * magnitude
                    });

                    anim.setInterpolator(interpolator);
                    anim.setStartDelay(startDelay);
                    anim.setDuration(200);
                    // The x and y animations share the same delay of up to 200 ms.
                    xAnimators[i] = anim;
                    anim.start();

                    anim = ObjectAnimator.ofFloat(view, "y", new float[]{
                            view.getY(), view.getY() - magnitude * yStart[i]
                    });
                    anim.setStartDelay(startDelay);
                    yAnimators[i] = anim;
                    anim.setInterpolator(interpolator);
                    anim.setDuration(200);
                    anim.start();
                    view.setVisible(true);
                }
                break;
            // Reversing plays each move back toward its start. Only the x animators get listener,
            // so the y animators never trigger its end callback.
            case MotionEvent.ACTION_UP:
                for(i = 0; i <= 6; ++i){
                    if(xAnimators[i] != null){
                        xAnimators[i].reverse();
                        xAnimators[i].addListener(listener);
                    }
                    if(yAnimators[i] != null){
                        yAnimators[i].reverse();
                    }
                }
                break;
        }
        // The emoji are drawn by gameView, so it is redrawn after each handled event to show new
        // text, positions and visibility.
        gameView.invalidate();
        return true;
    }
}
