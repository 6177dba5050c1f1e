/*
 * Shows the signed-in user's profile: avatar, nickname, certified badge and post counts, plus rows
 * that open related screens. Cached values from UserInfo and UserMetadata are drawn first, then
 * two requests refresh them: ProfileInfoHandler redraws the avatar and nickname, and
 * UserInfoHandler passes the reply to its parent and calls updateStats. Views are bound in
 * onViewCreated, which has to run before loadUserInfo. onResume reloads only while
 * setUserVisibleHint last reported the page as visible. Every row tap goes through one onClick
 * switch on the view id.
 */
package com.quavovel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.activity.CertificationActivity;
import com.quavovel.app.activity.CollectActivity;
import com.quavovel.app.activity.FansAndFollowActivity;
import com.quavovel.app.activity.MydetailActivity;
import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.activity.SettingActivity;
import com.quavovel.app.activity.WebViewActivity;
import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.base.BaseFragment;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.model.UserMetadata;
import com.quavovel.app.quavovelApplication;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout profileLayout;
    private LinearLayout fansLayout;
    private LinearLayout followingLayout;
    private LinearLayout collectLayout;
    private LinearLayout certificationLayout;
    private LinearLayout settingLayout;
    private LinearLayout privacyLayout;
    private LinearLayout myDetailLayout;
    ImageView avatar;
    TextView nicknameText;
    ImageView certifiedBadge;
    private TextView statsText;

    /**
     * Starts true, so a fragment that never gets a visibility hint still loads on resume;
     * setUserVisibleHint overwrites it.
     */
    private boolean userVisible = true;

    /**
     * Draws the cached values first, then starts both network refreshes; avatar, nicknameText and
     * statsText must already be bound.
     */
    private void loadUserInfo() {
        // An empty cached photo or nickname leaves the current view content in place instead of
        // clearing it.
        if (!UserInfo.getInstance().userPhoto.isEmpty())
            ImageLoader.getInstance().displayImage(UserInfo.getInstance().userPhoto, this.avatar, ImageOptions.avatarOptions());
        if (!UserInfo.getInstance().nickname.isEmpty())
            this.nicknameText.setText(UserInfo.getInstance().nickname);
        // Both requests use the cached userId, and their handlers write back into this fragment's
        // views when they answer.
        UserApi.getUser(getActivity(), UserInfo.getInstance().userId, new ProfileInfoHandler(ProfileFragment.this));
        // Counts are shown from stored metadata now, and again once UserInfoHandler receives the
        // reply.
        updateStats();
        ToolsApi.getUserMetadata(getActivity(), UserInfo.getInstance().userId, new UserInfoHandler(ProfileFragment.this, UserDataManager.getInstance(getActivity())));
    }

    /**
     * Package-private so that UserInfoHandler can call it after the metadata reply; statsText must
     * already be bound.
     */
    final void updateStats() {
        int posts_image = UserMetadata.load().imageCount;
        int posts_video = UserMetadata.load().videoCount;
        int posts_live = UserMetadata.load().liveCount;
        String text = quavovelApplication.instance.getResources().getString(R.string.text_user_counts);
        // String.format fills the resource's placeholders with the image, video and live counts,
        // in that order.
        statsText.setText(String.format(text, posts_image, posts_video, posts_live));
    }

    @Override
    public void onClick(View v) {
        // One Intent serves whichever case matches; an id that matches no case starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_profile:
                intent.setClass(getActivity(), PersonalDetail.class);
                intent.putExtra("type", 1);
                // PersonalDetail is opened with the signed-in user's own id.
                intent.putExtra("id", UserInfo.getInstance().userId);
                startActivity(intent);
                break;

            case R.id.layout_fans:
                intent.setClass(getActivity(), FansAndFollowActivity.class);
                // FansAndFollowActivity lists fans for type 1 and followed creators for type 2.
                intent.putExtra("type", 1);
                intent.putExtra("title", getResources().getString(R.string.title_fans));
                intent.putExtra("uid", UserInfo.getInstance().userId);
                startActivity(intent);
                break;

            case R.id.layout_following:
                intent.setClass(getActivity(), FansAndFollowActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("uid", UserInfo.getInstance().userId);
                intent.putExtra("title", getResources().getString(R.string.name_followed_creators));
                startActivity(intent);
                break;

            case R.id.layout_collect:
                intent.setClass(getActivity(), CollectActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_mydetail:
                intent.setClass(getActivity(), MydetailActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_privacy:
                // open privacy policy web view
                intent.setClass(getActivity(), WebViewActivity.class);
                // Sends type 1 and the privacy page address to WebViewActivity as extras.
                intent.putExtra("type", 1);
                intent.putExtra("url", "http://www.appsite.example/html/footer/privacy.html");
                startActivity(intent);
                break;
            case R.id.layout_certification:
                intent.setClass(getActivity(), CertificationActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    // inflate profile fragment view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page last reported as hidden is not refreshed when it resumes.
        if (userVisible) {
            loadUserInfo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init layouts
        profileLayout = (LinearLayout) getActivity().findViewById(R.id.layout_profile);
        // Lookups go through getActivity().findViewById, so they search the whole activity layout
        // for these ids.
        fansLayout = (LinearLayout) getActivity().findViewById(R.id.layout_fans);
        followingLayout = (LinearLayout) getActivity().findViewById(R.id.layout_following);
        collectLayout = (LinearLayout) getActivity().findViewById(R.id.layout_collect);
        myDetailLayout = (LinearLayout) getActivity().findViewById(R.id.layout_mydetail);
        // Every row sends its clicks to onClick, which tells them apart by view id.
        myDetailLayout.setOnClickListener(this);
        privacyLayout = (LinearLayout) getActivity().findViewById(R.id.layout_privacy);
        privacyLayout.setOnClickListener(this);
        certificationLayout = (LinearLayout) getActivity().findViewById(R.id.layout_certification);
        settingLayout = (LinearLayout) getActivity().findViewById(R.id.layout_setting);
        profileLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        certificationLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        // init layouts that can be visibility-set
        this.avatar = (ImageView) getActivity().findViewById(R.id.profile_item_photo);
        this.certifiedBadge = (ImageView) getActivity().findViewById(R.id.profile_item_certified);
        // The badge shows only when passport certification and write permission are both true;
        // nothing here hides it again.
        if (UserInfo.getInstance().passportCertified && UserInfo.getInstance().canWrite)
            this.certifiedBadge.setVisibility(View.VISIBLE);
        this.nicknameText = (TextView) getActivity().findViewById(R.id.profile_item_name);
        this.statsText = (TextView) getActivity().findViewById(R.id.profile_item_entry);
        // The cached nickname is set even when it is empty, whereas loadUserInfo skips an empty
        // one.
        this.nicknameText.setText(UserInfo.getInstance().nickname);
        // onResume also calls loadUserInfo when userVisible is true, so a first showing can
        // request the data from both places.
        loadUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records the flag; becoming visible does not by itself call loadUserInfo.
        userVisible = isVisibleToUser;
    }
}
