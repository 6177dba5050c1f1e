/*
 * Holds the pull in pullDownY and a state among INIT, RELEASE_TO_REFRESH, REFRESHING and DONE.
 * dispatchTouchEvent updates both on each touch before passing the touch on. onLayout draws the
 * head, and the content lowered by pullDownY. refreshFinish, through hideRunnable, returns both to
 * zero and INIT a second later.
 */
package com.quavovel.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container around one scrolling child (a list). Pulling the child down from its
 * top shows a head line above it; released past refreshDistance, it holds there and calls
 * OnRefreshListener.onRefresh until refreshFinish is called.
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * DONE lasts from refreshFinish until the head is hidden, and no pull is taken meanwhile.
     */
    static final int INIT = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int DONE = 3;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);
    }

    int state = INIT;
    /** How far the child is pulled down, in pixels. */
    float pullDownY;
    private float lastY;
    /**
     * 60 dp: both the pull needed to refresh and the head's height, so a held refresh shows the
     * whole head.
     */
    private final float refreshDistance;
    private final TextView headView;
    private OnRefreshListener listener;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            pullDownY = 0;
            changeState(INIT);
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = 60 * getResources().getDisplayMetrics().density;
        headView = new TextView(context);
        headView.setGravity(Gravity.CENTER);
        headView.setHeight((int) refreshDistance);
        // The head is added here, before any child from layout XML, so the content is always child
        // 1.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        changeState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh: shows its result for a second, then hides the head. */
    public void refreshFinish(int result) {
        headView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        state = DONE;
        // Until hideRunnable runs, moves are ignored and a release leaves the pull where it is.
        postDelayed(hideRunnable, 1000);
    }

    private void changeState(int newState) {
        state = newState;
        if (newState == INIT) {
            headView.setText("下拉刷新");
        } else if (newState == RELEASE_TO_REFRESH) {
            headView.setText("释放立即刷新");
        } else if (newState == REFRESHING) {
            headView.setText("正在刷新...");
        }
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** The child can be pulled when it shows its first row at the top, or has no rows. */
    private boolean canPullDown() {
        View content = getContent();
        if (!(content instanceof AbsListView)) {
            // A view that is not a list can be pulled when it is not scrolled; with no content,
            // nothing can be pulled.
            return content != null && content.getScrollY() == 0;
        }
        AbsListView list = (AbsListView) content;
        // A list can be pulled when it is empty, or when its first row is not scrolled above the
        // top padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once pulled, moves keep coming here even if the list could scroll, so pushing
                // back up lowers the pull to 0. The pull grows by half the finger's way: moving 40
                // px adds 20, so refreshDistance takes twice its length of travel.
                if (state != DONE && (pullDownY > 0 || canPullDown())) {
                    // Half the finger's way, so the pull feels heavy.
                    pullDownY = Math.max(0, pullDownY + (event.getY() - lastY) / 2);
                    if (state != REFRESHING) {
                        changeState(pullDownY >= refreshDistance ? RELEASE_TO_REFRESH : INIT);
                    }
                    requestLayout();
                }
                lastY = event.getY();
                if (pullDownY > 0) {
                    // The child must not scroll while it is pulled.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onRefresh may call refreshFinish at once, as PullRefreshListener does; the state
                // is then DONE, not REFRESHING, when checked below.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                }
                if (state == REFRESHING) {
                    // A refresh holds the head fully shown and no further; a short pull (INIT)
                    // springs back to 0; DONE keeps the pull for hideRunnable.
                    pullDownY = Math.min(pullDownY, refreshDistance);
                } else if (state != DONE) {
                    pullDownY = 0;
                }
                requestLayout();
                break;
        }
        super.dispatchTouchEvent(event);
        // Always true, so this layout gets the rest of the gesture whatever the children answer.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int offset = (int) pullDownY;
        // At offset 0 the head's bottom sits on the top edge, out of sight.
        headView.layout(0, offset - headView.getMeasuredHeight(), headView.getMeasuredWidth(), offset);
        View content = getContent();
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
    }
}
