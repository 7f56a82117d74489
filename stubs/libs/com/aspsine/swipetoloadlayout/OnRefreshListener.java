// Stand-in for SwipeToLoadLayout's OnRefreshListener (com.aspsine.swipetoloadlayout), which no registry serves.
package com.aspsine.swipetoloadlayout;

/**
 * Told when the user pulls to refresh or refreshing is started in code.
 */
public interface OnRefreshListener {
    void onRefresh();
}
