/*
 * A property animator or a caller sets one scroll value through setScroll. Positive values take
 * height from the header, clamped between its minimum and maximum, and rescale the title and the
 * emoji view over it; negative values move the whole card down by translation. getScroll reads the
 * same value back from the header height and the translation. initialize must run before anything
 * else, because it takes the listener and finds the child views.
 */
package com.android.contacts.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.contactemoji.R;

/**
 * The contact card: a header (photo, name and the emoji after it) above, or in landscape beside,
 * the rest. The scroll value runs from 0, header at its maximum height, to getMaxScroll(), header
 * at its minimum; below 0 the whole card slides down off the bottom.
 */
public class MultiShrinkScroller extends LinearLayout {
    /**
     * Null until initialize runs; setScroll and scrollOffBottom check it before each call.
     */
    ScrollerListener listener;
    boolean isLandscape;
    private boolean isFullyExpanded;
    /**
     * Header heights in pixels; getMaxScroll and updateHeaderLayout assume the maximum is not
     * below the minimum.
     */
    int maximumHeaderHeight;
    int minimumHeaderHeight;
    int intermediateHeaderHeight;
    /**
     * Full photo extent: the header's width in portrait, its height in landscape.
     */
    int maximumHeaderExtent;
    /**
     * Unscaled title height and the divisor in calculateCollapsedTitleScale, so it has to be set
     * before that runs.
     */
    int largeTextHeight;
    float landscapePhotoRatio;
    int titleMargin;
    /**
     * Title scale at the minimum header height, set by calculateCollapsedTitleScale.
     */
    private float collapsedTitleScale = 1.0f;
    private View header;
    View photoViewContainer;
    TextView largeTextView;
    EmojiNameView fullWidthView;

    public MultiShrinkScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes are read once the views are laid out, by HeaderLayoutTask. A fully expanded card
     * starts with its header at the maximum height, others at the intermediate height.
     */
    public void initialize(ScrollerListener listener, boolean isFullyExpanded) {
        this.listener = listener;
        this.isFullyExpanded = isFullyExpanded;
        this.isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.header = findViewById(R.id.toolbar_parent);
        this.photoViewContainer = findViewById(R.id.photo_view_container);
        this.largeTextView = (TextView) findViewById(R.id.large_title);
        this.fullWidthView = (EmojiNameView) findViewById(R.id.emoji_name);
        this.minimumHeaderHeight = getResources().getDimensionPixelSize(R.dimen.quickcontact_minimum_header_height);
        this.titleMargin = getResources().getDimensionPixelSize(R.dimen.quickcontact_title_margin);
        this.landscapePhotoRatio = getResources().getFraction(R.fraction.quickcontact_landscape_photo_ratio, 1, 1);
        // Landscape puts the photo beside the rest, portrait above it.
        setOrientation(this.isLandscape ? HORIZONTAL : VERTICAL);
        // Taps on the card's empty parts stop here instead of reaching the window behind.
        setOnClickListener(new EmptyClickListener(this));
        post(new HeaderLayoutTask(this));
    }

    public void setTitle(String title) {
        this.largeTextView.setText(title);
        // Both views get the same title: the large one shows it, and the emoji view draws it
        // transparent to line up the emoji after it.
        this.fullWidthView.setName(title);
    }

    public TextView getHeaderView() {
        return this.largeTextView;
    }

    public EmojiNameView getEmojiView() {
        return this.fullWidthView;
    }

    final int getInitialHeaderHeight() {
        return this.isFullyExpanded ? this.maximumHeaderHeight : this.intermediateHeaderHeight;
    }

    private int getHeaderHeight() {
        return this.header.getLayoutParams().height;
    }

