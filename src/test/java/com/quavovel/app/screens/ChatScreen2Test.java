/*
 * Signs two users in to the backend and the chat service and opens ChatActivity straight from an
 * intent whose userId extra is the peer's hx name, as a profile's chat button would. In the single
 * test both the peer and a third user message me, and the screen must show and mark read only the
 * peer's conversation.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.say;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.chatui.activity.ChatActivity;
import com.quavovel.app.quavovelApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one-to-one chat screen, opened as a profile's chat button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreen2Test {
    @Rule public final JobFixture backend = new JobFixture(false);
    private JSONObject me;
    private JSONObject peer;
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception {
        me = backend.newQQUser("Dr Me");
        peer = backend.newQQUser("Dr Peer");
        signIn(me, false);
        chatLogin(me);
        String peerName = peer.getJSONObject("hx").getString("name");
        // The peer's hx name is saved with an avatar URL and a nickname before the screen is
        // built.
        quavovelApplication.saveUser(peerName, "http://127.0.0.1/peer.png", "Dr Peer");
        // The extra carries the hx name, not the backend userId.
        Intent intent = new Intent(quavovelApplication.instance, ChatActivity.class).putExtra("userId", peerName);
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private String lastText(EMConversation conversation) {
        return ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage();
    }

    private String rowText(int position) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        // Builds a new row view with no convertView, so the text comes from the adapter and not
        // from whichever rows happen to be laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void onlyThePeersRepliesShowAndAreRead() throws Exception {
        JSONObject other = backend.newQQUser("Dr Other");
        String myName = me.getJSONObject("hx").getString("name");
        say(other, myName, false, "not for this chat");
        say(peer, myName, false, "reply from peer");
        // Two messages reach me, from the other user and then from the peer, and the list settles
        // at one row.
        idleUntil(() -> ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount() == 1);

        assertEquals("reply from peer", rowText(0));
        chatLogin(me);
        assertEquals(0, EMChatManager.getInstance().getConversation(peer.getJSONObject("hx").getString("name")).getUnreadMsgCount());
        // Trace: of two incoming messages, the peer's is read by the open screen, leaving its
        // conversation at 0 unread, while the other user's stays unread, so the total is 1.
        assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
    }
}
