// Stands in for com.easemob.chat.EMChatManager of the EaseMob chat SDK 2.x (not on Maven Central). The chat
// service itself lives here, in the process: the accounts the backend replacement issues at register
// (createAccount), each user's conversations, the chat rooms with their members, and the listeners each user
// registered. login checks an account's password; a message sent to a user or a room lands in the receivers'
// conversations (unread) and reaches the event listeners those receivers registered. Callbacks run on the
// calling thread. It hears of the accounts and live rooms of a backend replacement running in this process.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_AUTHENTICATION = 202;
    static final int ERROR_NOT_FOUND = 404;
    static final int ERROR_NOT_MEMBER = 403;

    private static final EMChatManager instance = new EMChatManager();

    /** name -> password of every chat account. */
    private static final Map<String, String> accounts = new HashMap<String, String>();
    /** user -> (peer or room id -> conversation). */
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private static final Map<String, EMChatRoom> rooms = new HashMap<String, EMChatRoom>();
    /** Each entry: {user who registered it, listener, the events it wants (null: all)}. */
    private static final List<Object[]> eventListeners = new ArrayList<Object[]>();
    private static final List<Object[]> roomListeners = new ArrayList<Object[]>();
    private static final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;

    static {
        backend.BackendServer.addChatListener(new backend.BackendServer.ChatListener() {
            @Override
            public void accountCreated(String name, String password) {
                createAccount(name, password);
            }

            @Override
            public void roomCreated(String roomId, String owner) {
                createChatRoom(roomId, roomId, owner);
            }
        });
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Creates the chat account (or sets its new password), as the backend replacement does at register. */
    public static void createAccount(String username, String password) {
        synchronized (accounts) {
            accounts.put(username, password);
        }
    }

    /** Creates a chat room (once) whose first member is its owner, for a new live stream. */
    public static void createChatRoom(String roomId, String roomName, String owner) {
        synchronized (accounts) {
            EMChatRoom room = rooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId, roomName);
                rooms.put(roomId, room);
            }
            if (owner != null && !room.members.contains(owner)) {
                room.members.add(owner);
            }
        }
    }

    /** Ends a chat room; its members' room listeners hear of it. */
    public static void destroyChatRoom(String roomId) {
        EMChatRoom room;
        synchronized (accounts) {
            room = rooms.remove(roomId);
        }
        if (room != null) {
            for (Object[] entry : listenersOf(roomListeners, room.members, null)) {
                ((EMChatRoomChangeListener) entry[1]).onChatRoomDestroyed(roomId, room.name);
            }
        }
    }

    public void login(String username, String password, EMCallBack callback) {
        String known;
        synchronized (accounts) {
            known = username == null ? null : accounts.get(username);
        }
        if (known == null || !known.equals(password)) {
            callback.onError(ERROR_AUTHENTICATION, "invalid user name or password");
            return;
        }
        synchronized (accounts) {
            currentUser = username;
        }
        callback.onSuccess();
        for (EMConnectionListener listener : copy(connectionListeners)) {
            listener.onConnected();
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (accounts) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        synchronized (accounts) {
            return currentUser;
        }
    }

    /** Conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Nick names are the app's own business (its backend keeps them): this only needs a logged-in user. */
    public boolean updateCurrentUserNick(String nick) {
        return getCurrentUser() != null;
    }

    /** The current user's conversation with a peer or in a room; an empty one when no one is logged in. */
    public EMConversation getConversation(String username) {
        synchronized (accounts) {
            if (currentUser == null) {
                return new EMConversation();
            }
            return conversationOf(currentUser, username);
        }
    }

    private static EMConversation conversationOf(String user, String peer) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(user, map);
        }
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            map.put(peer, conversation);
        }
        return conversation;
    }

    public int getUnreadMsgsCount() {
        synchronized (accounts) {
            int count = 0;
            Map<String, EMConversation> map = currentUser == null ? null : conversations.get(currentUser);
            if (map != null) {
                for (EMConversation conversation : map.values()) {
                    count += conversation.getUnreadMsgCount();
                }
            }
            return count;
        }
    }

    /**
     * Sends from the current user: to a user (ChatType.Chat) or to every other member of a room (ChatType.ChatRoom).
     * The sender's own conversation is left to the caller, as the app adds the message itself.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        List<String> receivers = new ArrayList<String>();
        List<EMMessage> delivered = new ArrayList<EMMessage>();
        int error = 0;
        synchronized (accounts) {
            String sender = currentUser;
            if (sender == null) {
                error = ERROR_NOT_LOGGED_IN;
            } else if (message.chatType == EMMessage.ChatType.ChatRoom) {
                EMChatRoom room = rooms.get(message.to);
                if (room == null) {
                    error = ERROR_NOT_FOUND;
                } else if (!room.members.contains(sender)) {
                    error = ERROR_NOT_MEMBER;
                } else {
                    receivers.addAll(room.members);
                    receivers.remove(sender);
                }
            } else if (!accounts.containsKey(message.to)) {
                error = ERROR_NOT_FOUND;
            } else {
                receivers.add(message.to);
            }
            if (error == 0) {
                message.from = sender;
                String key = message.chatType == EMMessage.ChatType.ChatRoom ? message.to : sender;
                for (String receiver : receivers) {
                    EMMessage received = message.copyForReceiver();
                    conversationOf(receiver, key).addMessage(received);
                    delivered.add(received);
                }
            }
        }
        if (error != 0) {
            if (callback != null) {
                callback.onError(error, "message not sent to " + message.to);
            }
            return;
        }
        for (int i = 0; i < receivers.size(); i++) {
            EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, delivered.get(i));
            for (Object[] entry : listenersOf(eventListeners, receivers.subList(i, i + 1), EMNotifierEvent.Event.EventNewMessage)) {
                ((EMEventListener) entry[1]).onEvent(event);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String user;
        EMChatRoom joined = null;
        int error = 0;
        synchronized (accounts) {
            user = currentUser;
            EMChatRoom room = rooms.get(roomId);
            if (user == null) {
                error = ERROR_NOT_LOGGED_IN;
            } else if (room == null) {
                error = ERROR_NOT_FOUND;
            } else {
                if (!room.members.contains(user)) {
                    room.members.add(user);
                }
                joined = room.snapshot();
            }
        }
        if (joined == null) {
            callback.onError(error, "cannot join chat room " + roomId);
            return;
        }
        List<String> others = joined.getMembers();
        others.remove(user);
        for (Object[] entry : listenersOf(roomListeners, others, null)) {
            ((EMChatRoomChangeListener) entry[1]).onMemberJoined(roomId, user);
        }
        callback.onSuccess(joined);
    }

    public void leaveChatRoom(String roomId) {
        String user;
        EMChatRoom room;
        synchronized (accounts) {
            user = currentUser;
            room = rooms.get(roomId);
            if (room == null || user == null || !room.members.remove(user)) {
                return;
            }
            room = room.snapshot();
        }
        for (Object[] entry : listenersOf(roomListeners, room.members, null)) {
            ((EMChatRoomChangeListener) entry[1]).onMemberExited(roomId, room.name, user);
        }
    }

    public EMChatRoom fetchChatRoomFromServer(String roomId) throws EaseMobException {
        synchronized (accounts) {
            EMChatRoom room = rooms.get(roomId);
            if (room == null) {
                throw new EaseMobException(ERROR_NOT_FOUND, "no chat room " + roomId);
            }
            return room.snapshot();
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        register(roomListeners, listener, null);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        unregister(roomListeners, listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        synchronized (accounts) {
            connectionListeners.add(listener);
        }
    }

    public void registerEventListener(EMEventListener listener) {
        register(eventListeners, listener, null);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        register(eventListeners, listener, events == null ? null : Arrays.asList(events));
    }

    public void unregisterEventListener(EMEventListener listener) {
        unregister(eventListeners, listener);
    }

    /** Registers for the user logged in now: the listener hears of that user's messages and rooms. */
    private void register(List<Object[]> list, Object listener, List<EMNotifierEvent.Event> events) {
        synchronized (accounts) {
            unregister(list, listener);
            // The entry is tied to the user logged in now. If no one is logged in, the user is
            // null and listenersOf never picks the entry, so the listener hears nothing even after
            // a later login. If a different user logs in later, the listener still hears only the
            // first user's events. In EaseMob, listeners are not tied to a user and hear the
            // events of whoever is logged in.
            list.add(new Object[]{currentUser, listener, events});
        }
    }

    private static void unregister(List<Object[]> list, Object listener) {
        synchronized (accounts) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i)[1] == listener) {
                    list.remove(i);
                }
            }
        }
    }

    /** The entries registered by any of the users that want the event (any event when it is null). */
    @SuppressWarnings("unchecked")
    private static List<Object[]> listenersOf(List<Object[]> list, List<String> users, EMNotifierEvent.Event event) {
        List<Object[]> found = new ArrayList<Object[]>();
        synchronized (accounts) {
            for (Object[] entry : list) {
                List<EMNotifierEvent.Event> events = (List<EMNotifierEvent.Event>) entry[2];
                if (entry[0] != null && users.contains(entry[0]) && (event == null || events == null || events.contains(event))) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (accounts) {
            return new ArrayList<T>(list);
        }
    }
}
