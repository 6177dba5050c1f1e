/*
 * Deletes the message at list position i, choosing server and local calls by activity.messageType.
 * Server deletes are keyed by the signed-in user's id and report to activity.responseHandler;
 * local deletes report to activity.dataCallback. The method returns false in every case.
 */
package com.quavovel.app.activity;

import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.fragment.ConversationItem;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.MessageHelper;

class MessageSwipeItemListener implements swipemenulistview.h {
    final MessageActivity activity;

    MessageSwipeItemListener(MessageActivity messageactivity) {
        activity = messageactivity;
    }

    /**
     * Types 2 and 1 remove the entry on the server and locally; type 2 keys both by message id,
     * type 1 by user, timestamp and type. Type 0 deletes only the local entry. Other
     * types do nothing.
     */
    public boolean a(int i, swipemenulistview.a_2 menu, int j) {
        if(activity.messageType == 2) {
            // The local delete is started right after the server call, whatever that call's
            // outcome, since nothing here checks it.
            ToolsApi.deleteBeCommented(activity, UserInfo.getInstance().userId, ((ConversationItem)activity.messages.get(i)).messageId, activity.responseHandler);
            MessageHelper.deleteMessageById(activity, ((ConversationItem)activity.messages.get(i)).messageId, activity.dataCallback);
        } else
            if(activity.messageType == 1) {
                // The like record is identified on the server by the liker's userId and the postId
                // rather than by a message id.
                ToolsApi.deleteBeLiked(activity, UserInfo.getInstance().userId, ((ConversationItem)activity.messages.get(i)).userId, ((ConversationItem)activity.messages.get(i)).postId, activity.responseHandler);
                MessageHelper.deleteMessage(activity, ((ConversationItem)activity.messages.get(i)).userId, ((ConversationItem)activity.messages.get(i)).timestamp, ((ConversationItem)activity.messages.get(i)).type, activity.dataCallback);
            } else
                if(activity.messageType == 0)
                    MessageHelper.deleteMessage(activity, ((ConversationItem)activity.messages.get(i)).userId, ((ConversationItem)activity.messages.get(i)).timestamp, ((ConversationItem)activity.messages.get(i)).type, activity.dataCallback);
        return false;
    }
}
