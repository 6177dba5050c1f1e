/*
 * Shows chat lines from the messages list through LiveChatAdapter. addMessage does not add a line
 * itself; it hands each one to a FetchUserInfoRunnable on the Activity's UI thread.
 */
package com.quavovel.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quavovel.app.R;

import java.util.ArrayList;

/**
 * The live room's chat lines. A line shows once its sender's profile has loaded
 * (FetchUserInfoRunnable); each sender name gets one of colorIndexes. The context must be an
 * Activity.
 */
public class LiveChatView extends ListView {
    Context context;
    ArrayList messages = new ArrayList();
    LiveChatAdapter adapter;
    /** Colour resources for the sender names. */
    int[] colorIndexes = {R.color.red, R.color.green, R.color.light_blue, R.color.teacher_blue, R.color.color_morange};

    public LiveChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The adapter is given the same messages list the view holds.
        adapter = new LiveChatAdapter(this, messages);
        setAdapter(adapter);
        // The list scrolls to its end whenever its data changes, so new lines stay in view.
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * Adds content from userId. The lookup starts on the UI thread, so the line is added and shown
     * there.
     */
    public void addMessage(String userId, String content) {
        ((Activity) context).runOnUiThread(new FetchUserInfoRunnable(this, userId, content));
    }
}
