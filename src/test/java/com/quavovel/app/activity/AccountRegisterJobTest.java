/*
 * Walks the register screen through its steps: 0 picks an identity, 2 takes the profile (nickname,
 * department, optional avatar), 3 the phone and password, and 4 the SMS code. A good code at step
 * 4 logs in to the chat client and opens home. fillProfile and requestCode are reused to reach
 * steps 2 and 4. Choosing a department is done by opening ChooseDepartmentActivity with the intent
 * the screen asked with and handing its result back by hand. SmsInbox is registered as the sms
 * content provider, so inserting a message notifies the screen's SMS observer, which fills the
 * code field.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.click;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.shown;
import static com.quavovel.app.JobFixture.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.PreferenceStore;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Register on the register screen: identity, profile, department, avatar, SMS code, then chat login and home. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);
    private RegisterActivity a;

    @Before
    public void setUp() throws Exception {
        a = jobs.open(RegisterActivity.class, null);
    }

    /** Patient, nickname and a department from ChooseDepartmentActivity; then the register pane. */
    private void fillProfile(String nickname) throws Exception {
        click(a, R.id.tv_patient_entry);
        assertEquals(2, a.currentStep);
        assertTrue(a.findViewById(R.id.tv_department).isShown());
        RegisterActivity.etNickname.setText(nickname);
        click(a, R.id.tv_department);
        // The department row starts ChooseDepartmentActivity for a result; the intent it asked
        // with is reused both to open the chooser and to route the result back.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        ChooseDepartmentActivity choose = jobs.open(ChooseDepartmentActivity.class, asked.intent);
        LinearLayout list = choose.findViewById(R.id.container);
        // The chooser fills its list asynchronously, so the test waits for the first row before
        // reading it.
        idleUntil(() -> list.getChildCount() > 0);
        // Each row's detail1 layout holds the department names; the first name of the first row is
        // the one chosen.
        TextView first = (TextView) ((LinearLayout) list.getChildAt(0).findViewById(R.id.detail1)).getChildAt(0);
        first.performClick();
        click(choose, R.id.next);
        // The chooser's result code and intent are handed to the register screen by hand, which
        // should then show the chosen name.
        shadowOf(a).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(first.getText().toString(), ((TextView) a.findViewById(R.id.tv_department)).getText().toString());
    }

    private void requestCode(String phone) throws Exception {
        // The first click moves from step 2 to 3 with the filled profile; the second sends the SMS
        // code for the phone and waits on the server before reaching step 4.
        click(a, R.id.btn_next);
        assertEquals(3, a.currentStep);
        RegisterActivity.etPhone.setText(phone);
        ((TextView) a.findViewById(R.id.et_password)).setText("secret1");
        click(a, R.id.btn_next);
        idleUntil(() -> a.currentStep == 4);
    }

    @Test
    public void registerWithSmsCodeReadFromInboxLeadsHome() throws Exception {
        fillProfile("Alice");
        requestCode("13800000001");
        TextView send = a.findViewById(R.id.tv_send_code);
        // After sending, the button shows a seconds countdown and is disabled until it ends.
        idleUntil(() -> send.getText().toString().matches("\\d+秒后重新发送"));
        assertFalse(send.isEnabled());
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.tv_phone_confirm)).getText().toString());

        // Registers SmsInbox under the sms authority, so the inserts below reach it and notify the
        // screen.
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        ContentValues sms = new ContentValues();
        // The body is the exact text the test server sent to this phone, so the screen must pull
        // the code out of a real message.
        sms.put("body", jobs.server.lastMessage("13800000001"));
        a.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        idleUntil(() -> RegisterActivity.etVerifyCode.getText().toString().equals(jobs.smsCode("13800000001")));
        // A message with no 4 to 6 digit run leaves the code as it is.
        sms.put("body", "会议改到明天下午，电话13912345678");
        a.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // The field is checked only after JobFixture.settle, so the observer has had its chance to
        // overwrite it.
        JobFixture.settle();
        assertEquals(jobs.smsCode("13800000001"), RegisterActivity.etVerifyCode.getText().toString());

        click(a, R.id.btn_next);
        idleUntil(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = UserInfo.load();
        assertTrue(PreferenceStore.getBoolean("isLogin"));
        assertEquals("13800000001", user.userPhone);
        assertEquals(user.hxName, EMChatManager.getInstance().getCurrentUser());
        // The profile is read back from the server with the saved user id and token, to check that
        // the nickname and the chosen department were stored there.
        JSONObject stored = jobs.userOnServer(user.userId, user.tokenId);
        assertEquals("Alice", stored.getString("nickname"));
        assertEquals(((TextView) a.findViewById(R.id.tv_department)).getText().toString(), stored.getString("room"));
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        // The avatar flow here runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, R.id.tv_patient_entry);
        click(a, R.id.layout_avatar);
        assertTrue(a.avatarPickerDialog.isShowing());
        a.avatarPickerDialog.findViewById(R.id.avatar_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        // The album is started for a result with request code 4.
        assertEquals(4, album.requestCode);
        PhotoItem photo = new PhotoItem();
        photo.setUri("file://" + new File(a.getCacheDir(), "p.jpg"));
        // The album's choice is read from AlbumManager's shared selection rather than from the
        // result intent, which is why the result below is delivered with null data.
        AlbumManager.getInstance().getSelectedItems().add(photo);
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The picked photo goes to the system crop action with its URI as the data.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo.getUri(), crop.intent.getData().toString());
        // The crop result carries a 180 by 180 bitmap in the data extra, which the screen must
        // write to avatarPath as a non-empty file.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        assertTrue(new File(a.avatarPath).length() > 0);

        RegisterActivity.etNickname.setText("Bob");
        ((TextView) a.findViewById(R.id.tv_department)).setText("内科");
        click(a, R.id.btn_next);
        idleUntil(() -> a.currentStep == 3);
        // Takes the avatar/<digits>.jpg key off the end of the uploaded photo URL, for example
        // .../avatar/17.jpg gives avatar/17.jpg, and then fetches it from the test server.
        String key = UserInfo.getInstance().userPhoto.replaceAll(".*/(avatar/\\d+\\.jpg)$", "$1");
        assertTrue(jobs.request("GET", "/" + key, null, null).length() > 0);
    }

    @Test
    public void mistakesOnTheRegisterPanes() throws Exception {
        click(a, R.id.tv_patient_entry);
        RegisterActivity.etNickname.setText("Eve");
        // A patient with no department is stopped on step 2 with a toast.
        assertEquals("科室不能为空", toastAfter(() -> click(a, R.id.btn_next)));
        assertEquals(2, a.currentStep);
        click(a, R.id.iv_back);

        // A doctor also needs an invitation code besides the real name and department.
        click(a, R.id.tv_doctor_entry);
        ((TextView) a.findViewById(R.id.et_realname)).setText("王");
        ((TextView) a.findViewById(R.id.tv_department)).setText("内科");
        assertEquals("邀请码不能为空", toastAfter(() -> click(a, R.id.btn_next)));
        assertEquals(2, a.currentStep);
        click(a, R.id.iv_back);

        fillProfile("Carol");
        click(a, R.id.btn_next);
        ((TextView) a.findViewById(R.id.et_password)).setText("secret1");
        // The next button on step 3 stays disabled without a phone number, even when a password is
        // typed.
        assertFalse("no phone number, no next step", a.findViewById(R.id.btn_next).isEnabled());

        RegisterActivity.etPhone.setText("13800000002");
        click(a, R.id.btn_next);
        idleUntil(() -> a.currentStep == 4);
        // Any code that surely differs from the one sent must be refused without logging in.
        RegisterActivity.etVerifyCode.setText(jobs.smsCode("13800000002").equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(a, R.id.btn_next)));
        assertFalse(PreferenceStore.getBoolean("isLogin"));

        // a second code for a number that is taken shows the backend's error
        jobs.newPhoneUser("13800000003", "pw");
        // Going back from step 4 returns to step 3, where asking for a code for an already
        // registered number shows the backend's refusal.
        click(a, R.id.iv_back);
        assertEquals(3, a.currentStep);
        RegisterActivity.etPhone.setText("13800000003");
        assertEquals("该手机号已注册", toastAfter(() -> click(a, R.id.btn_next)));
    }

    @Test
    public void backStepsThroughThePanesAndStopsTheCountdown() throws Exception {
        fillProfile("Dan");
        requestCode("13800000004");
        TextView send = a.findViewById(R.id.tv_send_code);
        // Going back from step 4 stops the countdown: the send button is enabled again, shows its
        // original label, and the register pane is visible.
        click(a, R.id.iv_back);
        assertEquals(3, a.currentStep);
        assertTrue(send.isEnabled());
        assertEquals(a.getString(R.string.getCode), send.getText().toString());
        assertTrue(shown(a, R.id.layout_register));
        click(a, R.id.iv_back);
        assertEquals(2, a.currentStep);
        click(a, R.id.iv_back);
        // Going back from the profile step skips step 1 and returns to the identity pane; one more
        // back closes the screen.
        assertEquals(0, a.currentStep);
        assertTrue(shown(a, R.id.layout_identity));
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    /** The phone's SMS inbox: the newest message first, as the register screen's SMS observer reads it. */
    public static class SmsInbox extends JobFixture.PhoneProvider {
        /**
         * Static, so every query returns the last inserted body until the next insert replaces it.
         */
        static String newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Always has the single column body and at most one row, holding the newest message,
            // or no row before the first insert; projection, selection and sort are ignored.
            MatrixCursor c = new MatrixCursor(new String[] {"body"});
            if (newest != null) c.addRow(new Object[] {newest});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            newest = values.getAsString("body");
            // The change notice is what wakes the screen's observer; without it the inserted
            // message would never be read.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
    }
}
