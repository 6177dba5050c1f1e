/*
 * Checks FansAndFollowActivity in its fans and followees modes against follow relations set up on
 * the server. list opens a mode from the Me tab and waits for the two expected rows. row finds a
 * user's position by userId, so the tests do not depend on row order. follows asks the server
 * whether one user follows another. Follow and unfollow go through a row's button, with a
 * confirmation dialog before an unfollow, and each change is checked both in the list and on the
 * server.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My fans and the users I follow (FansAndFollowActivity), opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFansJobTest {
    @Rule public final ProfileJobs jobs = new ProfileJobs();
    private JSONObject me;
    private JSONObject fan;
    private JSONObject idol;
    private JSONObject friend;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000031", "张医生", true);
        fan = jobs.newUser("13900000032", "粉丝甲", true);
        idol = jobs.newUser("13900000033", "名医乙", true);
        friend = jobs.newUser("13900000034", "好友丙", true);
        jobs.follow(fan, me);
        jobs.follow(me, idol);
        jobs.follow(me, friend);
        jobs.follow(friend, me);
        signIn(me, true);
    }

    private FansAndFollowActivity list(int row) throws Exception {
        HomeActivity home = jobs.meTab();
        home.findViewById(row).performClick();
        FansAndFollowActivity list = jobs.next(home, FansAndFollowActivity.class);
        // Both lists hold two users after setUp, so reaching that size is the sign that loading
        // has finished.
        idleUntil(() -> list.fansItemList.size() == 2);
        return list;
    }

    private static int row(FansAndFollowActivity list, JSONObject user) throws Exception {
        for (int i = 0; i < list.fansItemList.size(); i++)
            if (list.fansItemList.get(i).userId.equals(user.getString("userId"))) return i;
        return -1;
    }

    private static void tapButton(FansAndFollowActivity list, int row) {
        ListView view = list.findViewById(R.id.content_view);
        // The button is found on a freshly built row view for that position, and its click runs
        // the adapter's handler for that row.
        view.getAdapter().getView(row, null, view).findViewById(R.id.faus_item_user_btn).performClick();
    }

    private boolean follows(JSONObject a, JSONObject b) throws Exception {
        // The haveit endpoint sets ret to yes when follower follows followee. The request is
        // always sent as me, whichever pair is asked about.
        return ((JSONObject) jobs.call("POST", "/api/ofriends/haveit", me, "follower", a.getString("userId"), "followee",
                b.getString("userId"))).getString("ret").equals("yes");
    }

    @Test
    public void fansListFollowsBackAndCancelsAMutualFollow() throws Exception {
        FansAndFollowActivity list = list(R.id.layout_fans);
        assertEquals("我的粉丝", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals("粉丝甲", list.fansItemList.get(row(list, fan)).name);
        assertEquals(1, list.fansItemList.get(row(list, fan)).relation);
        assertEquals(0, list.fansItemList.get(row(list, friend)).relation);

        // Following back changes the fan's relation to 0 in place, without reloading the list.
        tapButton(list, row(list, fan));
        toast("关注成功");
        assertEquals(0, list.fansItemList.get(row(list, fan)).relation);
        assertTrue(follows(me, fan));

        tapButton(list, row(list, friend));
        // Unfollowing a mutual friend asks for confirmation first. After ok the row stays but
        // drops to relation 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        toast("取消关注成功");
        assertEquals(1, list.fansItemList.get(row(list, friend)).relation);
        assertTrue(!follows(me, friend));
    }

    @Test
    public void followeesListUnfollowDropsTheRowAndARowOpensTheUser() throws Exception {
        FansAndFollowActivity list = list(R.id.layout_following);
        assertEquals(2, list.fansItemList.get(row(list, idol)).relation);
        tapButton(list, row(list, idol));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        toast("取消关注成功");
        assertEquals(1, list.fansItemList.size());
        assertTrue(!follows(me, idol));

        ListView view = list.findViewById(R.id.content_view);
        // With idol gone, position 0 is friend, whose page opens with friend's id and type 0.
        view.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonalDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(friend.getString("userId"), open.getStringExtra("id"));
        assertEquals(0, open.getIntExtra("type", -1));

        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyListFromAUsersPageShowsItsHint() throws Exception {
        // Opened from another user's page, the list shows that user's fans. Nobody follows fan, so
        // the empty hint and its text appear.
        Intent intent = new Intent(jobs.meTab(), PersonalDetail.class);
        intent.putExtra("type", 0);
        intent.putExtra("id", fan.getString("userId"));
        PersonalDetail page = jobs.open(PersonalDetail.class, intent);
        page.findViewById(R.id.detail_fans).performClick();
        FansAndFollowActivity empty = jobs.next(page, FansAndFollowActivity.class);
        settle();
        assertEquals(0, empty.fansItemList.size());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_item).getVisibility());
        assertEquals("目前还没有粉丝关注你", ((TextView) empty.findViewById(R.id.tv_noitem)).getText().toString());
    }
}
