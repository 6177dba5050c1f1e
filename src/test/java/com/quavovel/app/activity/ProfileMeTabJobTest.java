/*
 * Covers the Me tab of HomeActivity for a certified user: the summary filled in from the server,
 * the screen and extras each row starts, and a layout check that tab and row labels fit under
 * their icons. everyRowOpensItsScreen walks a table of row ids and expected activity classes and
 * takes each started intent in turn. Every click must therefore start exactly one activity before
 * the next click.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovel.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Me tab of HomeActivity: the summary from the server and every row's screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMeTabJobTest {
    @Rule public final ProfileJobs jobs = new ProfileJobs();
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000011", "张医生", true);
        signIn(me, true);
    }

    @Test
    public void summaryShowsNameCountsAndCertifiedBadge() throws Exception {
        // Two picture posts and one video post give the counts 2 and 1 in the summary, and with no
        // lives the last count is 0.
        jobs.newPost(me, "pic", 1);
        jobs.newPost(me, "pic2", 1);
        jobs.newPost(me, "video", 5);
        HomeActivity home = jobs.meTab();
        TextView name = home.findViewById(R.id.profile_item_name);
        TextView counts = home.findViewById(R.id.profile_item_entry);
        // The name and the counts arrive from the server after the tab shows, so the test waits
        // for both together.
        idleUntil(() -> name.getText().toString().equals("张医生") && counts.getText().toString().equals("图片 2 · 视频 1 · 直播 0"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.profile_item_certified).getVisibility());
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        HomeActivity home = jobs.meTab();
        String uid = me.getString("userId");
        Object[][] rows = {{R.id.layout_profile, PersonalDetail.class}, {R.id.layout_fans, FansAndFollowActivity.class},
            {R.id.layout_following, FansAndFollowActivity.class}, {R.id.layout_collect, CollectActivity.class},
            {R.id.layout_mydetail, MydetailActivity.class}, {R.id.layout_privacy, WebViewActivity.class},
            {R.id.layout_certification, CertificationActivity.class}, {R.id.layout_setting, SettingActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            // My own page opens with my userId and type 1, while another user's page opens with
            // type 0.
            if (row[1] == PersonalDetail.class) {
                assertEquals(uid, started.getStringExtra("id"));
                assertEquals(1, started.getIntExtra("type", -1));
            }
            // The fans and following rows open the same activity and differ only in type: 1 for
            // fans, 2 for following.
            if (row[0].equals(R.id.layout_fans)) assertEquals(1, started.getIntExtra("type", -1));
            if (row[0].equals(R.id.layout_following)) assertEquals(2, started.getIntExtra("type", -1));
            if (row[1] == WebViewActivity.class) assertTrue(started.getStringExtra("url").endsWith("privacy.html"));
        }
    }

    /**
     * Native graphics mode gives real text metrics, so label heights reflect the actual font.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes
    public void labelsUnderTheIconsShowWhole() throws Exception {
        HomeActivity home = jobs.meTab();
        int[] rows = {R.id.tab_container_0, R.id.tab_container_1, R.id.tab_container_4, R.id.tab_container_2,
            R.id.tab_container_3, R.id.layout_fans, R.id.layout_following, R.id.layout_collect};
        home.findViewById(R.id.me_unread_badge).setVisibility(View.VISIBLE); // the message tab with its badge shown
        // Layout completes after the tab shows. The wait ends once no layout is pending and the
        // fans row has a height.
        idleUntil(() -> !home.getWindow().getDecorView().isLayoutRequested() && home.findViewById(R.id.layout_fans).getHeight() > 0);
        for (int row : rows) {
            ViewGroup container = home.findViewById(row);
            View icon = container.getChildAt(0);
            TextView label = (TextView) container.getChildAt(1);
            String name = label.getText().toString();
            // Each container holds the icon first and the label second. The label must start below
            // the icon, be at least one line tall and end inside the container, or it is clipped.
            assertTrue(name, icon.getTop() >= 0 && icon.getHeight() > 0 && label.getTop() >= icon.getBottom());
            assertTrue(name, label.getHeight() >= label.getLineHeight() && label.getBottom() <= container.getHeight());
        }
    }
}
