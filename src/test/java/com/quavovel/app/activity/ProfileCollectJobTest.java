/*
 * Checks CollectActivity, reached from the me tab's collect row. Bookmarks of posts and lives are
 * made straight on the server with jobs.call. The screen is then checked through its dataList and
 * through rows built by the list adapter's getView, where child 0 is the item and child 1 the
 * swipe menu. Item taps are checked by the activity they start, and a swipe delete by counting the
 * server's bookmarks afterwards. Further cases cover a delete of a bookmark already gone on the
 * server, tabs switched before loading ends, an activity recreated after its data changed, and the
 * empty hint.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.quavovelApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My collections (CollectActivity): the post and live tabs, opening an item and the swipe menu's delete. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCollectJobTest {
    /**
     * The rule supplies users, posts, lives and raw server calls, with a fresh set for each test.
     */
    @Rule public final ProfileJobs jobs = new ProfileJobs();
    private JSONObject me;
    private JSONObject author;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000041", "张医生", true);
        author = jobs.newUser("13900000042", "李医生", true);
        // Only me signs in; author owns the posts and lives that me bookmarks.
        signIn(me, true);
    }

    private CollectActivity collections() {
        HomeActivity home = jobs.meTab();
        home.findViewById(R.id.layout_collect).performClick();
        return jobs.next(home, CollectActivity.class);
    }

    /** The row as the list shows it: the item's view, with the swipe menu beside it. */
    private static ViewGroup row(CollectActivity screen, int position) {
        ListView list = screen.findViewById(R.id.content_view);
        // Passing a null convertView builds a fresh row on each call, so the row reflects the
        // adapter's data at that moment rather than a view the list has on screen.
        return (ViewGroup) list.getAdapter().getView(position, null, list);
    }

    private static String title(CollectActivity screen, int position) {
        return ((TextView) row(screen, position).getChildAt(0).findViewById(R.id.content)).getText().toString();
    }

    /** Taps the swipe menu's delete item of the row. */
    private static void delete(CollectActivity screen, int position) {
        ((ViewGroup) row(screen, position).getChildAt(1)).getChildAt(0).performClick();
    }

    private int bookmarks(String path) throws Exception {
        // Counts me's bookmarks on the server at the given path, reading page 0 with size 10. That
        // is enough here, since no test makes more than two bookmarks.
        return ((JSONArray) jobs.call("POST", path, me, "userid", me.getString("userId"), "page", "0", "size", "10")).length();
    }

    @Test
    public void postTabListsBookmarksOpensOneAndSwipeDeletes() throws Exception {
        String pic = jobs.newPost(author, "picture post", 1);
        String video = jobs.newPost(author, "video post", 5);
        jobs.call("POST", "/api/obookmarks/add", me, "userid", me.getString("userId"), "postid", pic, "title", "picture post");
        // The picture is bookmarked first and the video second, yet row 0 below is the video: the
        // list puts the later bookmark on top.
        jobs.call("POST", "/api/obookmarks/add", me, "userid", me.getString("userId"), "postid", video, "title", "video post");
        CollectActivity screen = collections();
        idleUntil(() -> screen.dataList.size() == 2);
        assertEquals("video post", title(screen, 0));
        assertEquals("picture post", title(screen, 1));
        // The no-collection hint stays gone while rows exist.
        assertEquals(View.GONE, screen.findViewById(R.id.no_collect).getVisibility());

        ListView list = screen.findViewById(R.id.content_view);
        // Position 1 is the picture post. Its detail screen is awaited rather than read at once,
        // unlike the living row in the live test.
        list.performItemClick(row(screen, 1), 1, 1);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PostdetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Deleting row 0 removes the video, leaving the picture as the only row and the only
        // bookmark on the server.
        delete(screen, 0);
        idleUntil(() -> screen.dataList.size() == 1);
        assertEquals("picture post", title(screen, 0));
        assertEquals(1, bookmarks("/api/obookmarks/loadbookmarks"));
    }

    @Test
    public void liveTabListsLivesOpensThemAndSwipeDeletes() throws Exception {
        String living = jobs.newLive(author, "living now", false).getString("_id");
        String ended = jobs.newLive(author, "played back", true).getString("_id");
        jobs.call("POST", "/api/obookmarks/addlive", me, "userid", me.getString("userId"), "postid", ended, "title", "played back");
        // ended is bookmarked before living, so living comes first in the list.
        jobs.call("POST", "/api/obookmarks/addlive", me, "userid", me.getString("userId"), "postid", living, "title", "living now");
        CollectActivity screen = collections();
        // settle lets the post tab's first load finish before the tap on type2 switches to lives.
        settle();
        screen.findViewById(R.id.type2).performClick();
        idleUntil(() -> screen.dataList.size() == 2);
        assertEquals("living now", title(screen, 0));

        ListView list = screen.findViewById(R.id.content_view);
        list.performItemClick(row(screen, 0), 0, 0);
        // Tapping a live that is still going starts LivePlayActivity at once, passing the live as
        // JSON in the "obj" extra.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(living, new JSONObject(play.getStringExtra("obj")).getString("_id"));
        // The ended live opens LivePostdetailActivity instead, and that start is awaited.
        list.performItemClick(row(screen, 1), 1, 1);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LivePostdetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        delete(screen, 0);
        idleUntil(() -> screen.dataList.size() == 1);
        // The live bookmarks are counted at loadlive, a different path from post bookmarks.
        assertEquals(1, bookmarks("/api/obookmarks/loadlive"));
    }

    @Test
    public void aFailedDeleteKeepsTheRowAndSaysSo() throws Exception {
        String pic = jobs.newPost(author, "picture post", 1);
        // This bookmark is added without a title; its _id is kept so the bookmark can be deleted
        // behind the screen's back.
        JSONObject b = (JSONObject) jobs.call("POST", "/api/obookmarks/add", me, "userid", me.getString("userId"), "postid", pic);
        CollectActivity screen = collections();
        idleUntil(() -> screen.dataList.size() == 1);
        // The screen still shows the row, but the bookmark it points at is now gone from the
        // server.
        jobs.call("DELETE", "/api/obookmarks/" + b.getString("_id"), me);
        // Resetting first means the toast checked below can only come from this delete.
        ShadowToast.reset();
        delete(screen, 0);
        toast(screen.getString(R.string.network_failed));
        // The failed delete leaves the row in dataList.
        assertEquals(1, screen.dataList.size());
    }

    @Test
    public void switchingTabsQuicklyShowsOnlyTheLastTabsRows() throws Exception {
        String pic = jobs.newPost(author, "picture post", 1);
        String live = jobs.newLive(author, "played back", true).getString("_id");
        jobs.call("POST", "/api/obookmarks/add", me, "userid", me.getString("userId"), "postid", pic, "title", "picture post");
        jobs.call("POST", "/api/obookmarks/addlive", me, "userid", me.getString("userId"), "postid", live, "title", "played back");
        CollectActivity screen = collections();
        idleUntil(() -> screen.dataList.size() == 1);
        ListView list = screen.findViewById(R.id.content_view);
        // The live tab is tapped and the post tab tapped back before either load is settled.
        screen.findViewById(R.id.type2).performClick();
        list.layout(0, 0, 480, 800);
        screen.findViewById(R.id.type1).performClick();
        // Once all requests have settled, only the post tab's single row may show, even if the
        // live tab's reply arrives later.
        jobs.settleRequests();
        assertEquals(1, screen.dataList.size());
        assertEquals("picture post", title(screen, 0));
    }

    @Test
    public void aScreenMadeAgainOnRotationShowsItsOwnRows() throws Exception {
        String pic = jobs.newPost(author, "picture post", 1);
        JSONObject b = (JSONObject) jobs.call("POST", "/api/obookmarks/add", me, "userid", me.getString("userId"), "postid", pic);
        // Opening through a controller keeps a handle to recreate the activity later.
        ActivityController<CollectActivity> c = jobs.openController(CollectActivity.class,
                new Intent(quavovelApplication.getInstance(), CollectActivity.class));
        idleUntil(() -> c.get().dataList.size() == 1);
        // The only bookmark is removed on the server while the first instance still shows it.
        jobs.call("DELETE", "/api/obookmarks/" + b.getString("_id"), me);
        // After recreate, c.get() returns the new instance. It must show zero rows and the hint,
        // not the old instance's row.
        c.recreate();
        jobs.settleRequests();
        ListView list = c.get().findViewById(R.id.content_view);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.no_collect).getVisibility());
    }

    @Test
    public void anEmptyTabShowsTheNoCollectionHint() throws Exception {
        CollectActivity screen = collections();
        // settle lets the empty load finish before the hint's visibility is read.
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_collect).getVisibility());
    }
}
