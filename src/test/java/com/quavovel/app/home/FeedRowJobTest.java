/*
 * Drives the controls of a single feed row, mostly on another user's post and in two tests on the
 * user's own post. It checks the screens they start, the toasts they show and the changes they
 * make on the test server. row() creates the author's post, opens home and waits for exactly one
 * row, so every test works on list child 0. stored() reads a post back from the server as the
 * signed-in user to confirm likes. Rows can be rebound after a change, so the like test fetches
 * child 0 again after settling instead of keeping the old view.
 */
package com.quavovel.app.home;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.ImageBrowserActivity;
import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.activity.PostdetailActivity;
import com.quavovel.app.activity.ReportActivity;
import com.quavovel.app.activity.SearchActivity;
import com.quavovel.app.activity.VideoPlayActivity;
import com.quavovel.app.activity.WebViewActivity;
import com.quavovel.app.model.Owner;
import com.quavovel.app.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The controls of a feed row (view.PostItemView) as the code wires them, on another user's post. */
@RunWith(RobolectricTestRunner.class)
public class FeedRowJobTest {
    @Rule public final HomeJobs jobs = new HomeJobs();
    private JSONObject me;
    private JSONObject author;
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000002", "viewer", true);
        author = jobs.newUser("13900000003", "author", true);
        signIn(me, true);
    }

    /** Opens home with the author's post of the given media and returns its row. */
    private View row(int media, String... tags) throws Exception {
        // The post goes into a fixed category, with the given media and tags.
        jobs.newPostIn("心血管内科", author, "their post", media, tags);
        home = jobs.home();
        list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    private JSONObject stored(String postId) throws Exception {
        // Loads one post from the server by id as the signed-in user.
        return (JSONObject) jobs.post("/api/oposts/loadpost", me, "postid", postId);
    }

    @Test
    public void rowOpensProfileDetailCommentTagWebAndImageScreens() throws Exception {
        View row = row(1, "heart");
        // The avatar opens the author's profile with type 0.
        row.findViewById(R.id.avatar).performClick();
        PersonalDetail profile = jobs.next(home, PersonalDetail.class);
        assertEquals(author.getString("userId"), profile.getIntent().getStringExtra("id"));
        assertEquals(0, profile.getIntent().getIntExtra("type", -1));

        // The text opens the detail with the comment extra false, and the like layout opens it
        // with the extra true.
        row.findViewById(R.id.post_item_text).performClick();
        PostdetailActivity detail = jobs.next(home, PostdetailActivity.class);
        assertFalse(detail.getIntent().getBooleanExtra("comment", false));
        row.findViewById(R.id.post_item_like_layout).performClick();
        assertTrue(jobs.next(home, PostdetailActivity.class).getIntent().getBooleanExtra("comment", false));

        // The first tag opens search with the tag's text.
        row.findViewById(R.id.post_item_tag0).performClick();
        assertEquals("heart", jobs.next(home, SearchActivity.class).getIntent().getStringExtra("text"));

        // The image layout starts WebViewActivity at the server's content URL for the post. Only
        // the intent is checked, so no web page is built.
        row.findViewById(R.id.post_item_image_layout).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(jobs.server.url() + "/api/oposts/showlcontent?postid="));

        ViewGroup pager = row.findViewById(R.id.post_image_view_pager);
        // The first image in the row's pager opens the image browser at item 0.
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        ImageBrowserActivity browser = jobs.next(home, ImageBrowserActivity.class);
        assertEquals(0, browser.getIntent().getIntExtra("CURRENT_ITEM", -1));
    }

    @Test
    public void likeUnlikeAndFollowTheAuthor() throws Exception {
        View row = row(1);
        // The id held by the adapter item, looked up on the server.
        String postId = stored(((Owner) list.getAdapter().getItem(0)).id).getString("_id");
        ShadowToast.reset();
        // The comment layout likes the post: a toast shows, the row count becomes "1", and the
        // server's ilike array holds one entry.
        row.findViewById(R.id.post_item_comment_layout).performClick();
        idleUntil(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) row.findViewById(R.id.post_item_like_count)).getText().toString());
        assertEquals(1, stored(postId).getJSONObject("_data").getJSONArray("ilike").length());
        settle();

        // Settling may rebind the row, so the current child 0 is used for the second click, which
        // removes the like.
        row = list.getChildAt(0);
        row.findViewById(R.id.post_item_comment_layout).performClick();
        idleUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stored(postId).getJSONObject("_data").getJSONArray("ilike").length());

        TextView more = list.getChildAt(0).findViewById(R.id.post_item_more_text);
        // This control follows the author: its label changes once the request succeeds, and the
        // server then answers "yes" for the pair.
        more.performClick();
        idleUntil(() -> "已关注".equals(more.getText().toString()));
        assertEquals("yes", ((JSONObject) jobs.post("/api/ofriends/haveit", me, "follower", me.getString("userId"),
                "followee", author.getString("userId"))).getString("ret"));
    }

    @Test
    public void ownPostCannotBeLiked() throws Exception {
        jobs.newPost(me, "mine", 1);
        home = jobs.home();
        list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getChildCount() == 1);
        ShadowToast.reset();
        // On the user's own post the toast appears at once, with no wait, so it is shown before
        // any request is sent.
        list.getChildAt(0).findViewById(R.id.post_item_comment_layout).performClick();
        assertEquals("不能给自己点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoAsksOnMobileDataThenPlaysInline() throws Exception {
        View row = row(5);
        ShadowToast.reset();
        // With the test's default network the tap shows a toast and a dialog. Confirming stores
        // false under OnlyWifi and plays the video in the row, showing the video layout and hiding
        // the cover.
        row.findViewById(R.id.post_video_image).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前移动网络"));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok).performClick();
        assertFalse(PreferenceStore.getBooleanOrDefault("OnlyWifi", true));
        assertEquals(View.VISIBLE, row.findViewById(R.id.post_item_video_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.post_video_image).getVisibility());
    }

    @Test
    public void videoOnWifiOpensFullScreenForMediaTwo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so media 2 skips the dialog and opens full-screen playback
        // with the post's title.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View row = row(2);
        row.findViewById(R.id.post_video_image).performClick();
        VideoPlayActivity play = jobs.next(home, VideoPlayActivity.class);
        assertEquals("their post", play.getIntent().getStringExtra("title"));
    }

    @Test
    public void shareSheetOfAnotherUsersPostCollectsAndReports() throws Exception {
        View row = row(1);
        String postId = ((Owner) list.getAdapter().getItem(0)).id;
        // The header opens the share sheet. For another user's post option 2 is hidden, and option
        // 1 bookmarks the post, as the server's bookmark list confirms.
        row.findViewById(R.id.post_item_header_layout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertFalse(sheet.findViewById(R.id.option2_icon).isShown());
        ShadowToast.reset();
        sheet.findViewById(R.id.option1_icon).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray marks = (JSONArray) jobs.post("/api/obookmarks/loadbookmarks", me, "userid", me.getString("userId"));
        assertEquals(postId, marks.getJSONObject(0).getString("_id"));

        row.findViewById(R.id.post_item_header_layout).performClick();
        // Reopening the sheet creates a new dialog, recognised by identity. Its option 3 opens the
        // report screen with the post id.
        idleUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.option3_icon).performClick();
        ReportActivity report = jobs.next(home, ReportActivity.class);
        assertEquals(postId, report.getIntent().getStringExtra("id"));
    }

    @Test
    public void shareSheetOfOwnPostDeletesIt() throws Exception {
        jobs.newPost(me, "mine", 1);
        home = jobs.home();
        list = home.findViewById(R.id.listview);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.post_item_header_layout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // For the user's own post option 3 is hidden, and option 2 deletes the post, which empties
        // both the list and the server's post list.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.option3_icon).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.option2_icon).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, ((JSONArray) jobs.post("/api/oposts/loadposts", me, "page", "0", "size", "10")).length());
    }
}
