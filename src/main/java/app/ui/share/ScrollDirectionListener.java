/*
 * Reports scroll direction to subclasses through onScrollUp and onScrollDown. While the first
 * visible item stays the same, it compares the first child's top offset with the last one seen and
 * fires only when the move exceeds the threshold. When the first visible item changes, the index
 * change alone decides the direction. Without setListView, every offset reads as 0.
 */
package app.ui.share;

import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

	private AbsListView listView;

	private int threshold;
	private int lastTop;
	private int lastFirstVisibleItem;

	public abstract void onScrollUp();

	public abstract void onScrollDown();

	private int getFirstChildTop() {
		return listView != null && listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
	}

	public final void setThreshold(final int newThreshold) {

		threshold = newThreshold;
	}

	public final void setListView(final AbsListView absListView) {

		listView = absListView;
	}

	@Override
	public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
	}

	@Override
	public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

		int top;

		if (totalItemCount == 0) {
			return;
		}
		if (firstVisibleItem == lastFirstVisibleItem) {
			top = getFirstChildTop();

			// Example: threshold 10, lastTop 0, new top -15 gives a difference of 15, which is
			// over 10, and lastTop > top, so onScrollDown fires.
			if (Math.abs(lastTop - top) > threshold) {
				if (lastTop > top) {
					onScrollDown();
				} else {
					onScrollUp();
				}
			}

			lastTop = top;
		} else {
			if (firstVisibleItem > lastFirstVisibleItem) {
				onScrollDown();
			} else {
				onScrollUp();
			}

			lastTop = getFirstChildTop();
			lastFirstVisibleItem = firstVisibleItem;
		}
	}
}
