/*
 * Plays one stream described by the JSON in the "obj" extra, as a live or a playback depending on
 * its status, and counts the view on the server. For a live it registers a room change listener,
 * joins the stream's chat room, shows room messages from onEvent and sends typed lines through
 * sendChatMessage. For a playback it posts a progress tick on the handler one second after
 * starting. Chat events are received only between onResume and onStop. onDestroy stops the tick
 * and, for a live, leaves the room and removes the listener.
 */
package com.quavovel.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.quavovel.app.R;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.KeyboardVisibilityListener;
import com.quavovel.app.util.Logger;
import com.quavovel.app.view.ChatHeadsView;
import com.quavovel.app.view.LiveChatView;
import com.quavovel.app.quavovelApplication;

import io.vov.vitamio.widget.VideoView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看直播或回放. Started with the stream's JSON under "obj". A live plays its rtmp address, joins
 * the stream's chat room, shows its chat, viewers and their count, and sends chat lines; a
 * playback plays its recording with a seek bar and the time played. Both count a view, like, and
 * open the share dialog, whose options collect the live and report it.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener, EMEventListener {

    /**
     * Vitamio's VideoView, given the stream address once in onCreate.
     */
    VideoView mediaPlayer;
    SeekBar progressBar;
    TextView timeText;
    /**
     * Set only for a playback when its ticks start, and cleared in onDestroy together with
     * removing the pending tick.
     */
    boolean playing;
    Handler handler = new PlayProgressHandler(this);
    Runnable progressTickRunnable = new ProgressTickRunnable(this);

    LiveChatView chatMessages;
    ChatHeadsView viewerHeads;
    TextView viewerCountText;
    /**
     * Starts as the number of affiliations of the room in the extra, or 0 without them. It is
     * replaced by the server's member count once the room is joined.
     */
    int viewerCount;
    LinearLayout inputPanel;
    EditText messageInput;
    InputMethodManager inputMethodManager;
    ImageView likeButton;

    /** The stream's "_id": the id the stream requests, the bookmark and the report use. */
    String streamId;
    /** The stream's title, which the share dialog and the bookmark take as their title. */
    String liveId;
    String streamName;
    String streamContent;
    /** The cover, which the share dialog shows as its image. */
    String shareTitle;
    String shareText;
    String roomId;
    /** The broadcaster; the app's chat user names are its user ids. */
    String hostId;
    /**
     * True only when status is exactly "living". It picks the address, the visible controls,
     * whether the room is joined, and the cleanup in onDestroy.
     */
    boolean living;

    EMChatRoomChangeListener roomChangeListener = new PlayRoomChangeListener(this);

    /** Milliseconds as hh:mm:ss, e.g. 3725000 gives 01:02:05. */
    String formatTimeStamp(int time) {
        int second = time / 1000;
        // Any part of a second is dropped, so 999 gives 00:00:00. Hours do not wrap, so 90000000
        // gives 25:00:00.
        return String.format("%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }

    /** A viewer came (joining) or went: their head is fetched, then added or removed. */
    void updateStatus(String userId, boolean joining) {
        // Posted to the UI thread, so room callbacks on other threads can call this.
        runOnUiThread(new PlayUserInfoFetchRunnable(this, userId, joining));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_play);
        String playUrl;
        try {
            JSONObject stream = new JSONObject(getIntent().getStringExtra("obj"));
            // _id and the Hxroom id are required, while title, content, cover and user id become
            // empty strings when absent. A missing required field or bad JSON ends at the toast
            // below, and the screen closes before any view is set up.
            streamId = stream.getString("_id");
            hostId = stream.optString("userid");
            liveId = stream.optString("title");
            streamName = liveId;
            streamContent = stream.optString("content");
            shareTitle = stream.optString("frontcover");
            shareText = streamContent;
            roomId = stream.getJSONObject("Hxroom").getString("id");
            if (stream.getJSONObject("Hxroom").has("affiliations"))
                viewerCount = stream.getJSONObject("Hxroom").getJSONArray("affiliations").length();
            living = "living".equals(stream.optString("status"));
            // A live always plays rtmpplayurl. A playback plays playbackurl when present and
            // otherwise falls back to rtmpplayurl. In both cases the address is the ORIGIN entry
            // of that object.
            playUrl = stream.getJSONObject(living || !stream.has("playbackurl") ? "rtmpplayurl" : "playbackurl").getString("ORIGIN");
        } catch (JSONException e) {
            quavovelApplication.showToast("播放视频出错");
            finish();
            return;
        }
        // Runs after parsing because it reads liveId, viewerCount and living.
        initViews();
        StreamApi.incrementViewCount(this, streamId);

        // The error listener is set before the path and start, so it is in place for failures
        // while opening.
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
        mediaPlayer.setVideoPath(playUrl);
        mediaPlayer.start();
        if (living) {
            EMChatManager.getInstance().addChatRoomChangeListener(roomChangeListener);
            // The join answers through its callback, and JoinCallback.onRoomJoined then refreshes
            // the viewer count and heads.
            EMChatManager.getInstance().joinChatRoom(roomId, new JoinCallback());
        } else {
            playing = true;
            handler.postDelayed(progressTickRunnable, 1000);
        }
    }

    private void initViews() {
        mediaPlayer = (VideoView) findViewById(R.id.videoview);
        ((TextView) findViewById(R.id.title)).setText(liveId);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.liveshare).setOnClickListener(this);
        likeButton = (ImageView) findViewById(R.id.like);
        likeButton.setOnClickListener(this);

        progressBar = (SeekBar) findViewById(R.id.seekbar);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        timeText = (TextView) findViewById(R.id.time_current);

        chatMessages = (LiveChatView) findViewById(R.id.chatview);
        viewerHeads = (ChatHeadsView) findViewById(R.id.chatheadview);
        viewerCountText = (TextView) findViewById(R.id.tvcount);
        // The count from the JSON is shown until the join replaces it.
        viewerCountText.setText(viewerCount + "在线");
        inputPanel = (LinearLayout) findViewById(R.id.edit_layout);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        ((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
        findViewById(R.id.chat).setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        new KeyboardVisibilityListener(inputPanel).addListener(new SoftInputListener(this));

        // A live has no seek bar; a playback has no chat.
        findViewById(R.id.lseek).setVisibility(living ? View.GONE : View.VISIBLE);
        findViewById(R.id.livechat).setVisibility(living ? View.VISIBLE : View.GONE);
        findViewById(R.id.chat).setVisibility(living ? View.VISIBLE : View.GONE);
    }

    /** Sends a chat line to the room and keeps it as a comment of the live; empty text sends nothing. */
    void sendChatMessage(String content) {
        // The text is not trimmed, so a line of spaces is still sent.
        if (content.length() == 0)
            return;
        // The message is added to the local conversation before sending, and setReceipt with the
        // room id addresses it to the room.
        EMConversation conversation = EMChatManager.getInstance().getConversation(roomId);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(roomId);
        conversation.addMessage(message);
        // The comment request goes to the server whether or not the chat send then succeeds.
        StreamApi.addComment(this, UserInfo.getInstance().userId, streamId, content, new EmptyResponseHandler(this));
        // The user's own line appears in the chat only from SendCallback.onSuccess, not at the
        // moment of sending.
        EMChatManager.getInstance().sendMessage(message, new SendCallback(content));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.liveshare:
                new RoomPollThread(this).start();
                break;
            case R.id.like:
                // Disabled before the request is sent, so a second tap cannot send another like.
                likeButton.setEnabled(false);
                StreamApi.like(this, UserInfo.getInstance().userId, streamId, new EmptyResponseHandler(this));
                break;
            case R.id.chat:
                inputPanel.setVisibility(View.VISIBLE);
                messageInput.requestFocus();
                // SHOW_FORCED opens the keyboard right after the input takes focus.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case R.id.btn_send:
                sendChatMessage(messageInput.getText().toString());
                // The input is cleared even when nothing was sent.
                messageInput.setText("");
                break;
        }
    }

    /** Chat lines of this room, from any thread. */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                EMMessage message = (EMMessage) event.getData();
                // The listener receives every new message, so only those addressed to this room
                // are shown, and the body is taken to be text.
                if (roomId.equals(message.getTo()))
                    chatMessages.addMessage(message.getFrom(), ((TextMessageBody) message.getBody()).getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chat events are received only from onResume to onStop, so messages arriving while the
        // screen is stopped are not shown here.
        quavovelApplication.chatManager.registerListener(this);
    }

    @Override
    protected void onStop() {
        quavovelApplication.chatManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks before the activity goes away. The room is left only for a live, the
        // only case in which it was joined.
        playing = false;
        handler.removeCallbacks(progressTickRunnable);
        if (living) {
            EMChatManager.getInstance().leaveChatRoom(roomId);
            EMChatManager.getInstance().removeChatRoomChangeListener(roomChangeListener);
        }
        super.onDestroy();
    }

    /**
     * Joined the room: its members are fetched from the chat server, counted (as the host's screen counts its room,
     * the viewer among them; later joins and exits move the count from there) and their heads shown.
     */
    class JoinCallback extends PlayJoinRoomCallback {
        JoinCallback() {
            super(LivePlayActivity.this);
        }

        @Override
        public void onRoomJoined(EMChatRoom room) {
            runOnUiThread(new FetchMembersRunnable(this) {
                @Override
                public void run() {
                    try {
                        // The server's member list replaces the count taken from the extra. On
                        // EaseMobException the count and the heads stay as they were.
                        List<String> members = EMChatManager.getInstance().fetchChatRoomFromServer(roomId).getMembers();
                        viewerCount = members.size();
                        viewerCountText.setText(viewerCount + "在线");
                        // The members' outlines are fetched from the app's server and handled by
                        // MembersHandler.
                        StreamApi.getUserOutlines(LivePlayActivity.this, members, new MembersHandler(this));
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /** Shows the user's own line once the room has it; a failed send is only logged. */
    class SendCallback implements EMCallBack {
        final String content;

        SendCallback(String content) {
            this.content = content;
        }

        @Override
        public void onSuccess() {
            chatMessages.addMessage(UserInfo.getInstance().userId, content);
        }

        @Override
        public void onError(int code, String error) {
            // The line is not retried, and onClick has already cleared the input.
            Logger.log(error);
        }

        /**
         * Send progress is not shown.
         */
        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
