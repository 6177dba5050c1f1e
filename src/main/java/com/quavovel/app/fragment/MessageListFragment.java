/*
 * Message screen with three category rows carrying unread badges, above a list of chat
 * conversations built from locally stored message entries. onViewCreated looks up the views in the
 * host activity, fills the conversation list, creates the adapter and wires the click listeners.
 * onResume reloads the conversations and badges and subscribes to chat SDK events and a "Jpush"
 * broadcast; onStop removes both subscriptions. New chat messages reach onEvent, are stored, set
 * an unread preference and are forwarded to a handler bound to the main looper.
 */
package com.quavovel.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.quavovel.app.R;
import com.quavovel.app.activity.MessageActivity;
import com.quavovel.app.base.BaseFragment;
import com.quavovel.app.chatsdk.helper.ChatSdkHelper;
import com.quavovel.app.chatui.util.ChatMessageHelper;
import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.PreferenceStore;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment implements View.OnClickListener, EMEventListener {
    private FeedAdapter adapter;
    private RelativeLayout firstTypeLayout;
    private RelativeLayout secondTypeLayout;
    private RelativeLayout thirdTypeLayout;
    private ListView listView;
    private ImageView firstBadge;
    private ImageView secondBadge;
    private ImageView thirdBadge;
    /**
     * Shared by reference with the adapter; reloadConversations clears and refills it in place, so
     * replacing it after the adapter is built would leave the adapter showing the old list.
     */
    ArrayList<ConversationItem> conversations;
    /**
     * Static, so one callback is shared by every instance and outlives any single fragment;
     * onEvent calls it after each new message is stored.
     */
    static LoadCallback listener;

    public static void setListener(LoadCallback callback) {
        listener = callback;
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Jpush");
        getActivity().registerReceiver(messageReceiver, filter);
    }

    int counter = 0;
    /**
     * Bound to the main looper, so messages sent from onEvent are handled on the UI thread.
     */
    Handler handler = new MessageHandler(this, Looper.getMainLooper());

    /**
     * Rebuilds conversations from entries whose messageType is 3, newest messageTime first. For
     * each entry, if the SDK conversation for the linked user id has messages, the last message
     * supplies the summary and the time, and both are written back into the entity. Otherwise the
     * stored summary and fromId are used. Each entity is then saved with insertOrReplace. The
     * adapter is notified only when it already exists, because the first call from onViewCreated
     * runs before the adapter is created.
     */
    final void reloadConversations() {
        conversations.clear();
        MessageDao messageDao = UserDaoMaster.getDaoSession(getActivity()).getMessageDao();
        QueryBuilder<MessageEntity> queryBuilder = messageDao.queryBuilder();

        queryBuilder.where(MessageDao.Properties.messageType.eq(3)).orderDesc(MessageDao.Properties.messageTime);

        List<MessageEntity> yourEntitys = queryBuilder.list();
        for (int i = 0; i < yourEntitys.size(); i++) {
            ConversationItem conversationItem = new ConversationItem(this);
            MessageEntity entity = yourEntitys.get(i);

            conversationItem.userId = entity.getLink();
            EMConversation conversation = EMChatManager.getInstance().getConversation(conversationItem.userId);
            if (conversation.getMsgCount() != 0) {
                EMMessage message = conversation.getLastMessage();
                String summary = ChatMessageHelper.getMessageDigest(message, getActivity());
                // Dividing by 1000 turns milliseconds into seconds, so 123456789 ms becomes
                // 123456. fromId therefore holds seconds, which the fallback branch passes
                // straight to formatTimeAgo.
                long time = message.getMsgTime() / 1000;
                conversationItem.time = AppUtils.formatTimeAgo(time);
                conversationItem.timestamp = time;
                conversationItem.title = summary;

                entity.setFromId(time);
                entity.setSummary(summary);
            } else {
                conversationItem.time = AppUtils.formatTimeAgo(entity.getFromId());
                conversationItem.timestamp = entity.getFromId();
                conversationItem.title = entity.getSummary();
            }

            conversationItem.imageUrl = entity.getContent();
            conversationItem.type = entity.getType();
            conversationItem.badgeVisible = entity.getRead();
            conversationItem.iconIndex = entity.getCount();
            conversationItem.name = entity.getCover();
            conversations.add(conversationItem);
            messageDao.insertOrReplace(entity);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides all three badges, then shows each badge whose entity type (0, 1 or 2) has at least one
     * entry with messageUnread true; entries of other types change nothing. The outer loop runs
     * the same unread query three times on one builder.
     */
    void updateBadges() {
        firstBadge.setVisibility(View.GONE);
        secondBadge.setVisibility(View.GONE);
        thirdBadge.setVisibility(View.GONE);
        QueryBuilder<MessageEntity> queryBuilder = UserDaoMaster.getDaoSession(getActivity()).getMessageDao().queryBuilder();
        for (int i = 0; i < 3; i++) {
            queryBuilder.where(MessageDao.Properties.messageUnread.eq(true)).orderDesc(MessageDao.Properties.messageTime);
            List<MessageEntity> yourEntitys = queryBuilder.list();
            ConversationItem conversationItem = new ConversationItem(this);
            if (yourEntitys.size() > 0) {
                for (int j = 0; j < yourEntitys.size(); j++) {
                    MessageEntity entity = yourEntitys.get(j);
                    switch (entity.getType()) {
                        case 0:
                            firstBadge.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            secondBadge.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            thirdBadge.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    BroadcastReceiver messageReceiver = new PushReceiver(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each row opens MessageActivity with a type extra of 0, 1 or 2, matching the entity type
     * numbering that updateBadges uses.
     */
    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(getActivity(), MessageActivity.class);
        switch (view.getId()) {
            case R.id.type_request:
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.type_created:
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.type_conversation:
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.activity_message_list, container, false);
        return layout;
    }

    /**
     * Only EventNewMessage is handled; the offline and list-changed events subscribed in onResume
     * fall to the default case. A new message is saved to the message store, the static listener
     * is notified, "unreadmessage" is set true, and a Message with what 3 and the sender id as obj
     * goes to the main-looper handler.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                EMMessage newMessage = (EMMessage) event.getData();
                ChatSdkHelper.getInstance().getMessageStore().saveMessage(newMessage);
                if (listener != null) {
                    listener.onLoaded();
                }
                PreferenceStore.putBoolean("unreadmessage", true);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = newMessage.getFrom();
                handler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMessageReceiver();
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
        // Reloading on every resume makes the list and badges include messages stored while the
        // fragment was not shown.
        reloadConversations();
        updateBadges();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registering first ensures there is a registration to remove, since unregisterReceiver
        // throws for a receiver that is not registered.
        registerMessageReceiver();
        getActivity().unregisterReceiver(messageReceiver);
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up through the activity rather than the fragment's own view, so these
        // ids must be unique in the activity's hierarchy.
        listView = (ListView) getActivity().findViewById(R.id.list);
        conversations = new ArrayList<>();

        reloadConversations();
        adapter = new FeedAdapter(this, getActivity(), conversations);

        // The header is added before setAdapter, which ListView required on older Android
        // versions.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.view_list_heater, null);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        firstTypeLayout = (RelativeLayout) getActivity().findViewById(R.id.type_request);
        secondTypeLayout = (RelativeLayout) getActivity().findViewById(R.id.type_created);
        thirdTypeLayout = (RelativeLayout) getActivity().findViewById(R.id.type_conversation);

        firstBadge = (ImageView) getActivity().findViewById(R.id.type_request_unread);
        secondBadge = (ImageView) getActivity().findViewById(R.id.type_created_unread);
        thirdBadge = (ImageView) getActivity().findViewById(R.id.type_conversation_unread);
        updateBadges();

        firstTypeLayout.setOnClickListener(this);
        secondTypeLayout.setOnClickListener(this);
        thirdTypeLayout.setOnClickListener(this);
        listView.setOnItemLongClickListener(new PostLongClickListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }
}
