package com.selvirel.gridemoji.bmview;

/**
 * Is told of flings and of scroll changes.
 */
public interface GridDataSource {
    int onFling(int velocityY);

    void onScrollChanged();
}
