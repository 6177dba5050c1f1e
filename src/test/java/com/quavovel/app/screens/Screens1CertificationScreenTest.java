/*
 * Checks doctor certification end to end. Either a licence photo picked through the album or a
 * typed name, hospital and phone is submitted, and the backend's profile must then show the
 * pending state and the values sent. setUp signs in, clears the local certifiedPending flag and
 * sets a department before saving UserInfo. It then marks external storage mounted and creates the
 * three album photos through Screens1PictureScreenTest. get and profile read the server straight
 * over HTTP, apart from the app.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.CertificationActivity;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.album.ui.LocalAlbumDetail;
import com.quavovel.app.model.UserInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Doctor certification as the profile page opens it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class Screens1CertificationScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Rule public final JobFixture backend = new JobFixture(false);
    private JSONObject me;

    @Before
    public void signIn() throws Exception {
        me = backend.newQQUser("Dr Cert");
        JobFixture.signIn(me, false);
        chatLogin(me);
        // Each test starts with nothing submitted. The first test expects the screen to set this
        // flag true after submitting.
        UserInfo.getInstance().certifiedPending = false;
        UserInfo.getInstance().room = "内科"; // as a doctor registers: the push tags are the department
        UserInfo.save();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens1PictureScreenTest.makePhotos(tmp);
    }

    private byte[] get(String path) throws Exception {
        try (InputStream in = new URL(backend.server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private JSONObject profile() throws Exception {
        // The profile is fetched by the user's userId, with the value under "id" passed as the
        // access_token query parameter.
        return new JSONObject(new String(get("/api/ousers/" + me.getString("userId") + "?access_token=" + me.getString("id")), StandardCharsets.UTF_8));
    }

    @Test
    public void licencePhotoFromTheAlbumIsUploadedAndSentForReview() throws Exception {
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        Button submit = (Button) cert.findViewById(R.id.btn_submit);
        // Submit starts disabled. It is enabled once the licence photo is shown here, or once
        // name, hospital and phone are all filled in the other test.
        assertFalse(submit.isEnabled());
        cert.findViewById(R.id.upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_photo_pick_album_row).performClick();
        LocalAlbumDetail detail = Screens1PictureScreenTest.openFolder(cert);
        ((GridView) detail.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        detail.findViewById(R.id.album_finish).performClick();
        // The album's answer reaches the certification screen as an activity result. Delivering
        // RESULT_OK by hand makes it take up the pick and show the poster.
        shadowOf(cert).receiveResult(new Intent(cert, LocalAlbum.class), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, cert.findViewById(R.id.cert_poster).getVisibility());
        assertTrue(submit.isEnabled());

        submit.performClick();
        idleUntil(cert::isFinishing);
        assertEquals("认证信息已提交，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfo.getInstance().certifiedPending);
        JSONObject user = profile();
        assertEquals("certify_pending", user.getString("state_code"));
        String img = user.getString("passportimg");
        assertTrue(img, img.startsWith("http://zone2.appserver.example/passport/"));
        File photo = new File((String) Screens1PictureScreenTest.Screens1Media.ROWS.get(0)[1]);
        // The uploaded image is fetched back by its path on the same server. It must match the
        // first photo file byte for byte, the one tapped at grid position 0.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(new URL(img).getPath()));
    }

    @Test
    public void typedDetailsAreSentAndShownUnderReviewWhenOpenedAgain() throws Exception {
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        Button submit = (Button) cert.findViewById(R.id.btn_submit);
        ((EditText) cert.findViewById(R.id.et_realname)).setText("张三");
        ((EditText) cert.findViewById(R.id.et_hospital)).setText("协和医院");
        // With two of the three fields filled, submit stays disabled. The phone number is what
        // enables it.
        assertFalse(submit.isEnabled());
        ((EditText) cert.findViewById(R.id.et_phone)).setText("13800000000");
        assertTrue(submit.isEnabled());
        submit.performClick();
        idleUntil(cert::isFinishing);
        JSONObject user = profile();
        assertEquals("certify_pending", user.getString("state_code"));
        assertEquals("张三", user.getString("realname"));
        assertEquals("协和医院", user.getString("hospital"));
        assertEquals("13800000000", user.getString("mobile"));

        // Opened again, the screen loads the pending profile, fills in the name and disables the
        // fields. Waiting until the name field is disabled shows the load has finished.
        CertificationActivity again = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        EditText name = (EditText) again.findViewById(R.id.et_realname);
        idleUntil(() -> !name.isEnabled());
        assertEquals("张三", name.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.imginfo).getVisibility());
        Button submitAgain = (Button) again.findViewById(R.id.btn_submit);
        assertEquals("正在审核中", submitAgain.getText().toString());
        assertFalse(submitAgain.isEnabled());
    }
}
