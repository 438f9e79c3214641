/*
 * Runnable that sizes the scroller's header, photo container and title from their laid-out
 * dimensions, then has the scroller recompute title scale and header layout. It reads getWidth()
 * and getHeight(), which return 0 before layout, so its results only hold after a layout pass.
 * Portrait derives the heights from the photo width, while landscape sets every header height to
 * the scroller height.
 */
package com.android.contacts.widget;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class HeaderLayoutTask implements Runnable {
    final MultiShrinkScroller scroller;

    HeaderLayoutTask(MultiShrinkScroller multiShrinkScroller) {
        this.scroller = multiShrinkScroller;
    }

    public final void run() {
        // Portrait keeps the photo square: a container 1080 px wide gives a maximum header of 1080
        // and an intermediate of 648.
        if (!this.scroller.isLandscape) {
            this.scroller.maximumHeaderHeight = this.scroller.photoViewContainer.getWidth();
            this.scroller.intermediateHeaderHeight = (int) (this.scroller.maximumHeaderHeight * 0.6f);
        }
        this.scroller.maximumHeaderExtent = this.scroller.isLandscape ? this.scroller.getHeight() : this.scroller.photoViewContainer.getWidth();
        this.scroller.setHeaderHeight(this.scroller.getInitialHeaderHeight());
        this.scroller.largeTextHeight = this.scroller.largeTextView.getHeight();
        // Landscape overwrites the portrait values, so the minimum, intermediate and maximum
        // heights are all equal.
        if (this.scroller.isLandscape) {
            this.scroller.maximumHeaderHeight = this.scroller.getHeight();
            this.scroller.minimumHeaderHeight = this.scroller.maximumHeaderHeight;
            this.scroller.intermediateHeaderHeight = this.scroller.maximumHeaderHeight;
            ViewGroup.LayoutParams layoutParams = this.scroller.photoViewContainer.getLayoutParams();
            layoutParams.height = this.scroller.maximumHeaderHeight;
            // The width follows the height by landscapePhotoRatio, and the title is narrowed to
            // that width minus its own side margins.
            layoutParams.width = (int) (this.scroller.maximumHeaderHeight * this.scroller.landscapePhotoRatio);
            this.scroller.photoViewContainer.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) this.scroller.largeTextView.getLayoutParams();
            marginLayoutParams.width = (layoutParams.width - marginLayoutParams.leftMargin) - marginLayoutParams.rightMargin;
            marginLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            this.scroller.largeTextView.setLayoutParams(marginLayoutParams);
        } else {
            this.scroller.largeTextView.setWidth(this.scroller.photoViewContainer.getWidth() - (this.scroller.titleMargin * 2));
        }
        // Runs last, after every size above has been stored.
        this.scroller.calculateCollapsedTitleScale();
        this.scroller.updateHeaderLayout();
        this.scroller.fitHeaderToPhoto();
        this.scroller.fullWidthView.setWidth(this.scroller.getWidth());
    }
}
