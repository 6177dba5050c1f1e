/*
 * Drives the Me tab of HomeActivity for a signed-in user who is not certified, through the shared
 * ProfileJobs rule. setUp creates the user and signs in before any screen opens. One test checks
 * the prompt dialog's dismiss and go-on buttons. The other submits a verification request straight
 * to the server, then checks that the certification screen and the people search both show the
 * pending state.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.quavovel.app.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Certification seen from the rest of the app: the prompt for an uncertified user and the pending state. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCertificationJobTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for every test, so users created in
     * setUp do not carry over between tests.
     */
    @Rule public final ProfileJobs jobs = new ProfileJobs();
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        // The last argument false makes the user uncertified, which is why the tab below shows a
        // prompt instead of opening a screen.
        me = jobs.newUser("13900000071", "张医生", false);
        signIn(me, false);
    }

    @Test
    public void anUncertifiedUserIsPromptedAndLedToCertification() throws Exception {
        HomeActivity home = jobs.meTab();
        // Tapping the fifth tab container while uncertified opens a dialog, not an activity.
        home.findViewById(R.id.tab_container_4).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The message resource holds <br/> tags that the dialog renders as line breaks, so both
        // are stripped before the texts are compared.
        assertEquals(home.getString(R.string.certification_message).replace("<br/>", ""),
                ((TextView) prompt.findViewById(R.id.text1)).getText().toString().replace("\n", ""));
        // text0 is the dismiss button: the dialog closes and no activity starts.
        prompt.findViewById(R.id.text0).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The prompt comes back on every tap, and text2 is the button that leads on to
        // CertificationActivity.
        home.findViewById(R.id.tab_container_4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
        jobs.next(home, CertificationActivity.class);
    }

    @Test
    public void aPendingCertificationShowsAndPeopleSearchWaitsForIt() throws Exception {
        // Sending the verification straight to the API leaves the account pending without filling
        // in the certification form.
        jobs.call("POST", "/api/tools/user_verify", me, "userid", me.getString("userId"), "udata[realname]", "张三",
                "udata[hospital]", "协和医院", "udata[username]", "13900000071");
        HomeActivity home = jobs.meTab();
        home.findViewById(R.id.layout_certification).performClick();
        CertificationActivity cert = jobs.next(home, CertificationActivity.class);
        TextView submit = cert.findViewById(R.id.btn_submit);
        // The button text changes only after the screen has loaded the pending state, so the test
        // waits for it instead of asserting at once.
        idleUntil(() -> submit.getText().toString().equals("正在审核中"));

        home.findViewById(R.id.button_search).performClick();
        SearchActivity search = jobs.next(home, SearchActivity.class);
        // The people tab is refused while certification is pending, and the toast is the only
        // effect checked.
        search.findViewById(R.id.tab_people).performClick();
        toast("已提交认证，请耐心等待审核");
    }
}
