package com.quavovel.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import io.vov.vitamio.widget.VideoView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import swipemenulistview.SwipeMenuListView;

/** The view replacements the message, collect, feed and video screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetSdkTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void show(View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipingARowLeftOpensItsMenuAndATapReachesTheItemListener() {
        SwipeMenuListView list = new SwipeMenuListView(activity);
        List<String> taps = new ArrayList<>();
        list.setMenuCreator(menu -> {
            swipemenulistview.d item = new swipemenulistview.d(activity);
            item.d(120);
            item.a("delete");
            menu.a(item);
        });
        list.setOnMenuItemClickListener((position, menu, index) -> taps.add(position + ":" + index) && false);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        show(list);
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;

        drag(list, 400, y, 200, y);
        assertEquals(120, row.getScrollX());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("1:0"), taps);
        assertEquals(0, row.getScrollX());

        drag(list, 400, y, 380, y);
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void pullingDownTheListAtItsTopRefreshesOnceFarEnough() throws Exception {
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        layout.addView(list);
        int[] refreshes = {0};
        layout.setOnRefreshListener(() -> refreshes[0]++);
        java.lang.reflect.Field top = SwipeRefreshLayout.class.getDeclaredField("g");
        top.setAccessible(true);
        top.set(layout, 500);
        show(layout);

        drag(layout, 240, 100, 240, 130);
        assertEquals(0, refreshes[0]);
        drag(layout, 240, 100, 240, 500);
        assertEquals(1, refreshes[0]);
        drag(layout, 240, 100, 240, 500);
        assertEquals("no second refresh while refreshing", 1, refreshes[0]);
        layout.setRefreshing(false);
        drag(layout, 240, 100, 240, 500);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void videoStartedAndSoughtBeforeItIsPreparedPlaysFromThereOncePrepared() {
        String path = "/sdcard/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 10));
        VideoView video = new VideoView(activity);
        List<Long> preparedAt = new ArrayList<>();
        video.setVideoPath(path);
        video.setOnPreparedListener(mp -> preparedAt.add(video.getDuration()));
        video.seekTo(30000);
        video.start();
        assertFalse(video.isPlaying());
        assertEquals(-1, video.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(60000L), preparedAt);
        assertTrue(video.isPlaying());
        assertTrue(video.getCurrentPosition() >= 30000);
        assertEquals(100, video.getBufferPercentage());
    }
}
