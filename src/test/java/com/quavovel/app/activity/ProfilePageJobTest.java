/*
 * Drives the profile page and the detail card under Robolectric against the fixture's backend.
 * setUp creates two users and signs in the first. Each test seeds data over HTTP with the rule's
 * helpers, then opens the page either from the home tab or with an intent built by page. It waits
 * with idleUntil until the text loaded in the background appears, and only then asserts.
 * Navigation checks read the page's shadow with getNextStartedActivity, which takes the recorded
 * start off its queue, so every click is matched by exactly one read, and a click that starts
 * nothing reads null.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.chatui.activity.ChatActivity;
import com.quavovel.app.quavovelApplication;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user's page (PersonalDetail), mine or another's, and the detail card (UserDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageJobTest {
    @Rule public final ProfileJobs jobs = new ProfileJobs();
    /**
     * Records as newUser returned them; userId and the nested hx name are read from them later.
     */
    private JSONObject me;
    private JSONObject other;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000021", "张医生", true);
        other = jobs.newUser("13900000022", "李医生", true);
        // Signing in as me makes me the viewer, so page(me, ...) is one's own page and page(other,
        // ...) somebody else's.
        signIn(me, true);
    }

    /**
     * Opens PersonalDetail directly with the extras type and id; the tests pass 1 together with me
     * and 0 together with other.
     */
    private PersonalDetail page(JSONObject user, int type) throws Exception {
        Intent intent = new Intent(quavovelApplication.getInstance(), PersonalDetail.class);
        intent.putExtra("type", type);
        // id carries the backend userId, not the hx name that chat uses.
        intent.putExtra("id", user.getString("userId"));
        return jobs.open(PersonalDetail.class, intent);
    }

    private static String text(PersonalDetail page, int id) {
        // The result is compared exactly, so the spacing and brackets of the count labels matter;
        // a view that is not a TextView throws ClassCastException.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static ListAdapter groups(PersonalDetail page) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter counts only the groups of posts, never the headers.
        return ((HeaderViewListAdapter) page.listView.getAdapter()).getWrappedAdapter();
    }

    /** The first picture of the grid in the list's first group. */
    private static View firstCell(PersonalDetail page) {
        // Builds the first group's row afresh with a null convertView instead of reading an
        // on-screen child, so it works before the list has laid out.
        GridView grid = groups(page).getView(0, null, page.listView).findViewById(R.id.postcell_gridview);
        // The cell is built the same way; clicking this detached view still runs the listener its
        // adapter set.
        return grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview);
    }

    @Test
    public void myPageShowsCountsPostsAndLivesAndOpensThem() throws Exception {
        // The third argument is the media kind: 1 gives a picture post and 5 a video post,
        // matching the picture and video counts of one each.
        String pic = jobs.newPost(me, "pic", 1);
        jobs.newPost(me, "video", 5);
        // Bookmarking one's own picture post is what makes the collect count 1.
        jobs.call("POST", "/api/obookmarks/add", me, "userid", me.getString("userId"), "postid", pic, "title", "pic");
        // Following in both directions gives me one followee and one fan.
        jobs.follow(me, other);
        jobs.follow(other, me);
        // The live's _id is kept to prove later that the cell on the collects tab opens this very
        // live.
        String live = jobs.newLive(me, "my live", true).getString("_id");
        HomeActivity home = jobs.meTab();
        home.findViewById(R.id.layout_profile).performClick();
        PersonalDetail page = jobs.next(home, PersonalDetail.class);
        // Every count loads in the background, so the test waits for all of them together; header
        // counts are a label, a space and the number, while tab counts put the number in
        // parentheses.
        idleUntil(() -> text(page, R.id.detai_pic).equals("图片 1") && text(page, R.id.detail_collect).equals("收藏 1")
                && text(page, R.id.detail_attention).equals("关注 1") && text(page, R.id.detail_fans).equals("粉丝 1")
                && text(page, R.id.tvpic).equals("图片(1)") && text(page, R.id.tvvideo).equals("视频(1)")
                && text(page, R.id.tvlive).equals("直播(1)") && groups(page).getCount() == 1);
        assertEquals("张医生", text(page, R.id.title));

        firstCell(page).performClick();
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(PostdetailActivity.class.getName(), post.getComponent().getClassName());
        assertNotNull(post.getSerializableExtra("data"));

        // Switching to the collects footer tab replaces the groups; that tab's first cell opens
        // the live detail, and the start happens later, so peek waits without taking it off the
        // queue.
        page.switchTab(page.tabCollectsFooter);
        assertEquals(1, groups(page).getCount());
        firstCell(page).performClick();
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(LivePostdetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(live, new JSONObject(opened.getStringExtra("obj")).getString("_id"));

        // The edit button leads to MydetailActivity on one's own page, and the collect count opens
        // CollectActivity, unlike on somebody else's page.
        page.findViewById(R.id.edit).performClick();
        assertEquals(MydetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.detail_collect).performClick();
        assertEquals(CollectActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndOfThePageLoadsTheNextTenPosts() throws Exception {
        // Twelve posts against a page size of ten: the tab shows 10 at first and 12 once the
        // second page arrives.
        for (int i = 0; i < 12; i++) jobs.newPost(me, "pic " + i, 1);
        PersonalDetail page = page(me, 1);
        idleUntil(() -> text(page, R.id.tvpic).equals("图片(10)"));
        // Scrolling by selection alone is not relied on to report a scroll state, so once the last
        // row is visible the test calls the scroll listener itself with SCROLL_STATE_IDLE.
        page.listView.setSelection(page.listView.getCount() - 1);
        idleUntil(() -> page.listView.getLastVisiblePosition() == page.listView.getCount() - 1);
        shadowOf(page.listView).getOnScrollListener().onScrollStateChanged(page.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> text(page, R.id.tvpic).equals("图片(12)"));
    }

    @Test
    public void followThenUnfollowAfterConfirming() throws Exception {
        // Type 0 on the other user's page, where the follow button is shown.
        PersonalDetail page = page(other, 0);
        TextView label = page.findViewById(R.id.attention);
        idleUntil(() -> label.getText().toString().equals("关注"));
        // The first tap follows straight away, with no dialog.
        page.findViewById(R.id.lattention).performClick();
        toast("关注成功");
        assertEquals("已关注", label.getText().toString());
        // haveit answers ret yes or no for the follower and followee pair, so the backend is
        // checked as well as the label.
        assertEquals("yes", ((JSONObject) jobs.call("POST", "/api/ofriends/haveit", me, "follower", me.getString("userId"),
                "followee", other.getString("userId"))).getString("ret"));

        // Unfollowing asks first: cancel leaves both the label and the follow unchanged, and only
        // ok unfollows.
        page.findViewById(R.id.lattention).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("已关注", label.getText().toString());
        page.findViewById(R.id.lattention).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        toast("取消关注成功");
        assertEquals("关注", label.getText().toString());
        assertEquals("no", ((JSONObject) jobs.call("POST", "/api/ofriends/haveit", me, "follower", me.getString("userId"),
                "followee", other.getString("userId"))).getString("ret"));
    }

    @Test
    public void anotherUsersPageOpensListsChatAvatarAndDetailCard() throws Exception {
        // The profile update gives the detail card a sex, a title and a signature to show.
        jobs.call("PUT", "/api/ousers/" + other.getString("userId"), other, "sex", "女", "title", "主任医师",
                "address", "北京", "signature", "hello");
        PersonalDetail page = page(other, 0);
        // peerId and avatarUrl are filled in the background. With no avatar uploaded, the page
        // uses the server's default avatar path, which has to be served as a PNG.
        idleUntil(() -> text(page, R.id.title).equals("李医生") && page.peerId != null && page.avatarUrl != null);
        assertEquals(jobs.server.url() + "/default/avatar.png", page.avatarUrl);
        assertEquals("image/png", new URL(page.avatarUrl).openConnection().getContentType());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lattention).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.edit).getVisibility());

        page.findViewById(R.id.detail_fans).performClick();
        Intent fans = shadowOf(page).getNextStartedActivity();
        // The fans list is started with type 1, the follow list with type 2, both carrying the
        // title and the viewed user's uid.
        assertEquals(1, fans.getIntExtra("type", -1));
        assertEquals("粉丝", fans.getStringExtra("title"));
        assertEquals(other.getString("userId"), fans.getStringExtra("uid"));
        page.findViewById(R.id.detail_attention).performClick();
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("type", -1));
        page.findViewById(R.id.detail_collect).performClick();
        // On another user's page the collect count starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chat is addressed by the hx name, not by the userId.
        assertEquals(other.getJSONObject("hx").getString("name"), chat.getStringExtra("userId"));
        page.findViewById(R.id.head).performClick();
        assertEquals(ImageBrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.information).performClick();
        UserDetailActivity card = jobs.next(page, UserDetailActivity.class);
        TextView hospital = card.findViewById(R.id.fans_num);
        // The card loads in the background, and the hospital text shows when it is done. The ids
        // do not match what they hold: fans_num shows the hospital, nametext the sex and
        // bookmark_num the title.
        idleUntil(() -> hospital.getText().toString().equals("协和医院"));
        assertEquals("女", ((TextView) card.findViewById(R.id.nametext)).getText().toString());
        assertEquals("主任医师", ((TextView) card.findViewById(R.id.bookmark_num)).getText().toString());
        assertEquals("李医生", ((TextView) card.findViewById(R.id.act_title)).getText().toString());
        // The back button finishes the card.
        card.findViewById(R.id.back).performClick();
        assertEquals(true, card.isFinishing());
    }
}
