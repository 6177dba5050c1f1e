package com.quavovel.app.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.RegisterActivity;
import com.quavovel.app.activity.SettingActivity;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.api.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The register screen reading the SMS code, and logout closing the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionLogicTest {
    /** The SMS inbox: one message, the newest, with the text in BODY. */
    public static class LogicSms extends ContentProvider {
        static String body;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {body});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private BackendServer backend;

    @Before
    public void backend() throws Exception {
        backend = BackendServer.start(0);
        ApiClient.baseUrl = backend.url();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static void smsArrives(RegisterActivity screen, String text) {
        LogicSms.body = text;
        screen.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verificationCodeIsTakenFromTheArrivingSms() {
        Robolectric.buildContentProvider(LogicSms.class).create("sms");
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText code = (EditText) screen.findViewById(R.id.et_verify_code);

        smsArrives(screen, "【医生圈】您的验证码是482913，5分钟内有效。客服4008123456");
        assertEquals("482913", code.getText().toString());
        // A message with no 4 to 6 digit run leaves the field as it is.
        smsArrives(screen, "会议改到明天下午，电话13912345678");
        assertEquals("482913", code.getText().toString());
    }

    @Test
    public void logoutClosesTheHomeScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LocalAlbum album = Robolectric.buildActivity(LocalAlbum.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.logoutlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the home screen is closed through the stack; other open screens stay.
        assertTrue(home.isFinishing());
        assertFalse(album.isFinishing());
    }
}
