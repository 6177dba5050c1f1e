/*
 * Checks the live player against a real chat room. setUp makes a host's live, takes its chat room
 * id, and signs the viewer in to both app and chat. watch() registers the stream for Robolectric's
 * media player and opens the player with the live's JSON. The tests then act in the room through
 * the chat SDK, switching the chat session between users, and read the title, the chat heads, the
 * chat list and the online count.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.hx;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.say;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.LivePlayActivity;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.view.ChatHeadsView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The live player, opened as a live row in the live hall opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayScreen2Test {
    @Rule public final JobFixture backend = new JobFixture(false);
    private JSONObject host;
    private JSONObject viewer;
    private JSONObject live;
    private String roomId;

    @Before
    public void startLive() throws Exception {
        host = backend.newQQUser("Host");
        viewer = backend.newQQUser("Viewer");
        live = backend.newLive(host, "Morning rounds", false);
        // The chat room id the tests join, leave and send into.
        roomId = live.getJSONObject("Hxroom").getString("id");
        signIn(viewer, false);
        chatLogin(viewer);
    }

    private LivePlayActivity watch(JSONObject stream, String url) throws Exception {
        // Robolectric's media player plays only data sources it has media info for. The URL is the
        // ORIGIN field of the named JSON object, registered with a 60000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream.getJSONObject(url).getString("ORIGIN")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(quavovelApplication.instance, LivePlayActivity.class).putExtra("obj", stream.toString());
        return Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
    }

    @Test
    public void joinsTheRoomAndShowsWhatAMemberSays() throws Exception {
        LivePlayActivity play = watch(live, "rtmpplayurl");
        assertEquals("Morning rounds", ((TextView) play.findViewById(R.id.title)).getText().toString());
        // Opening the player joins the viewer to the room on the chat server.
        assertTrue(EMChatManager.getInstance().fetchChatRoomFromServer(roomId).getMembers().contains(hx(viewer)));
        AdapterView heads = (AdapterView) ((ChatHeadsView) play.findViewById(R.id.chatheadview)).getChildAt(0);
        // The heads view's first child is the adapter view; the test waits until it holds two
        // heads.
        idleUntil(() -> heads.getAdapter().getCount() == 2);

        say(host, roomId, true, "welcome all");

        ListView chat = (ListView) play.findViewById(R.id.chatview);
        idleUntil(() -> chat.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row to read.
        View row = chat.getAdapter().getView(0, null, chat);
        assertEquals("Host", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("welcome all", ((TextView) row.findViewById(R.id.feed_comment_content)).getText().toString());
    }

    @Test
    public void membersComingCountAndTheHostLeavingEndsTheLive() throws Exception {
        LivePlayActivity play = watch(live, "rtmpplayurl");
        TextView count = (TextView) play.findViewById(R.id.tvcount);
        assertEquals("the host and the viewer", "2在线", count.getText().toString());
        JSONObject guest = backend.newQQUser("Guest");
        // chatLogin switches the chat session to Guest, so the SDK join below is made as Guest;
        // its callbacks are left empty.
        chatLogin(guest);
        EMChatManager.getInstance().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            public void onSuccess(EMChatRoom room) { }
            public void onError(int code, String message) { }
        });
        // The count is read straight after the join, with no idleUntil, and the player stays open.
        assertEquals("3在线", count.getText().toString());
        assertFalse(play.isFinishing());

        // Back as the host, leaving the room drops the count to two and finishes the player.
        chatLogin(host);
        EMChatManager.getInstance().leaveChatRoom(roomId);
        assertEquals("2在线", count.getText().toString());
        assertTrue(play.isFinishing());
    }
}
