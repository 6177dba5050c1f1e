/*
 * Drives the register screen's log-in pane end to end under Robolectric against the fixture's test
 * server. Each test starts on the pane that setUp opens, types into RegisterActivity's static edit
 * fields and clicks, then waits with idleUntil for the screen to finish or move to a later step.
 * homeReached is the shared check after a successful login: the screen finished, HomeActivity was
 * started, the isLogin flag was stored and the chat client is logged in as the saved user's
 * hxName. The QQ account that one test installs in ShareSDK is cleared after every test, so it
 * cannot carry into the next.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.click;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.easemob.chat.EMChatManager;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in on the register screen: account and password, show/hide password, third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);
    private RegisterActivity a;

    @Before
    public void setUp() throws Exception {
        // Opening with a null intent starts the screen on its first pane; the log-in entry then
        // moves it to step 1, which every test here relies on.
        a = jobs.open(RegisterActivity.class, null);
        click(a, R.id.tv_login_entry);
        assertEquals(1, a.currentStep);
    }

    @After
    public void tearDown() {
        ShareSDK.setAccount(QQ.NAME, null, null, null);
    }

    private void homeReached() throws Exception {
        // Waiting for isFinishing first means the started activity, the stored preferences and the
        // chat login are all in place before they are read, so this is only meaningful after a
        // login click.
        idleUntil(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceStore.getBoolean("isLogin"));
        assertEquals(UserInfo.load().hxName, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        JSONObject user = jobs.newPhoneUser("13900000001", "secret1");
        RegisterActivity.etLoginAccount.setText("13900000001");
        // The login button stays disabled until both the account and the password fields hold
        // text.
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        RegisterActivity.etLoginPassword.setText("secret1");
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        click(a, R.id.btn_login);
        homeReached();
        assertEquals(user.getString("userId"), UserInfo.load().userId);
        assertEquals("13900000001", UserInfo.load().userPhone);
    }

    @Test
    public void wrongPasswordShowsTheBackendsError() throws Exception {
        jobs.newPhoneUser("13900000002", "secret1");
        RegisterActivity.etLoginAccount.setText("13900000002");
        RegisterActivity.etLoginPassword.setText("wrong");
        // toastAfter returns the text of the toast that the click produces, so the backend's
        // message must reach the user unchanged, while the login flag stays unset and the screen
        // stays open.
        assertEquals("用户名或密码错误", toastAfter(() -> click(a, R.id.btn_login)));
        assertFalse(PreferenceStore.getBoolean("isLogin"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void eyeIconsShowAndHideThePasswords() {
        EditText login = a.findViewById(R.id.et_login_password);
        // Each click on this eye icon flips the log-in password between shown and masked; the
        // register pane's password has its own icon and is toggled separately.
        click(a, R.id.iv_toggle_password);
        assertTrue(login.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.iv_toggle_password);
        assertTrue(login.getTransformationMethod() instanceof PasswordTransformationMethod);
        EditText register = a.findViewById(R.id.et_password);
        click(a, R.id.iv_toggle_password_2);
        assertTrue(register.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void qqSignInFillsTheProfileThenLogsIn() throws Exception {
        // The avatar URL points at the test server, so fetching it during sign-in stays inside the
        // fixture.
        ShareSDK.setAccount(QQ.NAME, "qq-openid-1", "QQ Fan", jobs.server.url() + "/default/avatar.png");
        click(a, R.id.iv_qq);
        // A new third-party user is not sent home directly: the screen moves to the profile step,
        // 2, with the nickname prefilled from the QQ account.
        idleUntil(() -> a.currentStep == 2);
        assertEquals("QQ Fan", RegisterActivity.etNickname.getText().toString());
        assertEquals("QQ", UserInfo.load().loginType);
        ((TextView) a.findViewById(R.id.tv_department)).setText("外科");
        click(a, R.id.btn_next);
        homeReached();
        UserInfo me = UserInfo.load();
        // The department reaches the server as the user's room field, possibly after home is
        // reached, hence the wait rather than a direct read.
        idleUntil(() -> "外科".equals(jobs.userOnServer(me.userId, me.tokenId).optString("room")));
    }

    @Test
    public void cancelledSignInLeavesTheUserOut() throws Exception {
        // This WeChat sign-in ends in a cancel, which must show its toast and leave the login flag
        // unset.
        assertEquals("取消登录", toastAfter(() -> click(a, R.id.iv_wechat)));
        assertFalse(PreferenceStore.getBoolean("isLogin"));
    }
}
