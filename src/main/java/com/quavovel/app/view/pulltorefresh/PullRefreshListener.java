/*
 * Answers every pull with refreshFinish(SUCCEED) at once, so the head shows success and then
 * hides.
 */
package com.quavovel.app.view.pulltorefresh;

/**
 * The department list is built in the app, so a refresh has nothing to load and ends at once.
 */
public class PullRefreshListener implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
