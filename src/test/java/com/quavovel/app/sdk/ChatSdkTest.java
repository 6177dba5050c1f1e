package com.quavovel.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import backend.BackendServer;
import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-process chat replacement, called the way the app's chat, message list and live screens call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSdkTest {
    private final EMChatManager chat = EMChatManager.getInstance();
    private final String tag = "u" + System.nanoTime();

    /** Records the outcome of a chat call: null while none, "ok", or the error code. */
    static class Outcome implements EMCallBack, EMValueCallBack<EMChatRoom> {
        String result;
        EMChatRoom room;

        public void onSuccess() { result = "ok"; }
        public void onSuccess(EMChatRoom value) { room = value; }
        public void onError(int code, String message) { result = "error " + code; }
        public void onProgress(int progress, String status) { }
    }

    private String login(String user, String password) {
        Outcome outcome = new Outcome();
        chat.login(user, password, outcome);
        return outcome.result;
    }

    private String send(String to, EMMessage.ChatType type, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(type);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(to);
        Outcome outcome = new Outcome();
        chat.sendMessage(message, outcome);
        return outcome.result;
    }

    @Test
    public void messageReachesTheOtherUsersConversationAndListener() {
        String alice = tag + "a", bob = tag + "b";
        EMChatManager.createAccount(alice, "pa");
        EMChatManager.createAccount(bob, "pb");
        List<EMNotifierEvent> bobEvents = new ArrayList<>();
        assertEquals("ok", login(bob, "pb"));
        chat.registerEventListener(bobEvents::add, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});

        assertEquals("ok", login(alice, "pa"));
        assertEquals("ok", send(bob, EMMessage.ChatType.Chat, "hello"));

        assertEquals(1, bobEvents.size());
        EMMessage received = (EMMessage) bobEvents.get(0).getData();
        assertEquals(alice, received.getFrom());
        assertEquals("hello", ((TextMessageBody) received.getBody()).getMessage());
        assertEquals(0, chat.getConversation(bob).getMsgCount());

        assertEquals("ok", login(bob, "pb"));
        EMConversation withAlice = chat.getConversation(alice);
        assertEquals(1, withAlice.getMsgCount());
        assertEquals(1, chat.getUnreadMsgsCount());
        withAlice.markAllMessagesAsRead();
        assertEquals(0, chat.getUnreadMsgsCount());
    }

    /** Registers a user with the backend and logs in: {id (token), userId, hx{name, pass}}. */
    static JSONObject newUser(BackendServer server) throws Exception {
        String phone = "139" + (System.nanoTime() % 100000000L);
        post(server.url() + "/api/ousers", "username=" + phone + "&password=md5&nickname=n&room=r");
        return post(server.url() + "/api/ousers/login", "username=" + phone + "&password=md5&ttl=");
    }

    private static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    @Test
    public void loginTakesTheCredentialsTheBackendIssuedAtRegisterAndSendingAnExistingReceiver() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            JSONObject hx = newUser(server).getJSONObject("hx");
            String name = hx.getString("name"), pass = hx.getString("pass");

            chat.logout(null);
            assertTrue(login(name, pass + "x").startsWith("error"));
            assertTrue(login(name + "x", pass).startsWith("error"));
            assertFalse(EMChat.getInstance().isLoggedIn());
            assertTrue(send(name, EMMessage.ChatType.Chat, "hi").startsWith("error"));

            assertEquals("ok", login(name, pass));
            assertTrue(EMChat.getInstance().isLoggedIn());
            assertTrue(send(name + "nobody", EMMessage.ChatType.Chat, "hi").startsWith("error"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void chatRoomKeepsItsMembersAndTellsThemWhoJoinsLeavesAndEnds() throws Exception {
        String owner = tag + "o", viewer = tag + "v", room = tag + "room";
        EMChatManager.createAccount(owner, "po");
        EMChatManager.createAccount(viewer, "pv");
        EMChatManager.createChatRoom(room, "live", owner);
        List<String> ownerHeard = new ArrayList<>();
        List<EMNotifierEvent> ownerMessages = new ArrayList<>();
        login(owner, "po");
        chat.registerEventListener(ownerMessages::add);
        chat.addChatRoomChangeListener(new EMChatRoomChangeListener() {
            public void onChatRoomDestroyed(String roomId, String roomName) { ownerHeard.add("end " + roomName); }
            public void onMemberJoined(String roomId, String who) { ownerHeard.add("join " + who); }
            public void onMemberExited(String roomId, String roomName, String who) { ownerHeard.add("exit " + who); }
            public void onMemberKicked(String roomId, String roomName, String who) { ownerHeard.add("kick " + who); }
        });

        login(viewer, "pv");
        assertTrue(send(room, EMMessage.ChatType.ChatRoom, "too early").startsWith("error"));
        Outcome joined = new Outcome();
        chat.joinChatRoom(room, joined);
        assertEquals(Arrays.asList(owner, viewer), joined.room.getMembers());
        assertEquals(Arrays.asList(owner, viewer), chat.fetchChatRoomFromServer(room).getMembers());
        assertEquals("ok", send(room, EMMessage.ChatType.ChatRoom, "hi all"));
        assertEquals(1, ownerMessages.size());
        assertEquals(viewer, ((EMMessage) ownerMessages.get(0).getData()).getFrom());

        chat.leaveChatRoom(room);
        assertEquals(Arrays.asList(owner), chat.fetchChatRoomFromServer(room).getMembers());
        login(owner, "po");
        assertEquals(1, chat.getConversation(room).getMsgCount());

        EMChatManager.destroyChatRoom(room);
        assertEquals(Arrays.asList("join " + viewer, "exit " + viewer, "end live"), ownerHeard);
        assertThrows(EaseMobException.class, () -> chat.fetchChatRoomFromServer(room));
    }
}
