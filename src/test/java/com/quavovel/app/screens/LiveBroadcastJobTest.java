/*
 * Runs the broadcaster side of LiveActivity against the LiveJobs fixture. The publish menu creates
 * a pending stream and chat room, a title starts the push and makes the stream living, viewers
 * join and chat through the room, and the end, back and destroyed-room paths close the screen.
 * Most tests get the screen from jobs.broadcast and call start; the intent extra json holds the
 * room, with the stream id under _id and the chat room id under Hxroom. Helpers read the timer,
 * viewer heads and chat rows as rendered, and chatLogin chooses whose chat session sends or reads
 * messages.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleFor;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.TextMessageBody;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.LiveActivity;
import com.quavovel.app.view.ChatHeadsView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LiveActivity: the broadcaster's room from the publish menu to the end of the live. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastJobTest {
    @Rule public final LiveJobs jobs = new LiveJobs();
    private JSONObject host;

    @Before
    public void setUp() throws Exception {
        host = jobs.signIn("Host");
    }

    private static String json(LiveActivity live) {
        // The room JSON the screen was started with, which the tests parse for _id and Hxroom.id.
        return live.getIntent().getStringExtra("json");
    }

    /** Types the title and starts; waits until the push has begun. */
    private static void start(LiveActivity live, String title) throws Exception {
        ((EditText) live.findViewById(R.id.live_title_edit)).setText(title);
        live.findViewById(R.id.live_start).performClick();
        // The click hides the cover synchronously; only the push start that follows needs a wait.
        assertEquals(View.GONE, live.findViewById(R.id.cover_layout).getVisibility());
        idleUntil(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    /** Lets the push start (50 ms after BeginPush is answered) and waits until the timer ticks. */
    private static void streaming(LiveActivity live) throws Exception {
        // 60 ms covers the 50 ms delay before the push begins, and the wait then ends when the
        // timer first shows one second.
        idleFor(60);
        TextView timer = (TextView) live.findViewById(R.id.timer);
        idleUntil(() -> "00:00:01".equals(timer.getText().toString()));
    }

    private static int heads(LiveActivity live) {
        // Viewer heads are counted from the adapter of the ChatHeadsView's first child.
        return ((AdapterView) ((ChatHeadsView) live.findViewById(R.id.chat_heads)).getChildAt(0)).getAdapter().getCount();
    }

    private static String line(LiveActivity live, int i) {
        ListView chat = (ListView) live.findViewById(R.id.chatlist);
        View row = chat.getAdapter().getView(i, null, chat);
        // Rows are rendered with no convertView and joined as nickname:content, the form the
        // assertions compare.
        return ((TextView) row.findViewById(R.id.nickname)).getText() + ":" + ((TextView) row.findViewById(R.id.feed_comment_content)).getText();
    }

    private static void join(String roomId) {
        // Both callbacks are empty; the join is observed through the screen's viewer count and
        // heads instead.
        EMChatManager.getInstance().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            public void onSuccess(EMChatRoom room) { }
            public void onError(int code, String message) { }
        });
    }

    @Test
    public void thePublishMenuCreatesTheRoomAndThePreviewWaitsForATitle() throws Exception {
        HomeActivity home = jobs.home();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.tab_container_4).performClick();
        // tab_container_4 opens a dialog whose tv_album item leads to LiveActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();

        JSONObject room = new JSONObject(json(live));
        // Before a title is given, the stream is pending and the host is already a member of its
        // chat room on the server.
        assertEquals("pending", jobs.stream(host, room.getString("_id")).getString("status"));
        assertTrue(EMChatManager.getInstance().fetchChatRoomFromServer(room.getJSONObject("Hxroom").getString("id"))
                .getMembers().contains(host.getString("userId")));
        assertTrue(live.findViewById(R.id.cover_layout).isShown());
        assertTrue(live.findViewById(R.id.live_title_edit).hasFocus());
        // The capture_screen_btn stays hidden in the preview.
        assertEquals(View.GONE, live.findViewById(R.id.capture_screen_btn).getVisibility());
    }

    @Test
    public void startingPushesWithTheTitleAndTheUploadedCover() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        String id = new JSONObject(json(live)).getString("_id");
        start(live, "Ward round");

        JSONObject stream = jobs.stream(host, id);
        assertEquals("living", stream.getString("status"));
        assertEquals("Ward round", stream.getString("title"));
        // The uploaded cover is fetched from the stream's frontcover URL and its first two bytes
        // are compared.
        try (InputStream cover = new URL(stream.getString("frontcover")).openStream()) {
            byte[] head = cover.readNBytes(2);
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }
        assertEquals("Ward round", ((TextView) live.findViewById(R.id.live_title)).getText().toString());
        streaming(live);
        idleFor(2000);
        // Trace: streaming() returns at 00:00:01, and two more seconds of idling give 00:00:03.
        assertEquals("00:00:03", ((TextView) live.findViewById(R.id.timer)).getText().toString());
        // The host alone counts as one viewer and one head.
        assertEquals("/1人观看", ((TextView) live.findViewById(R.id.live_status)).getText().toString());
        idleUntil(() -> heads(live) == 1);
    }

    @Test
    public void startingWithoutATitleAsksForOne() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        live.findViewById(R.id.live_start).performClick();

        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertTrue(live.findViewById(R.id.cover_layout).isShown());
        assertEquals("pending", jobs.stream(host, new JSONObject(json(live)).getString("_id")).getString("status"));
    }

    @Test
    public void viewersComeTalkAndGoAndTheHostAnswers() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        JSONObject room = new JSONObject(json(live));
        String roomId = room.getJSONObject("Hxroom").getString("id");
        start(live, "Questions");
        JSONObject viewer = jobs.newUser("Viewer");
        chatLogin(viewer);
        join(roomId);
        TextView status = (TextView) live.findViewById(R.id.live_status);
        // The viewer's join raises the count to 2 and adds a second head.
        idleUntil(() -> "/2人观看".equals(status.getText().toString()) && heads(live) == 2);

        say(viewer, roomId, true, "hello doctor");
        ListView chat = (ListView) live.findViewById(R.id.chatlist);
        // Two rows: the viewer's arrival line and the message.
        idleUntil(() -> chat.getAdapter().getCount() == 2);

        // Switching the chat session back to the host makes the screen's send go out as the host.
        chatLogin(host);
        ((EditText) live.findViewById(R.id.chat_edit_text)).setText("welcome");
        live.findViewById(R.id.chat_send_btn).performClick();
        idleUntil(() -> chat.getAdapter().getCount() == 3);
        assertEquals("Viewer:来了", line(live, 0));
        assertEquals("Viewer:hello doctor", line(live, 1));
        assertEquals("Host:welcome", line(live, 2));
        String id = room.getString("_id");
        // The host's comment is also saved in the stream's like_comments on the backend, which the
        // wait polls.
        idleUntil(() -> jobs.stream(host, id).optJSONObject("like_comments").toString().contains("\"comment\":\"welcome\""));

        chatLogin(viewer);
        // Logged in as the viewer, the last room message is the host's reply; leaving the room
        // drops the count and the heads back to 1.
        assertEquals("welcome", ((TextMessageBody) EMChatManager.getInstance().getConversation(roomId).getLastMessage().getBody()).getMessage());
        EMChatManager.getInstance().leaveChatRoom(roomId);
        idleUntil(() -> "/1人观看".equals(status.getText().toString()) && heads(live) == 1);
    }

    @Test
    public void theTorchButtonTogglesTheLightOnlyOnceLive() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        ImageView torch = (ImageView) live.findViewById(R.id.capture_screen_btn);
        torch.performClick();
        // A real 100 ms sleep and then a main-looper idle give any delayed work a chance to run
        // before checking that the icon did not change before the live.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.flashlight_selector, shadowOf(torch.getDrawable()).getCreatedFromResId());

        start(live, "Night shift");
        torch.performClick();
        // Once live, each click flips the icon between the recording image and the flashlight
        // selector.
        idleUntil(() -> shadowOf(torch.getDrawable()).getCreatedFromResId() == R.drawable.screenshot_button_recording);
        torch.performClick();
        idleUntil(() -> shadowOf(torch.getDrawable()).getCreatedFromResId() == R.drawable.flashlight_selector);
    }

    @Test
    public void theScreenshotButtonOpensTheShareSheetWhoseOptionsCollectAndDelete() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        String id = new JSONObject(json(live)).getString("_id");
        start(live, "Surgery");
        // chat_btn opens the share sheet, and its option1 collects the live.
        live.findViewById(R.id.chat_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.option1_icon).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray lives = (JSONArray) jobs.post("/api/obookmarks/loadlive", host, "userid", host.getString("userId"),
                "page", "0", "size", "10");
        // The host's first bookmarked live is this one, with its title.
        assertEquals(id, lives.getJSONObject(0).getString("_id"));
        assertEquals("Surgery", lives.getJSONObject(0).getString("title"));

        live.findViewById(R.id.chat_btn).performClick();
        // The second click must show a new dialog, so the wait compares it against the first
        // sheet; option2 deletes the live and closes the screen.
        idleUntil(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.option2_icon).performClick();
        idleUntil(live::isFinishing);
        assertEquals("已删除直播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneTapSharesShareTheLiveLink() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        String id = new JSONObject(json(live)).getString("_id");
        start(live, "Clinic");
        int[] buttons = {R.id.effect_btn, R.id.beauty_light, R.id.camera_screen_btn, R.id.switch_cam_btn, R.id.light_btn};
        for (int i = 0; i < buttons.length; i++) {
            // Resetting toasts before each click keeps the previous success toast from ending the
            // next wait.
            ShadowToast.reset();
            live.findViewById(buttons[i]).performClick();
            idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Five buttons with one share each, so the stream's share count is 5.
        assertEquals(5, jobs.stream(host, id).getInt("shares"));
    }

    @Test
    public void endingTheLiveConfirmsThenEndsThePushAndLeavesTheRoom() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        JSONObject room = new JSONObject(json(live));
        start(live, "Last case");
        streaming(live);
        // Trace: the timer at one second plus one more second of idling gives the 00:00:02 shown
        // on the summary.
        idleFor(1000);
        live.findViewById(R.id.live_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Confirming shows the summary layout, with the title in tab_beauty and the duration in
        // tab_microphone.
        assertTrue(live.findViewById(R.id.layout).isShown());
        assertEquals("Last case", ((TextView) live.findViewById(R.id.tab_beauty)).getText().toString());
        assertEquals("00:00:02", ((TextView) live.findViewById(R.id.tab_microphone)).getText().toString());

        live.findViewById(R.id.cancel_tip).performClick();
        idleUntil(live::isFinishing);
        // cancel_tip closes the screen; the stream becomes playback and the host is no longer a
        // member of the room on the server.
        assertEquals("playback", jobs.stream(host, room.getString("_id")).getString("status"));
        assertFalse(EMChatManager.getInstance().fetchChatRoomFromServer(room.getJSONObject("Hxroom").getString("id"))
                .getMembers().contains(host.getString("userId")));
    }

    @Test
    public void backBeforeStartingDeletesTheRoom() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        String id = new JSONObject(json(live)).getString("_id");
        live.onBackPressed();
        idleUntil(live::isFinishing);
        // Leaving before the start deletes the stream: its id no longer appears anywhere in the
        // text of the host's stream list.
        assertTrue(jobs.post("/api/streamVideo/ListStream", host, "userid", host.getString("userId"), "subtype", "doctor",
                "page", "0", "size", "10").toString().indexOf(id) < 0);
    }

    @Test
    public void aDestroyedRoomClosesTheScreen() throws Exception {
        LiveActivity live = jobs.broadcast(host).get();
        start(live, "Short");
        // The room is destroyed from outside the screen, and LiveActivity must finish on its own.
        EMChatManager.destroyChatRoom(new JSONObject(json(live)).getJSONObject("Hxroom").getString("id"));
        idleUntil(live::isFinishing);
    }
}
