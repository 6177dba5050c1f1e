/*
 * Tests two custom widgets, each built directly in a bare Activity and driven by hand without a
 * layout file. SlidingDrawer is opened and closed through toggle() and close(). The test checks
 * its state, its visibility and how many times its listeners fire. LinearLineWrapLayout is
 * measured and laid out at a width of exactly three chips plus gaps, so the fourth chip wraps to a
 * new row.
 */
package com.quavovel.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.quavovel.app.widget.LinearLineWrapLayout;
import com.quavovel.app.widget.OnDrawerCloseListener;
import com.quavovel.app.widget.OnDrawerOpenListener;
import com.quavovel.app.widget.SlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feed's category drawer and the search screen's keyword chips. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsViewTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void drawerReportsEachOpenAndCloseOnce() {
        List<String> events = new ArrayList<>();
        SlidingDrawer drawer = new SlidingDrawer(activity, null);
        drawer.setOnDrawerOpenListener((OnDrawerOpenListener) () -> events.add("open"));
        drawer.setOnDrawerCloseListener((OnDrawerCloseListener) () -> events.add("close"));
        assertFalse(drawer.isOpened());
        assertEquals(View.GONE, drawer.getVisibility());
        // close() on a drawer that is already closed must report nothing.
        drawer.close();
        drawer.toggle();
        assertTrue(drawer.isOpened());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        drawer.toggle();
        // A second close() after toggle() has closed the drawer adds no event, which leaves just
        // open and close.
        drawer.close();
        assertFalse(drawer.isOpened());
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(List.of("open", "close"), events);
    }

    @Test
    public void chipsFillARowThenWrapToTheNext() {
        // A 10 dp gap in pixels; the layout sets this spacing both between chips and between rows.
        int gap = (int) (10 * activity.getResources().getDisplayMetrics().density);
        LinearLineWrapLayout chips = new LinearLineWrapLayout(activity, null);
        for (int i = 0; i < 5; i++) {
            TextView chip = new TextView(activity);
            chip.setWidth(100);
            chip.setHeight(40);
            chips.addView(chip);
        }
        // Room for exactly three 100 px chips and the two gaps between them, so the fourth chip
        // wraps.
        int width = 300 + 2 * gap;
        chips.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        chips.layout(0, 0, width, chips.getMeasuredHeight());
        // In a row, chip k starts at k * (100 + gap). The second row starts at 40 + gap, one chip
        // height and one gap below the first.
        int[][] expected = {{0, 0}, {100 + gap, 0}, {200 + 2 * gap, 0}, {0, 40 + gap}, {100 + gap, 40 + gap}};
        for (int i = 0; i < 5; i++) {
            assertEquals("left of " + i, expected[i][0], chips.getChildAt(i).getLeft());
            assertEquals("top of " + i, expected[i][1], chips.getChildAt(i).getTop());
        }
        // Two rows of 40 px and one gap between them; there is no gap below the last row.
        assertEquals(80 + gap, chips.getMeasuredHeight());
    }
}
