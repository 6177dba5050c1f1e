/*
 * Scroll listener that loads the next reservation page when the list comes to rest with its last
 * row visible. It increments pageIndex before calling loadData so that the request asks for the
 * new page.
 */
package com.quavovel.app.activity;

import android.widget.AbsListView;

import com.quavovel.app.util.Logger;

class ReservationScrollListener implements AbsListView.OnScrollListener{

    final reservationActivity activity;
    ReservationScrollListener(reservationActivity activity){
        this.activity = activity;
    }

    /**
     * Left empty; loading is triggered only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Logger.log("已经停止");
                // 判断滚动到底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    activity.pageIndex++;
                    activity.loadData();
                }
                break;
        }
    }
}
