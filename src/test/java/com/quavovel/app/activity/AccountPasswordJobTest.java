/*
 * Covers password recovery in SafeResetActivity and the account security screen that leads to it.
 * forgotPassword reaches the reset pane from the register screen's log-in pane. The tests then
 * move SafeResetActivity from mode 2, the phone entry pane, to mode 3, the pane for the SMS code
 * and the new password, reading the code that was sent from the fixture's smsCode. type sets text
 * on any TextView of the reset screen by id.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.click;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.shown;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot / reset password from the log in pane, and the account security screen from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);

    private static void type(SafeResetActivity s, int id, String text) {
        ((TextView) s.findViewById(id)).setText(text);
    }

    private SafeResetActivity forgotPassword() {
        RegisterActivity a = jobs.open(RegisterActivity.class, null);
        click(a, R.id.tv_login_entry);
        click(a, R.id.tv_forgot_password);
        // jobs.next brings up the activity that the last click started, so it must follow the
        // click that launched it.
        SafeResetActivity s = jobs.next(a, SafeResetActivity.class);
        assertTrue(shown(s, R.id.ll_reset_pwd));
        return s;
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogInWithIt() throws Exception {
        jobs.newPhoneUser("13700000001", "old-pass");
        SafeResetActivity s = forgotPassword();
        type(s, R.id.et_phone, "13700000001");
        click(s, R.id.btn_submit);
        idleUntil(() -> s.mode == 3);
        assertTrue(shown(s, R.id.ll_set_pwd));
        TextView send = s.findViewById(R.id.btn_send);
        // Once the code is sent, the send button turns into a countdown and stays disabled while
        // it runs.
        idleUntil(() -> send.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(send.isEnabled());
        // The field with id et_new_pwd2 takes the SMS code, and et_new_pwd takes the new password.
        type(s, R.id.et_new_pwd2, jobs.smsCode("13700000001"));
        type(s, R.id.et_new_pwd, "new-pass");
        assertEquals("设置密码成功，请重新登录", toastAfter(() -> click(s, R.id.btn_submit)));
        assertTrue(s.isFinishing());

        // A fresh register screen logs in with the new password, which proves the server stored
        // the change.
        RegisterActivity a = jobs.open(RegisterActivity.class, null);
        click(a, R.id.tv_login_entry);
        RegisterActivity.etLoginAccount.setText("13700000001");
        RegisterActivity.etLoginPassword.setText("new-pass");
        click(a, R.id.btn_login);
        idleUntil(() -> a.isFinishing());
        assertTrue(PreferenceStore.getBoolean("isLogin"));
    }

    @Test
    public void resetMistakesAreRefused() throws Exception {
        SafeResetActivity s = forgotPassword();
        // Submitting with the phone field empty fails and keeps the screen in mode 2, so the same
        // screen can be reused below.
        assertEquals("找回密码失败，请重试", toastAfter(() -> click(s, R.id.btn_submit)));
        assertEquals(2, s.mode);

        jobs.newPhoneUser("13700000002", "old-pass");
        type(s, R.id.et_phone, "13700000002");
        click(s, R.id.btn_submit);
        idleUntil(() -> s.mode == 3);
        // Picks a six-digit code that surely differs from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(s, R.id.et_new_pwd2, jobs.smsCode("13700000002").equals("000000") ? "111111" : "000000");
        type(s, R.id.et_new_pwd, "new-pass");
        assertEquals("设置失败，请重试", toastAfter(() -> click(s, R.id.btn_submit)));
        assertFalse(s.isFinishing());
    }

    @Test
    public void accountSecurityShowsThePhoneAndOpensTheResetPane() throws Exception {
        JSONObject user = jobs.newPhoneUser("13700000003", "pw");
        signIn(user, false);
        SettingActivity settings = jobs.open(SettingActivity.class, null);
        click(settings, R.id.safelayout);
        SafeActivity safe = jobs.next(settings, SafeActivity.class);
        // The bound phone number is shown followed by the bound suffix text.
        assertEquals("13700000003已绑定", ((TextView) safe.findViewById(R.id.text_phone)).getText().toString());
        click(safe, R.id.rel_reset_pwd);
        SafeResetActivity reset = jobs.next(safe, SafeResetActivity.class);
        assertTrue(shown(reset, R.id.ll_reset_pwd));
        // Both rows start SafeResetActivity, but each opens a different pane: reset password or
        // change phone.
        click(safe, R.id.text_change_phone);
        assertTrue(shown(jobs.next(safe, SafeResetActivity.class), R.id.ll_change_phone));
    }
}
