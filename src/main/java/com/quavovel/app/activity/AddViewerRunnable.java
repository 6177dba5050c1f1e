/*
 * Runs on the UI thread after a user lookup and adds or removes one viewer head in the play
 * activity.
 */
package com.quavovel.app.activity;

import com.quavovel.app.view.ChatHead;

class AddViewerRunnable implements Runnable {

    final ChatHead member;
    final PlayUserInfoHandler parent;

    AddViewerRunnable(PlayUserInfoHandler parent, ChatHead member) {
        this.parent = parent;
        this.member = member;
    }

    @Override
    public void run() {
        // parent.parent is the PlayUserInfoFetchRunnable that started the lookup: a true joining
        // flag adds the head, and false removes it.
        if (parent.parent.joining) {
            parent.parent.activity.viewerHeads.addHead(member);
        } else {
            parent.parent.activity.viewerHeads.removeHead(member);
        }
    }
}
