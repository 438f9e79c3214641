/*
 * Launch screen that clears the first-launch flag, switches the activity's chrome through
 * setLaunchUi, and fades in a start button and then an instruction text. It builds a GameView
 * holding seven hidden text items and hands them to a touch listener on the root view, together
 * with empty rectangles, animator slots and an end listener. schedule() posts a follow-up runnable
 * 5.6 s later on the launch image, so onCreateView must have run first.
 */
package com.meldelin.contactemoji;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.selvirel.gridemoji.GameView;
import com.selvirel.gridemoji.PrefUtils;
import com.selvirel.gridemoji.TextItem;
import com.selvirel.gridemoji.bmview.EmojiPanelController;

public class LaunchFragment extends android.support.v4.app.Fragment {

    /**
     * When true, the start button is labeled as a skip button and the activity is asked for the
     * toolbar layout instead of fullscreen.
     */
    boolean allowSkip;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Clearing the flag here means MainActivity.onCreate opens the contacts list on the next
        // start.
        if (PrefUtils.getBooleanPref(getActivity(), "KEY_FIRST_LAUNCH", Boolean.valueOf(true))) {
            PrefUtils.putBooleanPref(getActivity(), "KEY_FIRST_LAUNCH", false);
        }
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setLaunchUi(allowSkip);
        View inflate = inflater.inflate(R.layout.launch, container, false);
        //设置跳过按钮
        this.startButton = (Button) inflate.findViewById(R.id.start_button);
        if (allowSkip)
            this.startButton.setText(R.string.skip_btn);
        // The button starts disabled and invisible; the 1 s alpha animation only makes it visible
        // and does not enable it.
        this.startButton.setEnabled(false);
        this.startButton.setAlpha(0);
        this.startButton.setOnClickListener(new LaunchClickListener(this));
        //实现按钮的动画效果，透明到不透明
        ObjectAnimator btnAnimator = ObjectAnimator.ofFloat(startButton, "alpha", new float[]{0.0f, 1.0f});
        btnAnimator.setDuration(1000);
        btnAnimator.start();

        //中间文本按钮的透明度动画
        View text = inflate.findViewById(R.id.launch_instruction_text);
        text.setAlpha(0.0f);
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(text, "alpha", new float[]{0.0f, 1.0f});
        // The text waits 1000 ms, the length of the button fade, so it appears after the button.
        textAnimator.setStartDelay(1000);
        textAnimator.setDuration(500);
        textAnimator.start();

        textAnimator.addListener(new LaunchAnimatorListener(this));

        //获取图片 以及设置其为透明效果
        this.launchImage = (ImageView) inflate.findViewById(R.id.launch_image);
        this.overlayView = inflate.findViewById(R.id.launch_overlay);
        this.overlayView.setAlpha(0.0f);
        EmojiPanelController.initPages(getActivity());

        //获取到自定义view
        GameView gameView = (GameView) inflate.findViewById(R.id.gameview);
        gameView.setTransparent(true);
        //7个表情 TextItem
        TextItem[] textItems = new TextItem[7];
        float f = inflate.getResources().getDimension(R.dimen.gridcell_font_size);
        //设置画笔的颜色为黑色
        gameView.getPaint().setColor(android.graphics.Color.BLACK);
        // Each item gets the same font size and single-character text, and starts hidden.
        for (int i = 0; i < 7; i++) {
            TextItem textItem = new TextItem();
            textItems[i] = textItem;
            gameView.addItem(textItem);
            textItem.setFontSize(f);
            textItem.setText("\uD83D\uDE08");
            textItem.setVisible(false);
        }

        HideOnAnimationEndListener listener = new HideOnAnimationEndListener(this);
        //获取后背边界 滚动位移
        Rect launchImageBounds = new Rect();
        // Both rectangles start empty and are shared with the touch listener.
        Rect gameViewRect = new Rect();
        // Seven slots per axis, matching the seven text items.
        ObjectAnimator[] xAnimators = new ObjectAnimator[7];
        ObjectAnimator[] yAnimators = new ObjectAnimator[7];
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        //fragment的触摸事件，非常重要
        inflate.setOnTouchListener(new GameTouchListener(this, launchImageBounds, gameView, gameViewRect, textItems, xAnimators, yAnimators, interpolator, listener));
        return inflate;
    }

    ImageView launchImage;

    View overlayView;

    boolean started;

    Button startButton;

    public LaunchFragment(boolean skip) {
        this.started = false;
        this.allowSkip = skip;
    }

    /**
     * For the framework, which restores the fragment through this constructor.
     */
    public LaunchFragment() {
        // Restored fragments therefore always get allowSkip false.
        this(false);
    }

    final void schedule() {
        // launchImage is set in onCreateView, so calling this earlier throws a
        // NullPointerException.
        this.launchImage.postDelayed(new LaunchAnimationRunnable(this), 5600);
    }

}
