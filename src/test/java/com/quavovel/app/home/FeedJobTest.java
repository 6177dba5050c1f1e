/*
 * Robolectric tests of the posts feed on HomeActivity, run against the fake server of the HomeJobs
 * rule. Each test seeds posts, opens the home screen, waits for the list adapter to reach an
 * expected count, then acts: a synthetic pull gesture, a scroll stop at the last row, the media
 * tabs, the category drawer, the search button, or a row tap. `titles` reads the list back in
 * adapter order, so an assertion on it checks both contents and order. The offline test loads once
 * to fill the local post store, edits one stored row, then reopens the screen with no network and
 * a failing server.
 */
package com.quavovel.app.home;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavovel.app.R;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.PostdetailActivity;
import com.quavovel.app.activity.SearchActivity;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.PostEntity;
import com.quavovel.app.model.Owner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The posts feed tab of HomeActivity: loading, refresh, paging, media tabs, the category drawer, search and opening a post. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {
    @Rule public final HomeJobs jobs = new HomeJobs();
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000001", "feeder", true);
        signIn(me, true);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Each adapter item must be an Owner; its `title` field is read in adapter order, so index
        // 0 is the top row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((Owner) list.getAdapter().getItem(i)).title);
        return out;
    }

    /**
     * A downward drag: down at y 20, eight moves from 60 to 620 in steps of 80, then up at 620,
     * 600 px in all, with event times spread over 700 ms.
     */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 620; y += 80) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 620, 0));
    }

    @Test
    public void feedLoadsNewestFirstAndAPullRefreshesIt() throws Exception {
        // The second number to `newPost`/`newPostIn` is a media kind; the media-tab test shows
        // posts made with 1 under the photo tab and those made with 5 under the text tab.
        jobs.newPostIn("心血管内科", me, "picture one", 1, "heart");
        jobs.newPost(me, "video one", 5);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // "video one" was created last, so newest-first order puts it on top.
        assertEquals(List.of("video one", "picture one"), titles(list));
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());

        jobs.newPost(me, "fresh one", 1);
        // The pull is dispatched to the container rather than the list; the post created before it
        // must come back at the top.
        pull(home.findViewById(R.id.container));
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("fresh one", titles(list).get(0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Thirteen posts against a first page of ten leave three for the next page.
        for (int i = 1; i <= 13; i++) jobs.newPost(me, "post " + i, 1);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // The last loaded row is selected, and the scroll listener is then called by hand to stand
        // for the scroll coming to rest there.
        list.setSelection(9);
        settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> list.getAdapter().getCount() == 13);
        // The three older posts are appended below, so the oldest, "post 1", ends last at index
        // 12.
        assertEquals("post 1", titles(list).get(12));
    }

    @Test
    public void mediaTabsFilterTheFeed() throws Exception {
        jobs.newPost(me, "picture one", 1);
        jobs.newPost(me, "video one", 5);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each tab is asserted with no wait after its click, so filtering happens at once.
        home.findViewById(R.id.tab_text_posts).performClick();
        assertEquals(List.of("video one"), titles(list));
        home.findViewById(R.id.tab_photo_posts).performClick();
        assertEquals(List.of("picture one"), titles(list));
        ShadowToast.reset();
        home.findViewById(R.id.tab_audio_posts).performClick();
        // A tab that matches nothing empties the adapter, raises the "no info" toast and shows the
        // empty view.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("没有查到信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
        home.findViewById(R.id.tab_all_posts).performClick();
        assertEquals(2, list.getAdapter().getCount());
    }

    /** The category rows of the open drawer, once loaded. */
    private static ListView drawerRows(HomeActivity home) throws Exception {
        ListView rows = home.findViewById(R.id.drawer_follow_categories_list);
        // More than three rows must be present because the tests read rows up to index 3.
        idleUntil(() -> rows.getAdapter().getCount() > 3);
        return rows;
    }

    /** The drawer row at the position, scrolled into view. */
    private static View row(ListView rows, int i) throws Exception {
        rows.setSelection(i);
        settle();
        // A ListView holds children only for visible rows, so the child index is the position
        // minus the first visible position, e.g. position 3 with row 1 first visible is child 2.
        return rows.getChildAt(i - rows.getFirstVisiblePosition());
    }

    private static String name(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.textView3)).getText().toString();
    }

    @Test
    public void categoryDrawerSubscribesFiltersAndUnsubscribes() throws Exception {
        jobs.newPostIn("心血管内科", me, "heart post", 1);
        jobs.newPostIn("呼吸内科", me, "lung post", 1);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        home.findViewById(R.id.drawer_toggle).performClick();
        ListView rows = drawerRows(home);
        // Row 0 is the "all" entry; rows 2 and 3 are the two categories the tests seed.
        assertEquals("全部", name(row(rows, 0)));
        View heart = row(rows, 2);
        assertEquals("心血管内科", name(heart));
        ShadowToast.reset();
        // The row's button toggles a subscription; the success toast marks that the server
        // accepted it.
        heart.findViewById(R.id.button).performClick();
        idleUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // Closing the drawer reloads the feed limited to the subscribed category, so only the
        // heart post remains.
        home.findViewById(R.id.close_button).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("heart post"), titles(list));

        home.findViewById(R.id.drawer_toggle).performClick();
        // The same button on the same row now unsubscribes, and closing the drawer brings both
        // posts back.
        row(drawerRows(home), 2).findViewById(R.id.button).performClick();
        idleUntil(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.close_button).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 2);
    }

    /** Scrolls the list to its last row and lets it stop there; the page that asks for comes back. */
    private void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits for the request the scroll stop sent, so the caller sees the appended page.
        jobs.settleRequests();
    }

    @Test
    public void aSubscribedCategoryPagesThroughAllItsPosts() throws Exception {
        jobs.newPostIn("呼吸内科", me, "lung post", 1);
        // Twenty-five heart posts plus one lung post: the unfiltered first page shows ten, the
        // subscribed feed twenty.
        for (int i = 1; i <= 25; i++) jobs.newPostIn("心血管内科", me, "heart " + i, 1);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        home.findViewById(R.id.drawer_toggle).performClick();
        ShadowToast.reset();
        row(drawerRows(home), 2).findViewById(R.id.button).performClick();
        idleUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.close_button).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 20);
        // The first stop appends the last five heart posts; the second finds nothing more, and the
        // list must stay at 25 with no repeats.
        scrollToEnd(list);
        scrollToEnd(list);
        List<String> all = new ArrayList<>();
        // The expected list runs newest first, from "heart 25" down to "heart 1", with no lung
        // post.
        for (int i = 25; i >= 1; i--) all.add("heart " + i);
        assertEquals(all, titles(list));
    }

    @Test
    public void pickingACategoryShowsItsPosts() throws Exception {
        jobs.newPostIn("心血管内科", me, "heart post", 1);
        jobs.newPostIn("呼吸内科", me, "lung post", 1);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        home.findViewById(R.id.drawer_toggle).performClick();
        ListView rows = drawerRows(home);
        assertEquals("呼吸内科", name(row(rows, 3)));
        // Tapping a category row shows its posts and closes the drawer, unlike the button, which
        // subscribes.
        shadowOf(rows).performItemClick(3);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("lung post"), titles(list));
        assertFalse(home.findViewById(R.id.drawer).isShown());
    }

    @Test
    public void searchButtonAndARowOpenTheirScreens() throws Exception {
        jobs.newPost(me, "picture one", 1);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        home.findViewById(R.id.button_search).performClick();
        SearchActivity search = jobs.next(home, SearchActivity.class);
        // The feed's search button passes an empty "text" extra.
        assertEquals("", search.getIntent().getStringExtra("text"));
        shadowOf(list).performItemClick(0);
        PostdetailActivity detail = jobs.next(home, PostdetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("picture one"));
    }

    @Test
    public void offlineTheFeedShowsThePostsKeptFromTheLastLoadThatParseWhole() throws Exception {
        jobs.newPost(me, "kept one", 1);
        // `newPost` returns the post's id, used here to find its stored copy.
        String broken = jobs.newPost(me, "without an avatar", 1);
        ActivityController<HomeActivity> first = jobs.openController(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ListView shown = first.get().findViewById(R.id.listview);
        idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        jobs.settleRequests();
        // The first screen is torn down only after its requests settle, so its loaded posts are
        // already in the local store.
        first.pause().stop().destroy();
        PostsDao posts = UserDaoMaster.getDaoSession(RuntimeEnvironment.getApplication()).getPostsDao();
        PostEntity stored = posts.queryBuilder().where(PostsDao.Properties.PostsPostsId.eq(broken)).unique();
        // The stored row's category column holds the post as JSON; removing `user.avatar` leaves a
        // post that no longer parses whole.
        JSONObject data = new JSONObject(stored.getCategory());
        data.getJSONObject("user").remove("avatar");
        stored.setCategory(data.toString());
        posts.update(stored);

        ApiClient.baseUrl = jobs.server.url() + "/down";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection and builds the feed from the
        // store.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.listview);
        settle();
        // Only the intact post is listed; the row missing its avatar is left out.
        assertEquals(List.of("kept one"), titles(list));
    }

    @Test
    public void aFailedLoadHidesTheSpinner() throws Exception {
        // Every request fails at once (no retries that would answer in the next test).
        ApiClient.baseUrl = jobs.server.url() + "/down";
        HomeActivity home = jobs.home();
        idleUntil(() -> home.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        // After the failure the spinner is hidden and the list has no rows.
        assertEquals(0, ((ListView) home.findViewById(R.id.listview)).getCount());
    }
}