    /**
     * In landscape the header always spans the card's height.
     */
    final void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = this.header.getLayoutParams();
        params.height = this.isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        this.header.setLayoutParams(params);
    }

    /**
     * At the minimum header height the title keeps titleMargin above and below it. The title
     * and the emoji view over it shrink toward their bottom-left text corner.
     */
    void calculateCollapsedTitleScale() {
        // Example: a minimum of 56 px, a margin of 8 px and a title 80 px tall give (56 - 16) / 80
        // = 0.5; a title that already fits gives more than 1, which is capped so the title never
        // grows.
        this.collapsedTitleScale = Math.min(1.0f, (this.minimumHeaderHeight - 2 * this.titleMargin) / (float) this.largeTextHeight);
        this.largeTextView.setPivotX(0);
        this.largeTextView.setPivotY(this.largeTextHeight);
        this.fullWidthView.setPivotX(this.titleMargin);
        this.fullWidthView.setPivotY(this.fullWidthView.getHeight());
    }

    /**
     * The header is as wide as the photo: the whole width in portrait, the photo's in landscape.
     */
    void fitHeaderToPhoto() {
        ViewGroup.LayoutParams params = this.header.getLayoutParams();
        params.width = this.isLandscape ? this.photoViewContainer.getLayoutParams().width : ViewGroup.LayoutParams.MATCH_PARENT;
        this.header.setLayoutParams(params);
    }

    /**
     * The title scales linearly with the header height, from 1 at the maximum to
     * collapsedTitleScale at the minimum.
     */
    final void updateHeaderLayout() {
        // Equal heights would divide by zero, so the ratio is pinned to 1 and the title keeps its
        // full size.
        float ratio = (this.maximumHeaderHeight == this.minimumHeaderHeight) ? 1.0f
                : (getHeaderHeight() - this.minimumHeaderHeight) / (float) (this.maximumHeaderHeight - this.minimumHeaderHeight);
        // Example: a collapsed scale of 0.5, with the header halfway between minimum and maximum,
        // gives ratio 0.5 and scale 0.5 + 0.5 * 0.5 = 0.75.
        float scale = this.collapsedTitleScale + (1.0f - this.collapsedTitleScale) * ratio;
        this.largeTextView.setScaleX(scale);
        this.largeTextView.setScaleY(scale);
        this.fullWidthView.setScaleX(scale);
        this.fullWidthView.setScaleY(scale);
    }

    /**
     * Pixels the card can still slide down before it leaves the screen.
     */
    final int getScrollRemaining() {
        // Example: a card 1000 px tall and translated down 400 px has 600 px left; 0 or less means
        // it has left the screen.
        return getHeight() - (int) getTranslationY();
    }

    public int getMaxScroll() {
        return this.maximumHeaderHeight - this.minimumHeaderHeight;
    }

    public int getScroll() {
        // Inverse of setScroll: a maximum of 300, a header of 300 and a translation of 150 give
        // -150, the card slid down 150 px.
        return this.maximumHeaderHeight - getHeaderHeight() - (int) getTranslationY();
    }

    /**
     * Values past getMaxScroll() keep the minimum height. The listener hears the share of the
     * screen the card covers, the header reaching either end, and the card leaving the screen.
     */
    public void setScroll(int scroll) {
        int oldHeight = getHeaderHeight();
        // Only negative scroll moves the card: scroll -150 translates it down 150 px, and any
        // scroll of 0 or more keeps it in place.
        setTranslationY(Math.max(-scroll, 0));
        // Example: maximum 300, minimum 100 and scroll 250 clamp to the getMaxScroll value of 200,
        // giving height 100, the minimum.
        setHeaderHeight(this.maximumHeaderHeight - Math.min(Math.max(scroll, 0), getMaxScroll()));
        updateHeaderLayout();
        int height = getHeaderHeight();
        if (this.listener != null) {
            this.listener.onScrollProgress(getPanelAlpha());
            // Each end fires only on the call whose height change reaches it, and not again while
            // the header stays there.
            if (height != oldHeight && height == this.minimumHeaderHeight) {
                this.listener.onFullyCollapsed();
            } else if (height != oldHeight && height == this.maximumHeaderHeight) {
                this.listener.onFullyExpanded();
            }
            if (getScrollRemaining() <= 0) {
                // Posted rather than run here, so the end handling runs after this call and the
                // animation frame that made it have returned.
                post(new ScrollEndRunnable(this));
            }
        }
    }

    /**
     * Share of the screen's height the card covers, from 0 to 1.
     */
    public float getPanelAlpha() {
        // Example: a card 1000 px tall and translated 250 px gives 1 - 0.25 = 0.75; the clamp
        // keeps any translation within 0 to 1.
        return 1.0f - Math.min(Math.max(getTranslationY() / getHeight(), 0.0f), 1.0f);
    }

    /**
     * Animates the header to its minimum height, or back to its maximum once there.
     */
    public void toggle() {
        // Below getMaxScroll the target is the collapsed end; at or past it the target is 0, the
        // full header.
        int target = (getScroll() < getMaxScroll()) ? getMaxScroll() : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scroll", getScroll(), target);
        animator.addUpdateListener(new TargetValueUpdateListener(this, target));
        animator.start();
    }

    /**
     * Slides the card down off the screen, accelerating; the listener hears the start and, once
     * the card is gone, completion.
     */
    public void scrollOffBottom() {
        // Ends at -getHeight(), where the translation equals the card's height and
        // getScrollRemaining reaches 0, so setScroll posts the end runnable whenever a listener is
        // set.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scroll", getScroll(), -getHeight());
        animator.setInterpolator(new RefreshRateInterpolator(this, getScroll(), 0.0f, getScrollRemaining()));
        animator.setDuration(250);
        animator.addListener(new AnimationEndListener(this));
        animator.start();
        if (this.listener != null) {
            this.listener.onScrollStart();
        }
    }
}
