/*
 * Robolectric tests that drive the discover tab of HomeActivity against the fake server held by
 * the HomeJobs rule. setUp seeds a signed-in user with one post, a second user's live stream that
 * has begun pushing, and a carousel page linking to a web page. It then switches to the tab and
 * waits for the section list, leaving `home`, `carousel` and `streamId` for each test. The tests
 * tap carousel slides through `tapSlide`, time the carousel's turning, and open the live section
 * and the topic preferences.
 */
package com.quavovel.app.home;

import static com.quavovel.app.JobFixture.idleFor;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavovel.app.R;
import com.quavovel.app.activity.FindDetailActivity;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.LivePostdetailActivity;
import com.quavovel.app.activity.PostdetailActivity;
import com.quavovel.app.activity.TopicPreferenceActivity;
import com.quavovel.app.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover tab (HomeFragment): carousel slides for a live, a post and a web page, the sections, topic preferences. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {
    /**
     * A fresh rule for each test supplies the fake server, the user and post factories, and
     * helpers that open activities.
     */
    @Rule public final HomeJobs jobs = new HomeJobs();
    private JSONObject me;
    private String streamId;
    private HomeActivity home;
    private ViewGroup carousel;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000031", "finder", true);
        JSONObject host = jobs.newUser("13900000032", "host", true);
        jobs.newPost(me, "picture of the week", 1);
        // The create call answers with an array; its first element is the stream, and its `_id` is
        // what the live slide must later carry in its "obj" extra.
        JSONObject stream = ((JSONArray) jobs.post("/api/streamVideo/CreateStreamByUser", host, "userid", host.getString("userId"),
                "isopen", "true")).getJSONObject(0);
        streamId = stream.getString("_id");
        // The title "live surgery" given here is the text the live section and the live list are
        // later checked for.
        jobs.post("/api/streamVideo/BeginPush", host, "postid", streamId, "streamid", stream.getString("streamid"),
                "atitle", "live surgery", "frontcover", jobs.server.url() + "/image/cover.jpg");
        // The third carousel slide: a picture that links to a page on the fake server, checked as
        // the "url" extra of the web screen.
        jobs.server.addCarouselPage(jobs.server.url() + "/image/web.jpg", jobs.server.url() + "/news.html");
        signIn(me, true);
        home = jobs.home();
        home.findViewById(R.id.tab_container_1).performClick();
        ListView sections = home.findViewById(R.id.find_listView1);
        // The adapter is null until the sections arrive, so it is checked before its count; more
        // than one row means the sections beyond the first have loaded.
        idleUntil(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 1);
        // The carousel's first child is the ViewPager that both `tapSlide` and the interval test
        // work on.
        carousel = home.findViewById(R.id.cycleView);
    }

    /** Turns the carousel to the slide (0 based) and taps the picture shown. */
    private void tapSlide(int slide) throws Exception {
        // Pager items are offset by one from slide numbers, so slide 0 is item 1 and slide 2 is
        // item 3.
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        pager.setCurrentItem(slide + 1, false);
        settle();
        // The shown page is the child whose left edge equals the pager's scroll offset; the other
        // children lie off screen to either side.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no slide shown");
    }

    @Test
    public void carouselSlidesOpenALiveAPostAndAWebPage() throws Exception {
        // Slides come in the order live, post, web page, so slide 0 must start the live detail.
        tapSlide(0);
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LivePostdetailActivity.class.getName(), live.getComponent().getClassName());
        // The "obj" extra is the stream as JSON, matched to the seeded stream by `_id`.
        assertEquals(streamId, new JSONObject(live.getStringExtra("obj")).getString("_id"));

        tapSlide(1);
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        PostdetailActivity post = jobs.next(home, PostdetailActivity.class);
        assertTrue(texts(post.getWindow().getDecorView()).contains("picture of the week"));

        tapSlide(2);
        WebViewActivity web = jobs.next(home, WebViewActivity.class);
        assertEquals(jobs.server.url() + "/news.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void theCarouselTurnsAtTheIntervalTheServerGives() throws Exception {
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        // Starting at item 1, each turn is checked on both sides: after 4000 ms the item has not
        // changed, and 1000 ms later it has advanced by one, e.g. item 1 at 4 s, then item 2 at 5
        // s, then item 3 at 10 s.
        for (int page = 1; page <= 2; page++) {
            idleFor(4000);
            assertEquals(page, pager.getCurrentItem());
            idleFor(1000);
            assertEquals(page + 1, pager.getCurrentItem());
        }
    }

    @Test
    public void aSlideOfADeletedPostOpensNothing() throws Exception {
        // The user has only the one seeded post, so the first item of a one-row page is the post
        // behind slide 1.
        JSONObject post = ((JSONArray) jobs.post("/api/oposts/loadposts", me, "page", "0", "size", "1")).getJSONObject(0);
        jobs.call("DELETE", "/api/oposts/" + post.getString("_id"), me);
        // Earlier toasts are cleared so the wait below ends only on a toast raised by this tap.
        ShadowToast.reset();
        tapSlide(1);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The deleted post yields a toast and starts no activity.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theLiveSectionOpensTheLiveList() throws Exception {
        ListView sections = home.findViewById(R.id.find_listView1);
        settle();
        assertTrue(texts(sections, false).toString(), texts(sections, false).contains("live surgery"));
        // Row 1 is the live section, which opens FindDetailActivity with "type" 1.
        shadowOf(sections).performItemClick(1);
        FindDetailActivity lives = jobs.next(home, FindDetailActivity.class);
        assertEquals(1, lives.getIntent().getIntExtra("type", 0));
        lives.findViewById(R.id.conference_specialis).performClick();
        ListView list = lives.findViewById(2131361889);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        settle();
        // The live list shows the title inside 「」 brackets.
        assertTrue(texts(list).toString(), texts(list).contains("「live surgery」"));
    }

    @Test
    public void topicButtonOpensThePreferences() throws Exception {
        home.findViewById(R.id.find_imageView1).performClick();
        jobs.next(home, TopicPreferenceActivity.class);
    }
}
