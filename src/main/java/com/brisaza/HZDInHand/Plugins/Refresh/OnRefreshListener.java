/*
 * Pull-to-refresh callback; SwipeToLoadLayout wraps it in the parent SwipeRefreshLayout's own
 * listener.
 */
package com.brisaza.HZDInHand.Plugins.Refresh;

/**
 * 下拉刷新回调（SwipeToLoadLayout）
 */
public interface OnRefreshListener {
    void onRefresh();
}
