/*
 * A one-to-one chat screen built on the chat SDK. onCreate looks up the peer in ChatUserRepository
 * for the title; onResume fetches the conversation, registers for SDK events and reloads the
 * messages. refreshMessages copies all messages into the adapter's list, marks them read and
 * scrolls to the last one; sending and incoming peer messages both end in it. The listener is
 * removed in onPause, so messages that arrive while the screen is hidden appear on the reload at
 * the next onResume.
 */
package com.quavovel.app.chatui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.chatui.db.ChatUserRepository;
import com.quavovel.app.chatui.domain.User;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with the chat user named by the extra "userId": the conversation's messages,
 * newest last, and a box that sends text. Messages the peer sends while the screen is shown are
 * added as they come; showing the conversation marks it read.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
	String userId;
	/** The peer as saveUser stored it: its callers pass the avatar URL as the password. */
	String peerNick;
	String peerAvatar;
	EMConversation conversation;
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	ChatMessageAdapter adapter;
	ListView messageList;
	EditText messageInput;
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		User peer = ChatUserRepository.find(userId);
		// The title falls back to the raw userId when the peer is unknown or has no nick; when the
		// peer is unknown the avatar is null.
		peerNick = peer != null && peer.getNick() != null ? peer.getNick() : userId;
		peerAvatar = peer != null ? peer.getPassword() : null;

		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(peerNick);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		messageList = (ListView) findViewById(R.id.list);
		adapter = new ChatMessageAdapter(this, messages);
		messageList.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Taken again here: the chat login may have finished after onCreate.
		conversation = EMChatManager.getInstance().getConversation(userId);
		quavovelApplication.chatManager.registerListener(this);
		refreshMessages();
	}

	@Override
	protected void onPause() {
		quavovelApplication.chatManager.unregisterListener(this);
		super.onPause();
	}

	void refreshMessages() {
		// The list is rebuilt from the conversation each time rather than appended to, so a
		// message added by sendText or by the SDK appears only once.
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		// Scrolls so that the newest message, last in the list, is visible.
		messageList.setSelection(messages.size() - 1);
	}

	/** Sends the text to the peer and shows it at once; an empty text sends nothing. */
	void sendText(String content) {
		if (content.length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(userId);
		// The message goes into the conversation before it is sent, so refreshMessages shows it at
		// once. A failed send leaves it in the list, and SendCallback only shows a toast.
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new SendCallback());
		messageInput.setText("");
		refreshMessages();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_send:
			sendText(messageInput.getText().toString());
			break;
		}
	}

	/** May come on any thread; only what the peer sends to the user alone concerns this screen. */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			// A message counts only when it comes from this peer and is addressed to the logged-in
			// user's chat name, so a message to any other recipient doesn't refresh this screen.
			if (userId.equals(message.getFrom()) && UserInfo.getInstance().hxName.equals(message.getTo()))
				runOnUiThread(new RefreshRunnable());
			break;
		default:
			break;
		}
	}

	class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			refreshMessages();
		}
	}

	/** A message that did not go out is said so; it stays shown. */
	class SendCallback implements EMCallBack {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String error) {
			// onError is called on the SDK's thread, so the toast is posted to the UI thread.
			runOnUiThread(new SendFailedRunnable());
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	}

	class SendFailedRunnable implements Runnable {
		@Override
		public void run() {
			quavovelApplication.showToast("消息发送失败");
		}
	}
}
