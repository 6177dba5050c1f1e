/*
 * Tests the start of the app against one backend replacement shared by the whole class.
 * JobFixture.beforeStart creates it before any test runs, and it is stopped after the last. Each
 * test launches the app with start.launch() and follows the activity chain with start.next(from,
 * class). The three cases are a new user, a logged-in and certified user, and a login whose
 * lifetime has already run out. Requests left open by one test are settled before the next test
 * launches the app again on the same backend.
 */
package com.quavovel.app.start;

import static com.quavovel.app.JobFixture.idleFor;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.HomeguideActivity;
import com.quavovel.app.activity.RegisterActivity;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.view.PublishMenuDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: quavovelApplication, the splash of LeadActivity, then the register screen or home. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    /**
     * Static and shared by every test: all tests hit the same server and the same store.
     */
    private static JobFixture start;

    @BeforeClass
    public static void startBackend() throws Exception {
        start = JobFixture.beforeStart();
    }

    @After
    public void settleRequests() {
        // Runs after every test, before the next one launches the app against the same shared
        // server.
        start.settleRequests();
    }

    @AfterClass
    public static void stopBackend() {
        start.stop();
    }

    @Test
    public void newUserGoesFromSplashToRegister() throws Exception {
        // beforeStart must already have pointed ApiClient at this server, before anything is
        // launched.
        assertEquals(start.server.url(), ApiClient.baseUrl);
        Activity lead = start.launch();
        assertTrue(lead.findViewById(R.id.splash_image).isShown());
        // The splash is still open at 1400 ms and finishing by 1500 ms, so its delay ends in that
        // last 100 ms.
        idleFor(1400);
        assertFalse(lead.isFinishing());
        idleFor(100);
        assertTrue(lead.isFinishing());
        Activity register = start.next(lead, RegisterActivity.class);
        assertTrue(register instanceof RegisterActivity);
        assertFalse(register.isFinishing());
        assertTrue(register.findViewById(R.id.layout_identity).isShown());
        assertTrue(texts(register).contains("我是医生"));
    }

    @Test
    public void loggedInUserGoesOnToHomeWithTheFeedTabsAndPublishMenu() throws Exception {
        JSONObject user = start.logIn("13800000001", "secret1", "First post on the feed");
        // Approving sets canwrite and passport_certified on the stored user, so this user may
        // publish.
        start.server.certify(user.getString("userId"), true);
        Activity lead = start.launch();
        String chatName = user.getJSONObject("hx").getString("name");
        // The chat login is already done during launch, before the splash delay has passed.
        assertEquals(chatName, EMChatManager.getInstance().getCurrentUser());
        assertEquals(chatName, quavovelApplication.getInstance().getChatUsername());
        idleFor(1500);
        Activity register = start.next(lead, RegisterActivity.class);
        // With a stored login, RegisterActivity finishes itself at once and passes on to
        // HomeActivity.
        assertTrue(register.isFinishing());
        Activity home = start.next(register, HomeActivity.class);
        assertTrue(home instanceof HomeActivity && !home.isFinishing());
        // HomeActivity starts HomeguideActivity over itself on the way in.
        assertEquals(HomeguideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        idleUntil(() -> ((ListView) home.findViewById(R.id.listview)).getCount() > 0);
        assertTrue(texts(home).contains("「First post on the feed」First post on the feed"));

        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // Clicking in the order 1, 2, 3, 0 means every click changes the page. Expected page (i +
        // 1) % 4 gives 1, 2, 3 and then 0 for i = 3, so tab_container_k shows page k.
        int[] tabs = {R.id.tab_container_1, R.id.tab_container_2, R.id.tab_container_3, R.id.tab_container_0};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            // For i == 2, page 3 is showing, and its counts come from the server, so the test
            // waits for them.
            if (i == 2) idleUntil(() -> texts(home).contains("图片 1 · 视频 0 · 直播 0"));
        }
        // The fifth container is no page; it opens the publish menu dialog instead.
        home.findViewById(R.id.tab_container_4).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof PublishMenuDialog && menu.isShowing());
    }

    @Test
    public void expiredLoginIsRenewedSilentlyOnTheWayHome() throws Exception {
        JSONObject user = start.logIn("13800000002", "secret2", "Second post");
        // ttlTime is in seconds; one second in the past makes the stored login expired at launch.
        UserInfo.getInstance().ttlTime = System.currentTimeMillis() / 1000L - 1;
        UserInfo.save();
        Activity lead = start.launch();
        idleFor(1500);
        assertTrue(start.next(start.next(lead, RegisterActivity.class), HomeActivity.class) instanceof HomeActivity);
        // The renewal issues a new token id, so the wait ends when the stored id differs from the
        // first one. The userId stays the same and the ttl moves into the future.
        idleUntil(() -> !UserInfo.load().tokenId.equals(user.optString("id")));
        assertEquals(user.getString("userId"), UserInfo.load().userId);
        assertTrue(UserInfo.load().ttlTime > System.currentTimeMillis() / 1000L);
    }
}
