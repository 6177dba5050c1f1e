/*
 * Shows one live-stream post as a list row. onFinishInflate finds the child views and registers
 * this view as their click listener. bindData then fills those views from a post JSON object and
 * caches the ids, play URL, status and raw JSON. onClick uses the cached values to open the player
 * or the author's profile. bindData writes straight into the looked-up views, so it must run after
 * inflation, and setView is bindData with readOnly false.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.activity.LivePlayActivity;
import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveItemView extends LinearLayout implements View.OnClickListener {

    TextView titleView;
    TextView nicknameView;
    TextView viewersView;
    ImageView cover;
    ImageView avatar;
    ImageView badge;

    /**
     * Filled from Hxroom.affiliations; an entry whose object has no member key stays null in the
     * array.
     */
    private String[] affiliationMembers;

    private String userId = "";
    private String itemId = "";
    private String nickname = "";
    private String avatarUrl = "";
    private String title = "";
    private String playUrl = "";
    private String roomId = "";
    /**
     * Raw text of the last bound post, handed unchanged to the player screen.
     */
    private String json = "";
    private String commentsJson = "";

    /**
     * Set only for a pending post whose delaypost is true; bindData never sets it back to false,
     * so it keeps its value across rebinds.
     */
    boolean delayPost = false;
    /**
     * Set true when the likes text contains the current user id; bindData here never sets it back
     * to false.
     */
    boolean liked = false;
    int likeCount = 0;
    // 0 = living, 1 = playback, 2 = pending with delayed post
    int status = 0;

    Context context;

    /**
     * Id of the current user's entry in the likes array, taken from the last bind that found one.
     */
    String likeId;

    public LiveItemView(Context context) {
        super(context);
        this.context = context;
    }

    public LiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LiveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Reads the keys in order and stops at the first required one that is missing (_id, userid,
     * Hxroom, frontcover, rtmpplayurl, status, like_comments), because the JSONException is caught
     * and only printed. Views and fields set before that point keep their new values, and later
     * ones keep the previous post's values.
     */
    public void bindData(JSONObject result, boolean readOnly) {
        try {
            // Reset so that a post without nickname or uimg does not show the previous post's
            // values.
            nickname = "";
            avatarUrl = "";

            json = result.toString();
            itemId = result.getString("_id");
            userId = result.getString("userid");

            if (result.has("title")) {
                title = result.getString("title");
                // Wraps the title in corner brackets and colours only the brackets. For "abc",
                // tstr is "「abc」" and li is 3, so the spans cover indexes 0–1 and 4–5.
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

            if (result.has("nickname")) {
                nickname = result.getString("nickname");
            }

            nicknameView.setText(nickname);

            if (result.has("uimg")) {
                // Only the first entry of the uimg array is used as the avatar URL.
                avatarUrl = result.getJSONArray("uimg").getString(0);
            }

            roomId = result.getJSONObject("Hxroom").getString("id");

            ImageLoader.getInstance().displayImage(avatarUrl, avatar, ImageOptions.avatarOptions());
            ImageLoader.getInstance().displayImage(result.getString("frontcover"), cover, ImageOptions.liveCoverOptions());

            if (result.getJSONObject("Hxroom").has("affiliations")) {
                JSONArray affiliations = result.getJSONObject("Hxroom").getJSONArray("affiliations");
                affiliationMembers = new String[affiliations.length()];
                for (int i = 0; i < affiliations.length(); i++) {
                    if (affiliations.getJSONObject(i).has("member")) {
                        affiliationMembers[i] = affiliations.getJSONObject(i).getString("member");
                    }
                }
            }

            // The RTMP origin URL is the default; a playback post that has playbackurl overrides
            // it below.
            playUrl = result.getJSONObject("rtmpplayurl").getString("ORIGIN");

            // A pending post without delaypost true leaves status as it was after the previous
            // bind.
            if (result.getString("status").equals("living")) {
                status = 0;
            } else if (result.getString("status").equals("playback")) {
                if (result.has("playbackurl")) {
                    playUrl = result.getJSONObject("playbackurl").getString("ORIGIN");
                }
                status = 1;
            } else if (result.getString("status").equals("pending")) {
                if (result.getBoolean("delaypost")) {
                    status = 2;
                    delayPost = true;
                }
            }

            if (result.getJSONObject("like_comments").getJSONArray("likes") != null) {
                likeCount = result.getJSONObject("like_comments").getJSONArray("likes").length();
            }

            // Matches against the serialized text of the likes array, so liked becomes true
            // whenever the user id appears anywhere in it.
            if (result.getJSONObject("like_comments").getString("likes")
                    .contains(UserInfo.getInstance().userId)) {
                liked = true;
            }

            commentsJson = result.getJSONObject("like_comments").getJSONArray("comments").toString();

            JSONArray likes = result.getJSONObject("like_comments").getJSONArray("likes");

            // If several likes match the current user, the last one wins; if none match, likeId is
            // left unchanged.
            for (int i = 0; i < likes.length(); i++) {
                if (likes.getJSONObject(i)
                        .getJSONObject("user").getString("_id").equals(UserInfo.getInstance().userId)) {
                    likeId = likes.getJSONObject(i).getString("_id");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.stream_cover:
                // A delayed pending post cannot be played yet, so a toast is shown instead of
                // opening the player.
                if (status == 2 && delayPost) {
                    quavovelApplication.showToast("直播还未开始");

                    break;
                }
                Intent i = new Intent(context, LivePlayActivity.class);
                i.putExtra("obj", json.toString());
                context.startActivity(i);
                break;
            case R.id.stream_avatar:
            case R.id.stream_nickname:
                // type 1 marks the profile as the current user's own, and 0 as someone else's.
                Intent goUserInfo = new Intent(context, PersonalDetail.class);
                if (userId.equals(UserInfo.getInstance().userId)) {
                    goUserInfo.putExtra("type", 1);
                } else {
                    goUserInfo.putExtra("type", 0);
                }
                goUserInfo.putExtra("id", userId);
                context.startActivity(goUserInfo);
                break;
        }

    }

    /**
     * Looks up the child views once inflation has finished. A click on the title reaches onClick
     * but matches no case there, so it does nothing.
     */
    @Override
    protected void onFinishInflate() {
        avatar = (ImageView) findViewById(R.id.stream_avatar);
        badge = (ImageView) findViewById(R.id.avatar_badge);
        cover = (ImageView) findViewById(R.id.stream_cover);
        titleView = (TextView) findViewById(R.id.stream_title);
        viewersView = (TextView) findViewById(R.id.viewers);
        nicknameView = (TextView) findViewById(R.id.stream_nickname);
        cover.setOnClickListener(this);
        avatar.setOnClickListener(this);
        titleView.setOnClickListener(this);
        super.onFinishInflate();
    }

    public void setView(final JSONObject item) {
        bindData(item, false);
    }

}
