package com.selvirel.gridemoji.bmview;

/**
 * Supplies row offsets and is told when scrolling changes.
 */
public interface GridDataSource {
    int getRowOffset(int position);

    void onScrollChanged();
}
