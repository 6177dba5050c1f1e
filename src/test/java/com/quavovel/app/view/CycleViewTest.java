/*
 * Builds a CycleView in a bare Activity with three image URLs and a 3000 ms delay. It moves the
 * main looper's virtual clock forward to watch the pages turn. The adapter has five pages: the
 * real items on pages 1 to 3, with an edge copy at 0 and another at 4. The tests check the
 * turning, the wrap at the ends, the click reports, and the pause while a drag holds the pager.
 */
package com.quavovel.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The discover carousel: it turns its pages on its own, wraps around, pauses while dragged and reports clicks by item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CycleViewTest {
    private CycleView cycle;
    /**
     * Gets the item index of each click, in order.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ImageLoader is a singleton that outlives a single test, so it is initialised only the
        // first time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        cycle = new CycleView(activity, null);
        activity.setContentView(cycle);
        cycle.setDelayTime(3000);
        cycle.setOnItemClickListener(clicks::add);
        // Three URLs make three items; the URLs are empty because no picture has to load for
        // paging or clicks.
        cycle.setImagesUrl(new String[]{"", "", ""});
        // Runs the work posted during setup, so the pager starts on its first item.
        idle(0);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void turnsPagesEveryDelayAndWrapsFromTheLastItemToTheFirst() {
        // Three items plus the two edge copies give five pages, and paging starts on page 1, the
        // first real item.
        assertEquals(5, cycle.viewPager.getAdapter().getCount());
        assertEquals(1, cycle.viewPager.getCurrentItem());
        idle(3000);
        assertEquals(2, cycle.viewPager.getCurrentItem());
        idle(3000);
        assertEquals(3, cycle.viewPager.getCurrentItem());
        // Past item 3 comes the copy of item 1, then paging goes on from item 1: item 2 is next.
        idle(3000);
        // The third turn leads to page 4, the copy of item 1. The fourth turn, at 12000 ms, lands
        // on page 2.
        idle(3000);
        assertEquals(2, cycle.viewPager.getCurrentItem());
    }

    @Test
    public void clickReportsTheItemIndexAndTheEdgeCopyIsNoItem() {
        ((View) cycle.imageViews.get(1)).performClick();
        ((View) cycle.imageViews.get(2)).performClick();
        // Pages 1 and 2 report items 0 and 1, the page minus one. The edge copy at page 0 has no
        // click listener, so its performClick returns false and adds nothing.
        assertFalse(((View) cycle.imageViews.get(0)).performClick());
        assertEquals(Arrays.asList(0, 1), clicks);
    }

    @Test
    public void dragPausesPagingAndComingToRestOnTheFirstCopyJumpsToTheLastItem() {
        // Page 0 is the copy of the last item, set without animation.
        cycle.viewPager.setCurrentItem(0, false);
        cycle.viewPager.beginFakeDrag();
        // Two whole delays pass while the drag is held, and the page stays at 0.
        idle(6000);
        assertEquals(0, cycle.viewPager.getCurrentItem());
        cycle.viewPager.endFakeDrag();
        // Letting go on the first copy jumps to page 3, the real last item, and currentItem
        // follows.
        assertEquals(3, cycle.viewPager.getCurrentItem());
        assertEquals(3, cycle.currentItem);
    }
}
