/*
 * Signs in a doctor and has a patient message them through the chat service, then follows the
 * message through the Messages tab list, the home badge and into ChatActivity, where a reply is
 * sent and a second message received. chatLogin chooses the active chat user, so the test logs in
 * as me after each say and logs in as the peer only to inspect what arrived on that side.
 */
package com.quavovel.app.messages;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.hx;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.say;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.chatui.activity.ChatActivity;
import com.quavovel.app.fragment.ConversationItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat: a message from another user reaches the Messages tab and the home badge; the conversation, send and reply. */
@RunWith(RobolectricTestRunner.class)
public class MessagesChatJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);
    private JSONObject me;
    private JSONObject peer;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13700000001", "doctor", false);
        peer = jobs.newUser("13700000002", "patient", false);
        signIn(me, false);
        chatLogin(me);
    }

    @Test
    public void aMessageShowsInTheTabAndTheConversationSendsAndReceives() throws Exception {
        HomeActivity home = jobs.home();
        settle();
        ListView list = home.findViewById(R.id.list);
        View badge = home.findViewById(R.id.me_unread_badge);
        // Nothing unread exists before the peer writes, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        say(peer, hx(me), false, "hello doctor");
        chatLogin(me);
        // The list reaches two rows once the conversation arrives, and the conversation sits at
        // position 1, which the assertions and the later click use.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        ConversationItem row = (ConversationItem) list.getAdapter().getItem(1);
        assertEquals("hello doctor", row.title);
        assertEquals("patient", row.name);
        // A message only seconds old must have a time text ending in the seconds-ago suffix; the
        // text itself is the failure message, so a failure shows what was rendered.
        assertTrue(row.time, row.time.endsWith("秒前"));
        assertEquals(View.VISIBLE, badge.getVisibility());

        home.findViewById(R.id.tab_container_2).performClick();
        // Opening the Messages tab clears the home badge.
        assertEquals(View.GONE, badge.getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        ChatActivity chat = jobs.next(home, ChatActivity.class);
        ListView messages = chat.findViewById(R.id.list);
        // The chat screen opens holding the single received message.
        assertEquals(1, messages.getAdapter().getCount());

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("how are you?");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(2, messages.getAdapter().getCount());
        // Logging in as the peer lets the test read the peer's conversation, keyed by me's userId,
        // and confirm the sent text arrived; logging back in as me restores the session the screen
        // relies on.
        chatLogin(peer);
        EMMessage got = EMChatManager.getInstance().getConversation(me.getString("userId")).getLastMessage();
        assertEquals("how are you?", ((TextMessageBody) got.getBody()).getMessage());
        chatLogin(me);

        say(peer, hx(me), false, "better, thanks");
        chatLogin(me);
        // The peer's second message appears live in the open chat, making three rows.
        idleUntil(() -> messages.getAdapter().getCount() == 3);
    }
}
