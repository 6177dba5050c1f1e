/*
 * Keeps the avatars in heads, the same list object ChatHeadsAdapter is given, inside a
 * HorizontalListView that fills this frame. Every change is followed by a runnable posted to the
 * Activity's UI thread.
 */
package com.quavovel.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's row of viewer avatars, a HorizontalListView over heads. Heads may arrive on an
 * HTTP thread, so the list is redrawn on the UI thread; the context must be an Activity.
 */
public class ChatHeadsView extends FrameLayout {
    Context context;
    List heads = new ArrayList();
    ChatHeadsAdapter adapter;

    public ChatHeadsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter = new ChatHeadsAdapter(this, context, heads);
        HorizontalListView listView = new HorizontalListView(context, null);
        listView.setAdapter(adapter);
        listView.setOnItemSelectedListener(new EmptyItemSelectedListener(this));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addHead(ChatHead head) {
        // The list changes on the calling thread; only the redraw waits for the UI thread.
        heads.add(head);
        ((Activity) context).runOnUiThread(new ChatHeadsNotifyRunnable(this));
    }

    /** Shows these heads in place of the current ones. */
    public void setHeads(List<ChatHead> newHeads) {
        heads.clear();
        heads.addAll(newHeads);
        ((Activity) context).runOnUiThread(new ChatHeadsRefreshRunnable(this));
    }

    /**
     * Unlike addHead and setHeads, the list is left alone here; the removal is done by the posted
     * runnable.
     */
    public void removeHead(ChatHead head) {
        ((Activity) context).runOnUiThread(new ChatHeadRemoveRunnable(this, head));
    }
}
