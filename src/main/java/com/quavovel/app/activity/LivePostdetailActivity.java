/*
 * Shows one live post with its comments. onCreate reads the post JSON and the opener's comment
 * array from the intent, builds the list with the post row as its header and the comments below,
 * then asks StreamApi for the post's current comments. The load handler, the send and item-click
 * listeners and the update receiver are each given this activity and work on its fields, so
 * commentItems and commentAdapter are shared among them. updateView switches the empty hint from
 * commentItems. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quavovel.app.R;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.view.PlaybackItemView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live's post: the live row (the stream's JSON under "obj") above its comments, which are read
 * again from the server on open and after each change. The user comments from the box at the
 * bottom and deletes their own comments; "comment" true opens with the keyboard on the box.
 */
public class LivePostdetailActivity extends BaseActivity {
    /**
     * The post as parsed from the "obj" extra; its "_id" becomes postId, which loadComments sends
     * to StreamApi.
     */
    JSONObject postData;
    /** The comments: the opener's copy under "commentsarray" until the first load. */
    JSONArray likeComments;
    String postId;
    ArrayList<CommentItem> commentItems = new ArrayList<CommentItem>();
    CommentListAdapter commentAdapter;
    PlaybackItemView postHeader;
    ListView commentList;
    View noCommentView;
    EditText commentInput;
    Button sendButton;
    InputMethodManager inputMethodManager;
    Dialog progressDialog;
    LivePostdetailReceiver updateReceiver = new LivePostdetailReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_postdetail);
        try {
            postData = new JSONObject(getIntent().getStringExtra("obj"));
            postId = postData.getString("_id");
            String comments = getIntent().getStringExtra("commentsarray");
            // A missing or empty "commentsarray" extra is read as an empty array, so the JSONArray
            // constructor never gets null or blank text.
            likeComments = new JSONArray(comments == null || comments.isEmpty() ? "[]" : comments);
        } catch (JSONException e) {
            // Bad JSON in either extra, or a post without "_id", closes the screen before any
            // view, listener or receiver is set up.
            finish();
            return;
        }
        progressDialog = DialogHelper.createProgressDialog(this, "正在发表评论...");
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
        noCommentView = findViewById(R.id.commenthint);
        commentInput = (EditText) findViewById(R.id.et_sendmessage);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new LivePostdetailSendClickListener(this));

        commentList = (ListView) findViewById(R.id.list_comment);
        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // params. addHeaderView puts it at position 0, so positions passed to the item-click
        // listener are one ahead of commentItems.
        postHeader = (PlaybackItemView) getLayoutInflater().inflate(R.layout.listitem_layout_post, commentList, false);
        postHeader.bindData(postData, true);
        commentList.addHeaderView(postHeader);
        commentAdapter = new CommentListAdapter(this, commentItems);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new LivePostdetailUserClickListener(this));

        // The receiver holds this activity, so it has to be unregistered in onDestroy; broadcasts
        // with this action reach it while the screen exists.
        registerReceiver(updateReceiver, new IntentFilter("com.quavovel.app.liveitem.update"));
        // With "comment" true the box takes focus and the keyboard is forced open before the first
        // load has returned.
        if (getIntent().getBooleanExtra("comment", false)) {
            commentInput.requestFocus();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        loadComments();
    }

    void loadComments() {
        StreamApi.queryStreamByPostId(this, postId, new LivePostCommentsLoadHandler(this));
    }

    /** The hint shows while the live has no comment. */
    void updateView() {
        noCommentView.setVisibility(commentItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // postId stays null when obj or its _id couldn't be read, and in that case onCreate
        // returned before registerReceiver.
        if (postId != null)
            unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
