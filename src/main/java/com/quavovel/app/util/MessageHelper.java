/*
 * Static helpers over the local greenDAO message table. Deletes and flag updates find rows by
 * timestamp and type, and add the user only for nonzero types. The save helpers either write at
 * once or, in saveMessage, fill the row and let MessageSyncHandler write it after a network
 * request. Each helper acts only on the first matching row. Deletions report through onFailure and
 * writes through onSuccess.
 */
package com.quavovel.app.util;

import android.content.Context;

import com.quavovel.app.api.FriendApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.data.user.MessageDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.model.UserInfo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MessageHelper {

	public static void deleteMessage(Context context, String userId, long timestamp, int messageType, MessageCallback callback){
		QueryBuilder<MessageEntity> query = UserDaoMaster.getDaoSession(context).getMessageDao().queryBuilder();
		// Type 0 matches any user's row with this time; other types also require the user.
		// Conditions given to where are combined with AND.
		if(messageType == 0){
			query.where(MessageDao.Properties.messageTime.eq(timestamp), MessageDao.Properties.messageType.eq(messageType));
		}else{
			query.where(query.and(MessageDao.Properties.messageUserId.eq(userId), MessageDao.Properties.messageTime.eq(timestamp)), MessageDao.Properties.messageType.eq(messageType));
		}
		List<MessageEntity> list = query.list();
		// Only the first match is removed; any further matches stay.
		if(list.size() > 0){
			list.get(0).delete();
		}
		if (callback != null) {
			// Called whether or not a row was deleted.
			callback.onFailure();
		}
	}
	
	/**
	 * Reuses the user's first stored row or starts a new one. Storing and the callback wait for
	 * the followings request, in MessageSyncHandler.
	 */
	public static void saveMessage(Context context, final String userId, final long tick, final int type, final String content, final String message, final String way, final boolean read, final MessageCallback callback){
		MessageEntity piece = null;
		MessageDao dao = UserDaoMaster.getDaoSession(context).getMessageDao();
		QueryBuilder<MessageEntity> query = dao.queryBuilder();
		query.where(MessageDao.Properties.messageUserId.eq(userId));
		List<MessageEntity> list = query.list();
		// Reusing an existing row keeps its key, so the later insertOrReplace overwrites that row
		// instead of adding one.
		if(list.isEmpty() || list.size() == 0){
			piece = new MessageEntity();
		}else{
			piece = list.get(0);
		}
		piece.setLink(userId);
		piece.setFromId(tick);
		piece.setCount(3);
		piece.setContent(content);
		piece.setSummary(message);
		piece.setCover(way);
		piece.setType(type);
		piece.setRead(read);
		
		// Nothing is written at this point; MessageSyncHandler stores the row only after the
		// request answers.
		FriendApi.loadFollowings(context, UserInfo.getInstance().userId, new MessageSyncHandler(context, userId, dao, piece, callback));
		
	}
	
	public static void saveMessageWithExtras(Context context, final String userId, final long tick, final int type, final String content, final String message, final String way, final boolean read, String tag, String source, String title, final MessageCallback callback){
		// A type-0 message with no text is dropped, and the callback is not called.
		if(type == 0 && (message == null || message.isEmpty())) return;
		
		MessageEntity piece = null;
		MessageDao dao = UserDaoMaster.getDaoSession(context).getMessageDao();
		QueryBuilder<MessageEntity> query = dao.queryBuilder();
		// Type 0 always starts a new row, so every such message is kept; other types reuse the
		// user's first row.
		if(type == 0)
		{
			piece = new MessageEntity();
		}
		else
		{
			query.where(MessageDao.Properties.messageUserId.eq(userId));
			List<MessageEntity> list = query.list();
			if(list.isEmpty() || list.size() == 0){
				piece = new MessageEntity();
			}else{
				piece = list.get(0);
			}
		}
		
		piece.setLink(userId);
		piece.setFromId(tick);
		piece.setCount(3);
		piece.setContent(content);
		piece.setSummary(message);
		piece.setCover(way);
		piece.setType(type);
		piece.setRead(read);
		piece.setTag(tag);
		piece.setSource(source);
		piece.setTitle(title);
		
		// Written immediately, unlike in saveMessage.
		dao.insertOrReplace(piece);
		if (callback != null) {
			callback.onSuccess();
		}
	}
	
	public static void updateMessageFlag(Context context, final String userId, final long tick, final int messageType, final boolean read, final MessageCallback callback){
		
		MessageEntity piece = null;
		MessageDao dao = UserDaoMaster.getDaoSession(context).getMessageDao();
		QueryBuilder<MessageEntity> query = dao.queryBuilder();
		// Uses the same matching rule as deleteMessage.
		if(messageType == 0){
			query.where(MessageDao.Properties.messageTime.eq(tick), MessageDao.Properties.messageType.eq(messageType));
		}else{
			query.where(query.and(MessageDao.Properties.messageUserId.eq(userId), MessageDao.Properties.messageTime.eq(tick)), MessageDao.Properties.messageType.eq(messageType));
		}
		List<MessageEntity> list = query.list();
		// With no match, a new entity that holds only the read flag is inserted.
		if(list.isEmpty() || list.size() == 0){
			piece = new MessageEntity();
		}else{
			piece = list.get(0);
		}
		piece.setRead(read);
		dao.insertOrReplace(piece);
		if (callback != null) {
			callback.onSuccess();
		}
		
	}

	public static void updateMessage(Context context, String userId, long tick, String message, boolean read, MessageCallback callback) {
		MessageDao dao = UserDaoMaster.getDaoSession(context).getMessageDao();
		QueryBuilder<MessageEntity> query = dao.queryBuilder();
		query.where(MessageDao.Properties.messageUserId.eq(userId));
		List<MessageEntity> list = query.list();
		// When the user has no row, nothing is written, yet onSuccess still runs.
		if (list.size() > 0) {
			MessageEntity piece = list.get(0);
			piece.setFromId(tick);
			piece.setSummary(message);
			piece.setRead(read);
			dao.insertOrReplace(piece);
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}
	
	public static void fetchUserInfo(Context context, String userId, final MessageCallback callback) {
		// Returns at once; UserInfoHandler later saves the user and the message row.
		UserApi.getUser(context, userId, new UserInfoHandler(userId, callback));
	}
	
	public static void deleteMessageById(Context context, String comment, MessageCallback callback){
		QueryBuilder<MessageEntity> query = UserDaoMaster.getDaoSession(context).getMessageDao().queryBuilder();
		// Matches on messageCommentId and removes only the first row; onFailure follows either
		// way.
		query.where(MessageDao.Properties.messageCommentId.eq(comment));
		List<MessageEntity> list = query.list();
		if(list.size() > 0){
			list.get(0).delete();
		}
		if (callback != null) {
			callback.onFailure();
		}
	}
}
