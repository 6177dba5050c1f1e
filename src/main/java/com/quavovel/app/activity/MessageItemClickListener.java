/*
 * Handles a tap on a message row, branching on activity.messageType and indexing activity.messages
 * by the tapped position. The store updates it starts report through MessageRefreshCallback, which
 * rebuilds the views.
 */
package com.quavovel.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quavovel.app.api.PostApi;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.fragment.ConversationItem;
import com.quavovel.app.util.MessageHelper;
import com.quavovel.app.quavovelApplication;

class MessageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity messageactivity) {
        activity = messageactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The first visible row is saved before any callback can rebuild the list through
        // initViews.
        activity.selectedPosition = activity.messageList.getFirstVisiblePosition();
        // Type 0 passes the message content to the application and marks that notice read; types 1
        // and 2 load the related post and then update the user's stored entry.
        switch (activity.messageType) {
            case 0:
                quavovelApplication.showToast(((ConversationItem)activity.messages.get(i)).title);
                MessageHelper.updateMessageFlag(activity, null, ((ConversationItem)activity.messages.get(i)).timestamp, 0, false, new MessageRefreshCallback(this, new MessageHelper()));
                // Returning here keeps type 0 away from the updateMessage call below.
                return;

            case 1:
            case 2:
                PostApi.loadPost(activity, ((ConversationItem)activity.messages.get(i)).postId, new MessageOpenPostHandler(this, UserDataManager.getInstance(activity), i));
                break;
        }
        // Runs for types 1 and 2 and for any unlisted type. It stores the row's userId, timestamp
        // and title with flag false, and it starts without waiting for the loadPost reply.
        MessageHelper.updateMessage(activity, ((ConversationItem)activity.messages.get(i)).userId, ((ConversationItem)activity.messages.get(i)).timestamp, ((ConversationItem)activity.messages.get(i)).title, false, new MessageRefreshCallback(this, new MessageHelper()));
    }
}
