/*
 * Drives the intro pager, the home-screen overlay guide and NetChangeReceiver through the
 * JobFixture rule and Robolectric shadows. Each test opens activities with jobs.open and acts with
 * click. Where a button leads is read from the next started intent on the activity's shadow. The
 * network test reaches the receiver's static dispatcher by reflection and adds a listener to its
 * list. It then fakes wifi state on the shadow ConnectivityManager and broadcasts
 * CONNECTIVITY_ACTION, waiting with idleUntil for each call to arrive.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.JobFixture.click;
import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.shown;
import static com.quavovel.app.JobFixture.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.receiver.NetChangeListener;
import com.quavovel.app.receiver.NetChangeReceiver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The intro pager, the first-run overlay guide of the home screen, and the network-change receiver. */
@RunWith(RobolectricTestRunner.class)
public class AccountGuideJobTest {
    @Rule public final JobFixture jobs = new JobFixture(false);

    private static String started(android.app.Activity a) {
        // Each call takes the intent it returns off the shadow's queue, so successive calls see
        // successive starts; with nothing started it returns null and this throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void introPagesMoveTheIndicatorAndItsButtonsOpenRegisterOrTheApp() {
        GuideActivity g = jobs.open(GuideActivity.class, null);
        ViewPager pager = g.findViewById(R.id.vp);
        LinearLayout dots = g.findViewById(R.id.pageControl);
        assertEquals(4, pager.getAdapter().getCount());
        // Moving to page 2 must mark dot 2 with icon_point_02 and leave dot 0 on icon_point_01.
        pager.setCurrentItem(2);
        assertEquals(4, dots.getChildCount());
        // getCreatedFromResId gives the resource a shadow drawable was loaded from, which tells
        // the two dot images apart.
        assertEquals(R.drawable.icon_point_02, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_point_01, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        click(g, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), started(g));
        // Register and login both lead to RegisterActivity.
        click(g, R.id.btn_login);
        assertEquals(RegisterActivity.class.getName(), started(g));
        click(g, R.id.btn_skip);
        assertEquals(MainActivity.class.getName(), started(g));
    }

    @Test
    public void overlayGuideShowsOnceAndStepsThroughItsLayers() throws Exception {
        // A new user is signed in first, so HomeActivity opens as on a first run.
        signIn(jobs.newPhoneUser("13400000001", "pw"), false);
        HomeActivity home = jobs.open(HomeActivity.class, null);
        // The guide must be the first activity HomeActivity starts.
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeguideActivity.class.getName(), guide.getComponent().getClassName());
        HomeguideActivity h = jobs.open(HomeguideActivity.class, guide);
        // Each click hides the layer clicked and shows the next; clicking the last one finishes
        // the activity.
        click(h, R.id.guide_layout0);
        assertFalse(shown(h, R.id.guide_layout0));
        assertTrue(shown(h, R.id.guide_layout1));
        click(h, R.id.guide_layout1);
        assertTrue(shown(h, R.id.guide_layout2));
        click(h, R.id.guide_layout2);
        assertTrue(h.isFinishing());

        // A second open of home must not start the guide: every started intent is drained and none
        // may name HomeguideActivity.
        HomeActivity again = jobs.open(HomeActivity.class, null);
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; )
            assertFalse(HomeguideActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    @Test
    public void networkChangeTellsListenersConnectedOrDisconnected() throws Exception {
        // dispatcher is read as a static field, and its listeners list is changed in place.
        Field f = NetChangeReceiver.class.getDeclaredField("dispatcher");
        f.setAccessible(true);
        Field l = f.getType().getDeclaredField("listeners");
        l.setAccessible(true);
        List<String> heard = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<NetChangeListener> listeners = (List<NetChangeListener>) l.get(f.get(null));
        NetChangeListener listener = new NetChangeListener() {
            @Override
            public void onNetConnected() {
                heard.add("connected");
            }

            @Override
            public void onNetDisconnected() {
                heard.add("disconnected");
            }
        };
        listeners.add(listener);
        try {
            quavovelApplication app = quavovelApplication.getInstance();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Mobile info is cleared, so only the wifi state decides connected or disconnected.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            // setPackage limits the broadcast to the app's own package, where its receiver is
            // registered.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
            // The second broadcast is sent only after the first was heard, so the order of the two
            // calls is fixed.
            idleUntil(() -> heard.size() == 1);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
            idleUntil(() -> heard.size() == 2);
            assertEquals(List.of("connected", "disconnected"), heard);
        } finally {
            // Removed in finally so the listener does not stay in the static list after this test,
            // even when an assertion fails.
            listeners.remove(listener);
        }
    }
}
