/*
 * Exercises the settings screen and the screens its rows start, for a user who is signed in and
 * logged in to the chat client before each test. Most tests click a row, take the started activity
 * with jobs.next, act on it, and then check the outcome in the preferences, in the local user
 * database, on the fixture's server through me(), or in the next intent started. icon reads which
 * drawable resource an ImageView was given, which is how the switch tests see each switch's state.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.click;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.easemob.chat.EMChatManager;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDaoSession;
import com.quavovel.app.data.user.entity.AttentionEntity;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.PreferenceStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen of a logged-in user, opened as the profile tab opens it, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);
    private JSONObject user;
    private SettingActivity settings;
    private UserDaoSession db;

    @Before
    public void setUp() throws Exception {
        user = jobs.newPhoneUser("13600000001", "pw");
        signIn(user, false);
        chatLogin(user);
        // The DAO session over the app's user database, used to seed and count rows in the cache
        // test.
        db = UserDaoMaster.getDaoSession(quavovelApplication.getInstance());
        // An empty intent, as the profile tab opens the screen.
        settings = jobs.open(SettingActivity.class, new Intent());
    }

    private static int icon(ImageView v) {
        // Gives the resource id the view's drawable was created from, so it only tells states
        // apart for drawables set from resources.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private JSONObject me() throws Exception {
        // The id field of the created user is passed where other tests pass the saved tokenId.
        return jobs.userOnServer(user.getString("userId"), user.getString("id"));
    }

    @Test
    public void editSignatureSavesItOnTheServer() throws Exception {
        // Type 2 opens EditeinfoActivity as the signature editor, the way the personal detail
        // screen starts it.
        Intent asMydetail = new Intent(settings, EditeinfoActivity.class).putExtra("type", 2);
        EditeinfoActivity edit = jobs.open(EditeinfoActivity.class, asMydetail);
        TextView box = edit.findViewById(R.id.feedbacket1);
        box.setText("Kind words");
        assertEquals("更新成功", toastAfter(() -> click(edit, R.id.right)));
        assertTrue(edit.isFinishing());
        // The edited text goes back to the caller as the text extra, and the server keeps it as
        // the signature.
        assertEquals("Kind words", shadowOf(edit).getResultIntent().getStringExtra("text"));
        assertEquals("Kind words", me().getString("signature"));
    }

    @Test
    public void editNicknameFromThePersonalDetailSavesIt() throws Exception {
        MydetailActivity detail = jobs.open(MydetailActivity.class, null);
        click(detail, R.id.mydetail_nickname_row);
        EditeNameActivity name = jobs.next(detail, EditeNameActivity.class);
        ((TextView) name.findViewById(R.id.et)).setText("New Nick");
        click(name, R.id.finish);
        // The nickname reaches the server only after the detail screen gets the editor's result,
        // which is delivered here by hand before waiting on the server.
        shadowOf(detail).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        idleUntil(() -> "New Nick".equals(me().optString("nickname")));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        // The row with id nickname_layout opens the feedback form.
        click(settings, R.id.nickname_layout);
        EditeinfoActivity feedback = jobs.next(settings, EditeinfoActivity.class);
        ((TextView) feedback.findViewById(R.id.feedbacket1)).setText("Please add dark mode");
        assertEquals("反馈成功", toastAfter(() -> click(feedback, R.id.right)));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void pushSwitchIsStoredAndPrivacySwitchesFlip() throws Exception {
        // The editinfo_layout row opens EditeinfoActivity as the push settings.
        click(settings, R.id.editinfo_layout);
        EditeinfoActivity push = jobs.next(settings, EditeinfoActivity.class);
        ImageView button = push.findViewById(R.id.notify_button);
        click(push, R.id.notify_button);
        // Each read uses the opposite default to the expected value, so the assertion can only
        // pass on a value that was actually stored.
        assertFalse(PreferenceStore.getBooleanOrDefault("isNotify", true));
        assertEquals(R.drawable.off, icon(button));
        click(push, R.id.notify_button);
        assertTrue(PreferenceStore.getBooleanOrDefault("isNotify", false));

        click(settings, R.id.layout_privacy);
        PrivacyActivity privacy = jobs.next(settings, PrivacyActivity.class);
        click(privacy, R.id.iv_message);
        // Each privacy switch shows open after its first click.
        assertEquals(R.drawable.set_open, icon(privacy.findViewById(R.id.iv_message)));
        click(privacy, R.id.iv_message2);
        assertEquals(R.drawable.set_open, icon(privacy.findViewById(R.id.iv_message2)));
    }

    @Test
    public void wifiOnlySwitchIsStored() {
        ImageView sw = settings.findViewById(R.id.wifiswitch);
        assertEquals(R.drawable.switch_close, icon(sw));
        click(settings, R.id.wifiswitch);
        assertEquals(R.drawable.switch_open_red, icon(sw));
        // As with isNotify, the opposite defaults make each read prove a stored value.
        assertFalse(PreferenceStore.getBooleanOrDefault("OnlyWifi", true));
        click(settings, R.id.wifiswitch);
        assertTrue(PreferenceStore.getBooleanOrDefault("OnlyWifi", false));
    }

    @Test
    public void clearCacheEmptiesFilesAndDatabase() throws Exception {
        File cached = new File(AppUtils.getAppDataDir(settings), "image/a.jpg");
        cached.getParentFile().mkdirs();
        // A 4096-byte file under the app's image dir and one attention row give the clear
        // something to remove in both places.
        Files.write(cached.toPath(), new byte[4096]);
        AttentionEntity row = new AttentionEntity();
        row.setUserId(user.getString("userId"));
        row.setTargetId("someone");
        db.getAttentionDao().insert(row);
        click(settings, R.id.clearcachelayout);
        assertFalse(cached.exists());
        assertEquals(0, db.getAttentionDao().count());
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.cachesize)).getText().toString());
    }

    @Test
    public void aboutOpensCompanyPageAndTerms() {
        click(settings, R.id.aboutlayout);
        AboutusActivity about = jobs.next(settings, AboutusActivity.class);
        click(about, R.id.about_link);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        click(about, R.id.about_privacy);
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(1, terms.getIntExtra("type", 0));
        assertTrue(terms.getStringExtra("url").endsWith("privacy.html"));
    }

    @Test
    public void inviteSharesALinkToTheInvitationCodeOnEachPlatform() throws Exception {
        click(settings, R.id.invitelayout);
        inviteActivity invite = jobs.next(settings, inviteActivity.class);
        List<String> links = new ArrayList<>();
        // The screen's own listener is kept and wrapped, so every share still reaches it and shows
        // its toast while the wrapper records the shared link.
        PlatformActionListener app = invite.shareListener;
        invite.shareListener = new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> shared) {
                assertFalse(((String) shared.get("title")).isEmpty()); // shareUrl's own default title
                links.add((String) shared.get("titleUrl"));
                app.onComplete(p, action, shared);
            }
            public void onError(Platform p, int action, Throwable t) { app.onError(p, action, t); }
            public void onCancel(Platform p, int action) { app.onCancel(p, action); }
        };
        String code = me().getString("invitation_code");
        // These are the three platform rows; each share must link to a page on the test server
        // that shows this user's invitation code.
        for (int row : new int[] {R.id.first, R.id.second, R.id.third}) {
            assertEquals("分享成功", toastAfter(() -> click(invite, row)));
            String link = links.get(links.size() - 1);
            // The link becomes a request path by cutting the server's base URL off its front.
            assertTrue(jobs.request("GET", link.substring(jobs.server.url().length()), null, null).contains("邀请码：" + code));
        }
        assertEquals(3, links.size());
    }

    @Test
    public void logOutReturnsToRegisterWithTheUserCleared() throws Exception {
        // Opening home first lets the test check that logging out also finishes it.
        HomeActivity home = jobs.home();
        click(settings, R.id.logoutlayout);
        idleUntil(() -> settings.isFinishing());
        assertFalse(jobs.next(settings, RegisterActivity.class).isFinishing());
        assertTrue(home.isFinishing());
        assertFalse(PreferenceStore.getBoolean("isLogin"));
        // A cleared user loads with an empty userId, not null.
        assertEquals("", UserInfo.load().userId);
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }
}
