/*
 * ScrollView that hands its scroll events to one GridDataSource: every fling goes to the
 * listener's onFling instead of scrolling, and every scroll change is reported after the base
 * class has handled it. superFling lets the listener side run the platform fling, as
 * FastGridView.fling does with 3/5 of the velocity.
 */
package com.selvirel.gridemoji.bmview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private GridDataSource scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ObservableScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void setScrollListener(GridDataSource gridDataSource) {
        this.scrollListener = gridDataSource;
    }

    // the listener decides how to fling; superFling performs the real one
    @Override
    public void fling(int velocityY) {
        // The listener is used without a null check here, so setScrollListener must be called
        // before the first fling.
        this.scrollListener.onFling(velocityY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll changes that happen before a listener is set are not reported.
        if (scrollListener != null) {
            this.scrollListener.onScrollChanged();
        }
    }

    public final void superFling(int velocityY) {
        super.fling(velocityY);
    }
}
