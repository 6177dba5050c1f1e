/*
 * Drives HomeActivity through the fixture as a signed-in user. Clicking a tab container moves the
 * ViewPager and disables that tab's icon, and a chat message from a second account lights the
 * unread badge until the messages tab opens. The publish tab opens a menu leading to the picture,
 * video-record and live screens, or a certification prompt for an uncertified user. The tests also
 * check that a publish broadcast returns to the feed page and that a second back press exits,
 * trapped by HomeJobs.exitStatus.
 */
package com.quavovel.app.home;

import static com.quavovel.app.JobFixture.chatLogin;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quavovel.app.R;
import com.quavovel.app.activity.CertificationActivity;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.LiveActivity;
import com.quavovel.app.activity.PictrueEditActivity;
import com.quavovel.app.activity.VideoRecordActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HomeActivity: its four tabs, the unread badge, the publish menu and the certification prompt, going back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobTest {
    @Rule public final HomeJobs jobs = new HomeJobs();
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000011", "homer", true);
    }

    private static int page(HomeActivity home) {
        return ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void tabsSwitchPagesAndMarkTheChosenTab() throws Exception {
        signIn(me, true);
        HomeActivity home = jobs.home();
        // The tabs are clicked in the order 1, 2, 3, 0, and pages holds the page each click must
        // show; ending on tab 0 leaves the feed list visible for the last check.
        int[] containers = {R.id.tab_container_1, R.id.tab_container_2, R.id.tab_container_3, R.id.tab_container_0};
        int[] icons = {R.id.tab_icon_1, R.id.tab_icon_2, R.id.tab_icon_3, R.id.tab_icon_0};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < 4; i++) {
            home.findViewById(containers[i]).performClick();
            assertEquals(pages[i], page(home));
            // The chosen tab is the only one with a disabled icon: after clicking tab_container_1
            // (i = 0), icon 1 is disabled and icons 2, 3 and 0 stay enabled.
            for (int j = 0; j < 4; j++) assertEquals(i != j, home.findViewById(icons[j]).isEnabled());
        }
        assertTrue(home.findViewById(R.id.listview).isShown());
    }

    @Test
    public void aChatMessageShowsTheBadgeUntilTheMessagesTabOpens() throws Exception {
        JSONObject peer = jobs.newUser("13900000012", "peer", true);
        signIn(me, true);
        EMChatManager chat = EMChatManager.getInstance();
        // The chat session is logged in as me before HomeActivity opens, so the badge starts
        // hidden.
        chatLogin(me);
        ActivityController<HomeActivity> controller = jobs.homeController();
        HomeActivity home = controller.get();
        View badge = home.findViewById(R.id.me_unread_badge);
        assertFalse(badge.isShown());

        // Switching the chat login to peer lets the message go from that account to me's chat
        // name, where it arrives unread.
        chatLogin(peer);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("hello"));
        message.setReceipt(me.getJSONObject("hx").getString("name"));
        chat.sendMessage(message, null);
        // Delivery is asynchronous, so the looper is idled until the badge appears.
        idleUntil(badge::isShown);

        home.findViewById(R.id.tab_container_2).performClick();
        assertFalse(badge.isShown());
        // A pause and resume must not bring the badge back once the messages tab has been opened.
        controller.pause().resume();
        assertFalse(badge.isShown());
    }

    @Test
    public void publishMenuOpensPictureLiveAndVideo() throws Exception {
        signIn(me, true);
        HomeActivity home = jobs.home();
        home.findViewById(R.id.tab_container_4).performClick();
        // The same dialog is reused: later clicks on tab_container_4 show it again, and the test
        // keeps using this reference.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.tv_share).performClick();
        Intent picture = shadowOf(home).getNextStartedActivity();
        assertEquals(PictrueEditActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(PictrueEditActivity.ACTION_LOCAL, picture.getAction());
        assertFalse(menu.isShowing());

        home.findViewById(R.id.tab_container_4).performClick();
        // Each entry leads to the screen asserted here: tv_create_live to VideoRecordActivity, and
        // tv_album, after an asynchronous step, to LiveActivity with a stream description as JSON
        // in stream_json_str.
        menu.findViewById(R.id.tv_create_live).performClick();
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.tab_container_4).performClick();
        menu.findViewById(R.id.tv_album).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertNotNull(new JSONObject(live.getStringExtra("stream_json_str")));

        home.findViewById(R.id.tab_container_4).performClick();
        // ll_view2 only closes the menu; nothing it might start is checked.
        menu.findViewById(R.id.ll_view2).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void anUncertifiedUserIsAskedToCertifyInstead() throws Exception {
        signIn(jobs.newUser("13900000013", "newcomer", false), false);
        HomeActivity home = jobs.home();
        // Settling first lets the activity finish its startup work before the publish tab is
        // tried.
        settle();
        home.findViewById(R.id.tab_container_4).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.text2));
        prompt.findViewById(R.id.text2).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(CertificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPublishedPostBringsTheFeedBack() throws Exception {
        signIn(me, true);
        HomeActivity home = jobs.home();
        home.findViewById(R.id.tab_container_3).performClick();
        // Without extras the broadcast sends the pager back to page 0; with setpage false it stays
        // on page 3.
        home.sendBroadcast(new Intent("com.quavovel.app.publish.success"));
        settle();
        assertEquals(0, page(home));
        home.findViewById(R.id.tab_container_3).performClick();
        home.sendBroadcast(new Intent("com.quavovel.app.publish.success").putExtra("setpage", false));
        settle();
        assertEquals(3, page(home));
    }

    @Test
    public void backTwiceExits() throws Exception {
        signIn(me, true);
        HomeActivity home = jobs.home();
        // Reset so that the toast read below is the one this first press raises.
        ShadowToast.reset();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the second key-up runs inside the trap, because that event is expected to call
        // System.exit; 0 is the expected status, and -1 would mean no exit happened.
        assertEquals(0, HomeJobs.exitStatus(() -> home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))));
    }
}
