/*
 * Opens the home screen for a signed-in doctor and checks the Messages tab. A like stored by the
 * startup sync shows its category dot only after a broadcast with action Jpush, and a long press
 * on a chat conversation removes it from the list and from the local database.
 */
package com.quavovel.app.messages;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.hx;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.say;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.quavovelApplication;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Messages tab: its conversations and category badges, refreshed on a push, and deleting a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);
    private JSONObject me;
    private JSONObject peer;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13700000021", "doctor", false);
        peer = jobs.newUser("13700000022", "patient", false);
        signIn(me, false);
        chatLogin(me);
    }

    @Test
    public void aPushRefreshesTheCategoryBadges() throws Exception {
        String post = jobs.newPost(me, "x-ray", 1);
        jobs.post("/api/oposts/ilike", peer, "postid", post, "userid", peer.getString("userId"));
        HomeActivity home = jobs.home();
        MessageDao dao = UserDaoMaster.getDaoSession(home).getMessageDao();
        // Home syncs the backend like into MessageDao on start; waiting for that row first means
        // the later dot change comes from the broadcast alone.
        idleUntil(() -> dao.queryBuilder().list().size() == 1);
        View likes = home.findViewById(R.id.type_created_unread);
        // The like is stored but not yet shown, so the dot stays hidden until the broadcast
        // arrives.
        assertEquals(View.GONE, likes.getVisibility());

        quavovelApplication.instance.sendBroadcast(new Intent("Jpush"));
        idleUntil(() -> likes.getVisibility() == View.VISIBLE);
        assertEquals(List.of("赞和收藏"), JobFixture.texts(home.findViewById(R.id.type_created), false));
        // Only the likes category changes: the request dot stays hidden while the home badge turns
        // on.
        assertEquals(View.GONE, home.findViewById(R.id.type_request_unread).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_unread_badge).getVisibility());
    }

    @Test
    public void aLongPressDeletesAConversation() throws Exception {
        HomeActivity home = jobs.home();
        ListView list = home.findViewById(R.id.list);
        say(peer, hx(me), false, "hello");
        chatLogin(me);
        // Two rows once the peer's message arrives, with the conversation at position 1.
        idleUntil(() -> list.getAdapter().getCount() == 2);

        // The long-click listener is called directly, and the confirmation dialog's ok button then
        // confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        // One row remains, and MessageDao is left with no rows at all.
        assertEquals(0, UserDaoMaster.getDaoSession(home).getMessageDao().queryBuilder().list().size());
    }
}
