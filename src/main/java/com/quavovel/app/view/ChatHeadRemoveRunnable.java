/*
 * Removes each entry of the chat-heads list whose name and avatar both equal the given head,
 * notifying the adapter after each removal.
 */
package com.quavovel.app.view;

class ChatHeadRemoveRunnable implements Runnable {
    final ChatHeadsView chatHeads;
    final ChatHead head;

    ChatHeadRemoveRunnable(ChatHeadsView chatHeads, ChatHead head) {
        this.chatHeads = chatHeads;
        this.head = head;
    }

    public void run() {
        for (int i = 0; i < this.chatHeads.heads.size(); ++i) {
            // Matching is by string value, so separate objects with equal fields count as the same
            // head.
            if (((ChatHead) this.chatHeads.heads.get(i)).name.equals(this.head.name) && ((ChatHead) this.chatHeads.heads.get(i)).avatar.equals(this.head.avatar)) {
                this.chatHeads.heads.remove(i);
                this.chatHeads.adapter.notifyDataSetChanged();
            }
        }

    }
}
