/*
 * Puts a ListView inside a PullToRefreshLayout and sends it synthetic touch gestures. A short pull
 * must not refresh, and a long one must. The list's top shows whether the head is still open. One
 * test counts refreshes with its own listener; the other uses the app's PullRefreshListener, which
 * finishes on its own after a delay.
 */
package com.quavovel.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.quavovel.app.view.pulltorefresh.PullRefreshListener;
import com.quavovel.app.view.pulltorefresh.PullToRefreshLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pulling the list down far enough and letting go refreshes; a short pull does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {
    private PullToRefreshLayout layout;
    private ListView list;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity, null);
        list = new ListView(activity);
        layout.addView(list);
        activity.setContentView(layout);
        idle(0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One gesture over 50 ms: a down at y = 10, four moves of a quarter of the distance each, and
     * an up at 10 + distance. For distance 240 the moves are at 70, 130, 190 and 250. idle(0) then
     * runs whatever the release posted.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + distance * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
        idle(0);
    }

    @Test
    public void onlyAPullPastTheHeadRefreshes() {
        layout.setOnRefreshListener(l -> refreshes++);
        // 60 dp in pixels: a pull of just this length does not refresh, while four times it does.
        float head = 60 * layout.getResources().getDisplayMetrics().density;
        pull(head);
        assertEquals(0, refreshes);
        // After the short pull, the list springs back to the top.
        assertEquals(0, list.getTop());
        pull(head * 4);
        assertEquals(1, refreshes);
        // The list waits below the head until the refresh is finished.
        assertTrue(list.getTop() > 0);
    }

    @Test
    public void departmentRefreshFinishesAndTheHeadHidesAfterASecond() {
        layout.setOnRefreshListener(new PullRefreshListener());
        // 600 px is far enough to trigger a refresh.
        pull(600);
        assertTrue(list.getTop() > 0);
        // One second later the listener has finished the refresh and the list is back at 0.
        idle(1000);
        assertEquals(0, list.getTop());
    }
}
