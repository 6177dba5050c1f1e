/*
 * Checks the update flow under Robolectric, from a version published on the fixture's server to
 * its install. A manual check from the settings' check row, or just opening HomeActivity, brings
 * up an offer dialog titled "新版本". Accepting it starts DownloadService, which shows a
 * download_notify notification and then starts an install intent for the fetched file. setUp signs
 * in a fresh user before every test, and offered() is the shared wait for the dialog. One test
 * serves a truncated download from its own loopback socket, then checks that the notice and the
 * partial file are gone and that a later check still offers the update.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.click;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toastAfter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.model.TextHolder;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.service.DownloadService;
import com.quavovel.app.util.AppUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check: by hand from the settings and silently when the home screen opens; the download service. */
@RunWith(RobolectricTestRunner.class)
public class AccountUpdateJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);

    @Before
    public void setUp() throws Exception {
        JSONObject user = jobs.newPhoneUser("13500000001", "pw");
        // Because setUp runs before each test, every test starts with this new user signed in.
        signIn(user, false);
    }

    private Dialog offered() throws Exception {
        // Both the condition and the lookup read the latest dialog, and it must be showing. A
        // dialog that was shown earlier and then dismissed does not end the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking the title makes sure the latest dialog is the update offer and not some other
        // dialog.
        assertEquals("新版本", ((TextView) d.findViewById(R.id.titel)).getText().toString());
        return d;
    }

    @Test
    public void manualCheckDownloadsTheServedFileWithProgressAndOffersInstall() throws Exception {
        byte[] apk = new byte[300 * 1024];
        // The Random is seeded with 1, so the 307200 bytes (300 × 1024) are the same on every run,
        // and the final byte-for-byte comparison checks real content.
        new Random(1).nextBytes(apk);
        jobs.server.publishVersion(2, "新版本", List.of("修复问题"), false, apk);
        SettingActivity settings = jobs.open(SettingActivity.class, null);
        click(settings, R.id.checklayout);
        offered().findViewById(R.id.ok).performClick();

        quavovelApplication app = quavovelApplication.getInstance();
        // Robolectric only records started services, so the intent sent by the ok button is popped
        // here and run by hand below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is checked right after startCommand, while the download is still
        // running.
        assertNotNull(shadowOf(nm).getNotification(0).contentView);
        assertEquals(R.layout.download_notify, shadowOf(nm).getNotification(0).contentView.getLayoutId());

        idleUntil(() -> {
            // The intent is peeked, not popped, inside the wait, so it stays queued for
            // getNextStartedActivity below. The wait ends on the first ACTION_VIEW start.
            Intent install = shadowOf(app).peekNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The downloaded file must be exactly the served bytes, at update/demoapp.apk under the
        // app data dir.
        assertEquals(new File(AppUtils.getAppDataDir(app), "update/demoapp.apk"), file);
        // Once the install intent is out, no notification is left.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void aDownloadThatBreaksOffTakesDownItsNoticeAndItsPart() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getLocalPort below. The
        // socket is bound to loopback with a backlog of 1.
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = host.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    // The header promises 300000 bytes, but only 100000 zero bytes follow.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 300000\r\n\r\n".getBytes());
                    s.getOutputStream().write(new byte[100000]);
                    // Linger on with a timeout of 0 makes the close at the end of the try send a
                    // reset instead of a normal end of stream, so the client sees the transfer
                    // break off mid-body.
                    s.setSoLinger(true, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            TextHolder version = new TextHolder();
            version.setValue("http://127.0.0.1:" + host.getLocalPort() + "/app.apk");
            quavovelApplication app = quavovelApplication.getInstance();
            // The start intent is built by hand with the "versionInfo" and "updateUrl" extras,
            // skipping the offer dialog.
            Intent start = new Intent(app, DownloadService.class).putExtra("versionInfo", version).putExtra("updateUrl", version.getValue());
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notice is up right after the start, so the wait below really sees it go away.
            assertEquals(1, shadowOf(nm).size());
            idleUntil(() -> shadowOf(nm).size() == 0);
            // The partial file at the same path a full download uses must not remain.
            assertFalse(new File(AppUtils.getAppDataDir(app), "update/demoapp.apk").exists());
        }
        // After the broken download, a fresh version is published, and a manual check must still
        // reach the offer.
        jobs.server.publishVersion(2, "新版本", List.of("修复问题"), false, new byte[16]);
        click(jobs.open(SettingActivity.class, null), R.id.checklayout);
        offered();
    }

    @Test
    public void manualCheckSaysWhenUpToDate() throws Exception {
        SettingActivity settings = jobs.open(SettingActivity.class, null);
        // No version is published in this test, so the check ends in the "已是最新版本" toast raised by
        // the click.
        assertEquals("已是最新版本", toastAfter(() -> click(settings, R.id.checklayout)));
    }

    @Test
    public void homeScreenChecksSilently() throws Exception {
        // The fourth publishVersion argument is true here, unlike in the other tests.
        jobs.server.publishVersion(3, "新版本", List.of("更快"), true, new byte[16]);
        jobs.open(HomeActivity.class, null);
        Dialog d = offered();
        // With that flag set, the offer that appears on just opening home has no visible cancel
        // button.
        assertTrue(d.findViewById(R.id.cancel).getVisibility() != android.view.View.VISIBLE);
    }
}
