/*
 * Checks the image browser that a feed row opens. setUp publishes one post with two pictures and a
 * sticker on the first one. The test taps the picture showing at the left edge of the row's pager
 * and then drives the browser's pager, its dots, the label that toggles tags, and double-tap zoom.
 * Pages are found by an id equal to their position, and taps are sent as raw down and up touch
 * events, so the pager's gesture handling sees them rather than a click listener.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.activity.PublishJobs.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.picture.TagView;
import com.quavovel.app.view.BrowserImageView;
import com.quavovel.app.view.BrowserViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The full-screen image browser a feed row opens: pages with dots, the pictures' tags shown and hidden, zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PublishBrowserJobTest {
    @Rule public final PublishJobs jobs = new PublishJobs();

    @Before
    public void setUp() throws Exception {
        // Media kind 1 uploads two pictures, 300x200 and 200x300, and the sticker text becomes the
        // first picture's tag.
        jobs.newLoadedPost(jobs.newUser("13900000017", "author", true), "two pictures", 1, "主动脉");
    }

    private static View page(BrowserViewPager pager, int position) {
        // Relies on the pager giving each page view an id equal to its position; the result is
        // null until that page has been built.
        return pager.findViewById(position);
    }

    private static void tap(View v, long at) {
        // Both events land at the centre of the view, and the up follows the down by 20 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    private static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        tap(v, t);
        // The second tap starts 100 ms after the first, so the two form one double-tap gesture.
        tap(v, t + 100);
    }

    @Test
    public void picturesArePagedTheirTagsToggleAndZoomHidesThem() throws Exception {
        HomeActivity home = jobs.home();
        ViewGroup row = (ViewGroup) PublishJobs.feed(home, 1).getChildAt(0);
        ViewGroup pictures = (ViewGroup) row.findViewById(R.id.post_image_view_pager);
        // The row's pager also keeps neighbouring pages laid out; only the child whose left edge
        // is 0 is the one on screen, so the picture tapped is the first.
        for (int i = 0; i < pictures.getChildCount(); i++)
            if (pictures.getChildAt(i).getLeft() == 0) pictures.getChildAt(i).findViewById(R.id.image).performClick();
        ImageBrowserActivity browser = jobs.next(home, ImageBrowserActivity.class);
        // CURRENT_ITEM 0 confirms that the browser opened on the first picture.
        assertEquals(0, browser.getIntent().getIntExtra("CURRENT_ITEM", -1));
        BrowserViewPager pager = (BrowserViewPager) browser.findViewById(R.id.vP_create_album);
        ViewGroup dots = (ViewGroup) browser.findViewById(R.id.bL_dv);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());

        // The first picture comes with its sticker placed as a tag, and the label that hides tags.
        idleUntil(() -> page(pager, 0) != null && ((ViewGroup) page(pager, 0).findViewById(R.id.tags)).getChildCount() == 1);
        View first = page(pager, 0);
        ViewGroup tags = (ViewGroup) first.findViewById(R.id.tags);
        TextView label = (TextView) first.findViewById(R.id.tags_text);
        assertEquals("主动脉", ((TagView) tags.getChildAt(0)).label.getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
        label.performClick();
        assertEquals(View.GONE, tags.getChildAt(0).getVisibility());
        assertEquals("显示标签", label.getText().toString());
        label.performClick();
        assertEquals(View.VISIBLE, tags.getChildAt(0).getVisibility());
        assertEquals("隐藏标签", label.getText().toString());

        // A double tap zooms in and hides the tags; another brings the picture back to fit, and the tags.
        BrowserImageView image = (BrowserImageView) first.findViewById(R.id.image_view);
        // fit is the scale at which the picture first fits. A double tap has to more than double
        // it, and the next one has to bring it back to within 0.01.
        float fit = image.getScale();
        // The taps go to the pager, which receives the touches and passes the gesture on to the
        // current picture.
        doubleTap(pager);
        idleUntil(() -> image.getScale() > fit * 2);
        assertEquals(View.GONE, tags.getChildAt(0).getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        doubleTap(pager);
        idleUntil(() -> Math.abs(image.getScale() - fit) < 0.01f);
        assertEquals(View.VISIBLE, tags.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());

        // The second page has no tags: no label, and its dot is the marked one.
        pager.setCurrentItem(1);
        idleUntil(() -> page(pager, 1) != null && page(pager, 1).findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, page(pager, 1).findViewById(R.id.tags_text).getVisibility());
        // Drawables cannot be compared directly, so the check reads the resource the dot's
        // drawable was created from.
        assertEquals(R.drawable.view_pager_indicator_selector_true,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }
}
