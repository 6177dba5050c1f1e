/*
 * Shows one playback or live post as a list row with like and comment controls. onFinishInflate
 * looks up the children and routes their clicks to onClick. bindData fills everything from a post
 * JSON object, and bindLikes refreshes only the like and comment part. The cached itemId, likeId,
 * liked, json, commentsJson, readOnly and status link binding to clicks: toggleLike picks like or
 * dislike from liked and likeId, and the detail screens receive json and commentsJson. Both bind
 * methods need inflation to have run first.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.activity.LivePlayActivity;
import com.quavovel.app.activity.LivePostdetailActivity;
import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.quavovelApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackItemView extends LinearLayout implements View.OnClickListener {

    TextView titleView;
    TextView nicknameView;
    TextView beginTimeView;
    TextView viewersView;
    TextView likeCountView;
    TextView commentCountView;
    ImageView cover;
    ImageView coverExtra;
    ImageView avatar;
    ImageView badge;
    RelativeLayout deleteContainer;
    RelativeLayout likeContainer;
    TextView durationView;
    TextView dateView;
    ImageView statusIcon;
    ImageView commentIcon;
    ImageView likeIcon;
    ImageView deleteButton;
    LinearLayout likeLayout;
    LinearLayout commentLayout;

    /**
     * Filled from Hxroom.affiliations; an entry without a member key stays null.
     */
    private String[] affiliationMembers;

    String userId = "";
    String itemId = "";
    String nickname = "";
    private String avatarUrl = "";
    String title = "";
    private String playUrl = "";
    private String roomId = "";
    /**
     * Raw post text. Both bindData and bindLikes replace it, so later clicks pass the most
     * recently bound object.
     */
    String json = "";
    private String commentsJson = "";

    /**
     * Set only for a pending post with delaypost true and never set back to false by this class.
     */
    boolean delayPost = false;
    boolean liked = false;
    /**
     * Set by bindData. When true, comment and detail clicks do nothing, and the bind methods
     * disable commentLayout.
     */
    boolean readOnly = false;
    int likeCount = 0;
    // 0 = living, 1 = playback, 2 = pending with delayed post
    int status = 0;

    Context context;

    /**
     * Id of the current user's like entry. toggleLike sends it to the dislike request, so it comes
     * from the last bind that found a match.
     */
    String likeId;

    public PlaybackItemView(Context context) {
        super(context);
        this.context = context;
    }

    public PlaybackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlaybackItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * One handler instance, built around this view, receives the responses of both like and
     * dislike requests.
     */
    JsonHttpResponseHandler responseHandler = new LikeResponseHandler(this);

    /**
     * Picks the request from the cached liked flag. If the post is not liked, it sends a like with
     * the current user id and itemId; if it is liked, it sends a dislike with likeId, which an
     * earlier bind must have set.
     */
    void toggleLike() {
        if (!liked) {
            StreamApi.like(context, UserInfo.getInstance().userId, itemId, responseHandler);
        } else {
            StreamApi.dislike(context, likeId, responseHandler);
        }
    }

    /**
     * Refreshes the like count, liked flag, icon state, comment count and likeId from a post
     * object without touching the title, images or status. Without a like_comments key, only json
     * changes. A JSONException stops the method partway and is only printed.
     */
    public void bindLikes(JSONObject result) {
        try {
            json = result.toString();

            if (result.has("like_comments")) {
                if (result.getJSONObject("like_comments").getJSONArray("likes") != null) {
                    likeCount = result.getJSONObject("like_comments").getJSONArray("likes").length();
                }

                // Matches against the serialized likes text, so any occurrence of the user id in
                // it counts as liked.
                if (result.getJSONObject("like_comments").getString("likes")
                        .contains(UserInfo.getInstance().userId)) {
                    liked = true;
                } else {
                    liked = false;
                }
                // When liked, likeIcon is disabled and the count turns green; otherwise the icon
                // is enabled and the count is gray.
                if (liked) {
                    likeIcon.setEnabled(false);
                    likeCountView.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    likeIcon.setEnabled(true);
                    likeCountView.setTextColor(context.getResources().getColor(R.color.gray));
                }

                commentsJson = result.getJSONObject("like_comments").getJSONArray("comments").toString();
                // Counts are shown as bare numbers; for example, three likes shows "3".
                likeCountView.setText("" + likeCount);
                commentCountView.setText("" + result.getJSONObject("like_comments").getJSONArray("comments").length());

                JSONArray likes = result.getJSONObject("like_comments").getJSONArray("likes");

                // The last entry whose user _id equals the current user id wins; with no match,
                // likeId keeps its old value.
                for (int i = 0; i < likes.length(); i++) {
                    if (likes.getJSONObject(i)
                            .getJSONObject("user").getString("_id").equals(UserInfo.getInstance().userId)) {
                        likeId = likes.getJSONObject(i).getString("_id");
                    }
                }

                // commentLayout is only ever disabled here, never re-enabled.
                if (readOnly) {
                    commentLayout.setEnabled(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same order as bindLikes for the like part, after the header fields. The first missing
     * required key (_id, userid, Hxroom, frontcover, rtmpplayurl, status) throws and is only
     * printed, so the remaining fields keep the previous post's values.
     */
    public void bindData(JSONObject result, boolean readOnly) {
        try {
            // Reset so that a post without nickname or uimg does not inherit the previous post's
            // values.
            nickname = "";
            avatarUrl = "";

            json = result.toString();
            this.readOnly = readOnly;
            itemId = result.getString("_id");
            userId = result.getString("userid");

            if (result.has("title")) {
                title = result.getString("title");
                // Colours only the two corner brackets. For "live", li is 4 and the spans cover
                // indexes 0–1 and 5–6.
                final String tstr = "「" + title + "」";
                int li = title.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(tstr);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), li + 1, li + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(ssb);
            }

            if (result.has("viewersnum")) {
                viewersView.setText(result.getString("viewersnum") + "次");
            } else {
                viewersView.setText("0次");
            }

            // The begintime string goes through AppUtils.parseIsoDate and then formatTimeAgo;
            // without the key, the text is cleared so the previous value does not remain.
            if (result.has("begintime")) {
                beginTimeView.setText(AppUtils.formatTimeAgo(AppUtils.parseIsoDate(result.getString("begintime"))));
            } else {
                beginTimeView.setText("");
            }

            if (result.has("nickname")) {
                nickname = result.getString("nickname");
            }

            nicknameView.setText(nickname);

            if (result.has("uimg")) {
                avatarUrl = result.getJSONArray("uimg").getString(0);
            }

            roomId = result.getJSONObject("Hxroom").getString("id");

            ImageLoader.getInstance().displayImage(avatarUrl, avatar, ImageOptions.avatarOptions());
            ImageLoader.getInstance().displayImage(result.getString("frontcover"), cover, ImageOptions.playbackCoverOptions());

            if (result.getJSONObject("Hxroom").has("affiliations")) {
                JSONArray affiliations = result.getJSONObject("Hxroom").getJSONArray("affiliations");
                affiliationMembers = new String[affiliations.length()];
                for (int i = 0; i < affiliations.length(); i++) {
                    if (affiliations.getJSONObject(i).has("member")) {
                        affiliationMembers[i] = affiliations.getJSONObject(i).getString("member");
                    }
                }
            }

            // The RTMP origin URL is the default; a playback post that has playbackurl replaces it
            // below.
            playUrl = result.getJSONObject("rtmpplayurl").getString("ORIGIN");

            // Living and delayed pending posts both get livehall_live, and playback gets
            // livehall_playback. A pending post without delaypost true keeps the status and icon
            // from the previous bind.
            if (result.getString("status").equals("living")) {
                status = 0;
                statusIcon.setImageResource(R.drawable.livehall_live);
            } else if (result.getString("status").equals("playback")) {
                if (result.has("playbackurl")) {
                    playUrl = result.getJSONObject("playbackurl").getString("ORIGIN");
                }
                statusIcon.setImageResource(R.drawable.livehall_playback);
                status = 1;
            } else if (result.getString("status").equals("pending")) {
                if (result.getBoolean("delaypost")) {
                    status = 2;
                    statusIcon.setImageResource(R.drawable.livehall_live);
                    delayPost = true;
                }
            }

            // Repeats the bindLikes logic. A post without like_comments keeps the previous counts,
            // liked flag and likeId.
            if (result.has("like_comments")) {
                if (result.getJSONObject("like_comments").getJSONArray("likes") != null) {
                    likeCount = result.getJSONObject("like_comments").getJSONArray("likes").length();
                }

                if (result.getJSONObject("like_comments").getString("likes")
                        .contains(UserInfo.getInstance().userId)) {
                    liked = true;
                } else {
                    liked = false;
                }
                if (liked) {
                    likeIcon.setEnabled(false);
                    likeCountView.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    likeIcon.setEnabled(true);
                    likeCountView.setTextColor(context.getResources().getColor(R.color.gray));
                }

                commentsJson = result.getJSONObject("like_comments").getJSONArray("comments").toString();
                likeCountView.setText("" + likeCount);
                commentCountView.setText("" + result.getJSONObject("like_comments").getJSONArray("comments").length());

                JSONArray likes = result.getJSONObject("like_comments").getJSONArray("likes");

                for (int i = 0; i < likes.length(); i++) {
                    if (likes.getJSONObject(i)
                            .getJSONObject("user").getString("_id").equals(UserInfo.getInstance().userId)) {
                        likeId = likes.getJSONObject(i).getString("_id");
                    }
                }

                if (readOnly) {
                    commentLayout.setEnabled(false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the liveitem.update broadcast with this post's itemId as postid and the delete flag;
     * receivers can tell it apart from broadcastFinish by these extras.
     */
    public void broadcastUpdate(final boolean delete) {

        Intent intent = new Intent();
        intent.setAction("com.quavovel.app.liveitem.update");
        intent.putExtra("delete", delete);
        intent.putExtra("postid", itemId);
        context.sendBroadcast(intent);

    }

    /**
     * Uses the same action as broadcastUpdate but carries only finish true, with no postid.
     */
    void broadcastFinish() {

        Intent intent = new Intent();
        intent.setAction("com.quavovel.app.liveitem.update");
        intent.putExtra("finish", true);
        context.sendBroadcast(intent);
    }

    /**
     * The delete button's click lands here and starts a ShareInfoLoader built around this view.
     */
    public void requestDelete() {
        new ShareInfoLoader(this).start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.stream_delete:
                requestDelete();
                break;
            case R.id.like_layout:
                toggleLike();
                break;
            // Opens the post detail with comment set to true; the title and container cases open
            // the same screen without that extra.
            case R.id.comment:
                if (!readOnly) {
                    Intent goPlaybackDetail2 = new Intent(context, LivePostdetailActivity.class);
                    goPlaybackDetail2.putExtra("commentsarray", commentsJson);
                    goPlaybackDetail2.putExtra("obj", json.toString());
                    goPlaybackDetail2.putExtra("comment", true);
                    context.startActivity(goPlaybackDetail2);
                }
                break;
            case R.id.stream_cover:
                // A delayed pending post cannot be played yet, so a toast replaces the player.
                if (status == 2 && delayPost) {
                    quavovelApplication.showToast("直播还未开始");
                    break;
                }
                Intent i = new Intent(context, LivePlayActivity.class);
                i.putExtra("obj", json);
                context.startActivity(i);
                break;
            case R.id.stream_nickname:
            case R.id.stream_avatar:
                // type 1 marks the profile as the current user's own, and 0 as another user's.
                Intent goUserInfo = new Intent(context, PersonalDetail.class);
                if (userId.equals(UserInfo.getInstance().userId)) {
                    goUserInfo.putExtra("type", 1);
                } else {
                    goUserInfo.putExtra("type", 0);
                }
                goUserInfo.putExtra("id", userId);
                context.startActivity(goUserInfo);
                break;
            // readOnly blocks this navigation, like the comment case above.
            case R.id.stream_title:
            case R.id.like_container:
            case R.id.delete_container:
                if (!readOnly) {
                    Intent goPlaybackDetail = new Intent(context, LivePostdetailActivity.class);
                    goPlaybackDetail.putExtra("commentsarray", commentsJson);
                    goPlaybackDetail.putExtra("obj", json);
                    context.startActivity(goPlaybackDetail);
                }
                break;
        }

    }

    /**
     * Looks up the child views and registers this view on the nine clickable ones, each of which
     * matches a case in onClick. Both bind methods depend on these lookups having run.
     */
    @Override
    protected void onFinishInflate() {
        likeContainer = (RelativeLayout) findViewById(R.id.like_container);
        deleteContainer = (RelativeLayout) findViewById(R.id.delete_container);
        avatar = (ImageView) findViewById(R.id.stream_avatar);
        badge = (ImageView) findViewById(R.id.avatar_badge);

        nicknameView = (TextView) findViewById(R.id.stream_nickname);
        viewersView = (TextView) findViewById(R.id.viewers);
        beginTimeView = (TextView) findViewById(R.id.begintime);
        deleteButton = (ImageView) findViewById(R.id.stream_delete);
        dateView = (TextView) findViewById(R.id.stream_date);

        cover = (ImageView) findViewById(R.id.stream_cover);
        coverExtra = (ImageView) findViewById(R.id.cover_extra);
        durationView = (TextView) findViewById(R.id.duration);
        titleView = (TextView) findViewById(R.id.stream_title);
        statusIcon = (ImageView) findViewById(R.id.playback_status_iocn);
        commentLayout = (LinearLayout) findViewById(R.id.comment);
        commentIcon = (ImageView) findViewById(R.id.comment_icon);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        likeIcon = (ImageView) findViewById(R.id.stream_like);
        likeCountView = (TextView) findViewById(R.id.like_count);

        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        cover.setOnClickListener(this);
        avatar.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
        deleteContainer.setOnClickListener(this);
        titleView.setOnClickListener(this);
        super.onFinishInflate();
    }

    /**
     * Binds with readOnly false, so comment and detail clicks stay active.
     */
    public void setView(final JSONObject item) {
        bindData(item, false);
    }
}
