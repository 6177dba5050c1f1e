/*
 * Drives the app's push receiver directly by broadcasting intents built from the constants of d,
 * then checks what the receiver stores in MessageDao, which screens it starts and which badges and
 * preferences it sets. Custom payloads are JSON with a push_type field; in the notice tests the
 * custom payload goes first and a d.g broadcast with the same text follows before anything is
 * checked. stored(type) reads the local table by messageType, where these tests find notices under
 * 0, likes under 1 and comments under 2.
 */
package com.quavovel.app.messages;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.d;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.EditeinfoActivity;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.MessageActivity;
import com.quavovel.app.activity.PostdetailActivity;
import com.quavovel.app.activity.SettingActivity;
import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.fragment.ConversationItem;
import com.quavovel.app.model.Owner;
import com.quavovel.app.util.MessageHelper;
import com.quavovel.app.util.PreferenceStore;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Push: tags and alias after login, the receiver's custom messages and notifications, and push on/off in settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesPushJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);
    private JSONObject me;
    private JSONObject peer;
    private String post;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13700000031", "doctor", false);
        peer = jobs.newUser("13700000032", "patient", false);
        post = jobs.newPost(me, "ct scan", 1);
        signIn(me, false);
        chatLogin(me);
    }

    /** The broadcast the push SDK sends the app's receiver. */
    private static void push(String action, String key, String value) throws Exception {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        // The category equals the app package, and settle() runs the posted work so callers can
        // assert right after the call.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.quavovel.app").putExtras(extras));
        settle();
    }

    private static void custom(String extra) throws Exception {
        push(d.f, d.x, extra);
    }

    /**
     * Reads the rows fresh on every call, so idleUntil can poll it until a count is reached.
     */
    private static List<MessageEntity> stored(int type) {
        return UserDaoMaster.getDaoSession(RuntimeEnvironment.getApplication()).getMessageDao().queryBuilder()
                .where(MessageDao.Properties.messageType.eq(type)).list();
    }

    @Test
    public void tagsAndAliasAreRegisteredAfterLogin() throws Exception {
        // Clearing alias first means the wait ends only when opening home writes it anew, not on a
        // value left from an earlier test.
        ReflectionHelpers.setStaticField(d.class, "alias", null);
        jobs.home();
        idleUntil(() -> ReflectionHelpers.getStaticField(d.class, "alias") != null);
        assertEquals(me.getString("userId"), ReflectionHelpers.getStaticField(d.class, "alias"));
        // The tag set must equal exactly this one-element set.
        assertEquals(Set.of("心血管内科"), ReflectionHelpers.getStaticField(d.class, "tags"));
    }

    @Test
    public void likeAndCommentMessagesSyncTheirListsAndRefreshTheTab() throws Exception {
        HomeActivity home = jobs.home();
        settle();
        // Reset to false so that a later true can only come from the like push.
        PreferenceStore.putBoolean("unreadmessage", false);
        // The like is recorded on the backend before the push, so the sync the push triggers has
        // one like to store as a type-1 row.
        jobs.post("/api/oposts/ilike", peer, "postid", post, "userid", peer.getString("userId"));
        custom("{\"push_type\":\"like_post\",\"postid\":\"" + post + "\"}");
        idleUntil(() -> stored(1).size() == 1);
        assertTrue(PreferenceStore.getBoolean("unreadmessage"));
        idleUntil(() -> home.findViewById(R.id.type_created_unread).getVisibility() == View.VISIBLE);

        // Same path for a comment: backend first, then the comment_post payload, ending in one
        // type-2 row and the comment category's unread dot.
        jobs.post("/api/ocomments", peer, "postid", post, "userid", peer.getString("userId"), "content", "ok");
        custom("{\"push_type\":\"comment_post\",\"postid\":\"" + post + "\",\"content\":\"ok\"}");
        idleUntil(() -> stored(2).size() == 1);
        idleUntil(() -> home.findViewById(R.id.type_conversation_unread).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSystemNotificationIsStoredAndOpensTheNoticeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        custom("{\"push_type\":\"system_notify\",\"content\":\"maintenance tonight\"}");
        push(d.g, d.t, "maintenance tonight");
        // The notice text becomes the summary of the first type-0 row.
        assertEquals("maintenance tonight", stored(0).get(0).getSummary());

        // A d.h_3 broadcast with the same text starts MessageActivity; the test builds that screen
        // from the captured intent to see the notice as the first row.
        push(d.h_3, d.t, "maintenance tonight");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        ListView list = notices.findViewById(R.id.message_list);
        assertEquals("maintenance tonight", ((ConversationItem) list.getAdapter().getItem(0)).title);
    }

    @Test
    public void tappingANoticeMarksThatNoticeRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An older notice dated 60 s back is saved directly with its flag argument true, so the
        // list holds two notices with the new one first.
        MessageHelper.saveMessageWithExtras(app, null, System.currentTimeMillis() / 1000 - 60, 0, null, "older notice",
                null, true, null, null, null, null);
        custom("{\"push_type\":\"system_notify\",\"content\":\"maintenance tonight\"}");
        push(d.g, d.t, "maintenance tonight");
        HomeActivity home = jobs.home();
        home.findViewById(R.id.type_request).performClick();
        MessageActivity notices = jobs.next(home, MessageActivity.class);
        ListView list = notices.findViewById(R.id.message_list);
        // Tapping the first row toasts that notice's text.
        assertEquals("maintenance tonight", toastAfter(() -> list.performItemClick(list.getChildAt(0), 0, 0)));
        ListView shown = notices.findViewById(R.id.message_list);
        assertEquals("maintenance tonight", ((ConversationItem) shown.getAdapter().getItem(0)).title);
        assertFalse(((ConversationItem) shown.getAdapter().getItem(0)).badgeVisible);
        assertTrue(((ConversationItem) shown.getAdapter().getItem(1)).badgeVisible);
        assertEquals(2, stored(0).size());
        // Trace after the tap: row 0, the tapped maintenance notice, shows no badge and its stored
        // read flag is false, while row 1, the older notice saved with true, keeps true and shows
        // a badge. The count stays at 2, so the tap stores no new row.
        for (MessageEntity m : stored(0)) assertEquals(m.getSummary().equals("older notice"), m.getRead());
    }

    @Test
    public void aNewPostNotificationOpensThePostAndIsNotStoredTwiceForLikes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        custom("{\"push_type\":\"incomingpost\",\"postid\":\"" + post + "\"}");
        push(d.g, d.t, "a new post");
        push(d.h_3, d.t, "a new post");
        // The post screen starts asynchronously, so the test waits until an activity is queued
        // before taking it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PostdetailActivity.class.getName(), opened.getComponent().getClassName());
        // The intent carries the post under data as an Owner, here the post created in setUp.
        assertEquals("ct scan", ((Owner) opened.getSerializableExtra("data")).title);

        custom("{\"push_type\":\"like_post\",\"postid\":\"" + post + "\"}");
        push(d.g, d.t, "someone liked your post");
        // After the incomingpost notice and the like's d.g broadcast exactly one type-0 row
        // exists, so the like adds no notice row.
        assertEquals(1, stored(0).size());
    }

    @Test
    public void pushIsTurnedOffAndOnInSettings() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.editinfo_layout).performClick();
        EditeinfoActivity edit = jobs.next(settings, EditeinfoActivity.class);
        View button = edit.findViewById(R.id.notify_button);

        button.performClick();
        // The defaults are the opposite of the expected values, so each check fails if the key was
        // never written: the first click must store false, the second true, and the static stopped
        // field of d follows each toggle.
        assertFalse(PreferenceStore.getBooleanOrDefault("isNotify", true));
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(d.class, "stopped"));
        button.performClick();
        assertTrue(PreferenceStore.getBooleanOrDefault("isNotify", false));
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(d.class, "stopped"));
    }
}
