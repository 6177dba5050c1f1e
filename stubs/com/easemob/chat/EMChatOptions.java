// Stands in for com.easemob.chat.EMChatOptions of the EaseMob chat SDK 2.x: the chat settings of this process.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
    private List<String> noNotifyGroups = new ArrayList<String>();

    /** The groups and rooms whose messages raise no notification (the SDK's own spelling). */
    public void setReceiveNotNoifyGroup(List<String> groups) {
        // The list is kept here, but nothing reads it, so no group or room is kept from raising a
        // notification.
        noNotifyGroups = groups == null ? new ArrayList<String>() : new ArrayList<String>(groups);
    }
}
