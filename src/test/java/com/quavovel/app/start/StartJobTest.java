package com.quavovel.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.HomeguideActivity;
import com.quavovel.app.activity.RegisterActivity;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.view.PublishMenuDialog;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: quavovelApplication, the splash of LeadActivity, then the register screen or home. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        StartChain.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        StartChain.stopBackend();
    }

    @Before
    public void setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        UserInfo.load();
    }

    @Test
    public void newUserGoesFromSplashToRegister() throws Exception {
        assertEquals(StartChain.server.url(), ApiClient.baseUrl);
        Activity lead = StartChain.launch();
        assertTrue(lead.findViewById(R.id.splash_image).isShown());
        StartChain.wait(1400);
        assertFalse(lead.isFinishing());
        StartChain.wait(100);
        assertTrue(lead.isFinishing());
        Activity register = StartChain.next(lead);
        assertTrue(register instanceof RegisterActivity);
        assertFalse(register.isFinishing());
        assertTrue(register.findViewById(R.id.layout_identity).isShown());
        assertTrue(StartChain.texts(register).contains("我是医生"));
    }

    @Test
    public void loggedInUserGoesOnToHomeWithTheFeedTabsAndPublishMenu() throws Exception {
        JSONObject user = StartChain.logIn("13800000001", "secret1", "First post on the feed");
        StartChain.server.certify(user.getString("userId"), true);
        Activity lead = StartChain.launch();
        String chatName = user.getJSONObject("hx").getString("name");
        assertEquals(chatName, EMChatManager.getInstance().getCurrentUser());
        assertEquals(chatName, quavovelApplication.getInstance().getChatUsername());
        StartChain.wait(1500);
        Activity register = StartChain.next(lead);
        assertTrue(register.isFinishing());
        Activity home = StartChain.next(register);
        assertTrue(home instanceof HomeActivity);
        assertEquals(HomeguideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        StartChain.idleUntil(() -> ((ListView) home.findViewById(R.id.listview)).getCount() > 0);
        assertTrue(StartChain.texts(home).contains("「First post on the feed」First post on the feed"));

        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        int[] tabs = {R.id.tab_container_1, R.id.tab_container_2, R.id.tab_container_3, R.id.tab_container_0};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            if (i == 2) StartChain.idleUntil(() -> StartChain.texts(home).contains("图片 1 · 视频 0 · 直播 0"));
        }
        home.findViewById(R.id.tab_container_4).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof PublishMenuDialog && menu.isShowing());
    }

    @Test
    public void expiredLoginIsRenewedSilentlyOnTheWayHome() throws Exception {
        JSONObject user = StartChain.logIn("13800000002", "secret2", "Second post");
        UserInfo.getInstance().ttlTime = System.currentTimeMillis() / 1000L - 1;
        UserInfo.save();
        Activity lead = StartChain.launch();
        StartChain.wait(1500);
        assertTrue(StartChain.next(StartChain.next(lead)) instanceof HomeActivity);
        StartChain.idleUntil(() -> !UserInfo.load().tokenId.equals(user.optString("id")));
        assertEquals(user.getString("userId"), UserInfo.load().userId);
        assertTrue(UserInfo.load().ttlTime > System.currentTimeMillis() / 1000L);
    }
}
