package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavovel.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        jobs.newPost(me, "pic", 1);
        jobs.newPost(me, "pic2", 1);
        jobs.newPost(me, "video", 5);
        HomeActivity home = jobs.meTab();
        TextView name = home.findViewById(R.id.profile_item_name);
        TextView counts = home.findViewById(R.id.profile_item_entry);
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
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            if (row[1] == PersonalDetail.class) {
                assertEquals(uid, started.getStringExtra("id"));
                assertEquals(1, started.getIntExtra("type", -1));
            }
            if (row[0].equals(R.id.layout_fans)) assertEquals(1, started.getIntExtra("type", -1));
            if (row[0].equals(R.id.layout_following)) assertEquals(2, started.getIntExtra("type", -1));
            if (row[1] == WebViewActivity.class) assertTrue(started.getStringExtra("url").endsWith("privacy.html"));
        }
    }
}
