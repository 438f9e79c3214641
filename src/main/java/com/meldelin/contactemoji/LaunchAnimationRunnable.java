/*
 * Starts the launch overlay. It fades overlayView in, loops a short frame sequence on each of the
 * five message ImageViews, then enables startButton. GameTouchListener ignores touches until that
 * button is enabled.
 */
package com.meldelin.contactemoji;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

final class LaunchAnimationRunnable implements Runnable{
    final LaunchFragment fragment;
    LaunchAnimationRunnable(LaunchFragment fragment){
        this.fragment = fragment;
    }
    public final void run(){
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(fragment.overlayView, "alpha",
                new float[]{0, 1});
        fadeIn.start();

        // Walks ids numerically from message1 to message5, so it relies on those generated ids
        // being consecutive and in that order.
        for(int viewId = R.id.message1; viewId <= R.id.message5; ++viewId){
            ImageView cloud = (ImageView) fragment.overlayView.findViewById(viewId);
            int resId = 0;
            int frames = 4;
            switch(viewId){
                case R.id.message1:
                    resId = R.drawable.message_frame_06;
                    break;
                case R.id.message2:
                    resId = R.drawable.message_frame_04;
                    frames = 2;
                    break;
                case R.id.message3:
                    resId = R.drawable.message_frame_10;
                    break;
                case R.id.message4:
                    resId = R.drawable.message_frame_14;
                    break;
                case R.id.message5:
                    resId = R.drawable.message_frame_00;
                    break;
            }
            // Steps imageResource from resId to resId+frames, so each sequence relies on its frame
            // drawables having consecutive ids. At 120 ms a frame, four frames take 480 ms and
            // message2's two frames take 240 ms.
            ObjectAnimator anim = ObjectAnimator.ofInt(cloud, "imageResource", new int[]{
                    resId, resId + frames
            });
            anim.setDuration(120 * frames);
            // Repeats forever, and no reference is kept here that could stop it.
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.start();
        }//end of for loop
        fragment.startButton.setEnabled(true);
    }
}
