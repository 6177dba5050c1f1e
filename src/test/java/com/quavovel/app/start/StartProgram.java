/*
 * Runs the whole app once under Robolectric and prints what each screen shows, rather than
 * asserting. The backend replacement starts before the run and stops after it. With start.user
 * set, a certified account with one post is logged in first. The run follows the splash to
 * RegisterActivity. It stops there if that screen stays open; otherwise it goes on to
 * HomeActivity, then visits the four tabs and opens the publish menu. settle() waits on the main
 * looper, and with a condition that never holds it serves as a plain wait of the given
 * milliseconds.
 */
package com.quavovel.app.start;

import static com.quavovel.app.JobFixture.idleFor;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.activity.RegisterActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program, as ./start runs it: the backend replacement, then the app from its launcher under Robolectric,
 * printing each screen it reaches and what that screen shows. -Dstart.user=true starts it for a user who is
 * logged in (an account with a picture post on the backend), otherwise for a new user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static JobFixture start;

    @BeforeClass
    public static void startBackend() throws Exception {
        start = JobFixture.beforeStart();
        System.out.println("backend replacement on " + start.server.url());
    }

    @AfterClass
    public static void stopBackend() {
        start.stop();
    }

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean reads the system property; when it is absent or anything but "true",
        // the run is for a new user.
        if (Boolean.getBoolean("start.user")) {
            JSONObject user = start.logIn("13800000001", "secret1", "心内科门诊今日开放");
            start.server.certify(user.getString("userId"), true);
            System.out.println("logged in as 13800000001 (" + user.getString("userId") + ")");
        }
        Activity lead = start.launch();
        show(lead, "splash");
        idleFor(1500);
        Activity register = start.next(lead, RegisterActivity.class);
        // A RegisterActivity that is not finishing means no stored login was found, so the run
        // ends on that screen.
        if (!register.isFinishing()) {
            show(register, "register/login");
            return;
        }
        System.out.println("RegisterActivity: stored login found, going on");
        Activity home = start.next(register, HomeActivity.class);
        // peek leaves the intent queued and gives null when HomeActivity started nothing.
        Intent guide = shadowOf(home).peekNextStartedActivity();
        if (guide != null)
            System.out.println("HomeActivity opened " + guide.getComponent().getShortClassName() + " (first start guide)");
        ListView feed = (ListView) home.findViewById(R.id.listview);
        // Waits up to 5000 ms for the feed to fill; an empty feed only delays the run.
        settle(() -> feed.getCount() > 0, 5000);
        String[] tabs = {"posts (PostsFragment)", "discover (HomeFragment)", "messages (MessageListFragment)",
                "me (ProfileFragment)"};
        // Same order as the names in tabs: container i is the page named at tabs[i].
        int[] containers = {R.id.tab_container_0, R.id.tab_container_1, R.id.tab_container_2, R.id.tab_container_3};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(containers[i]).performClick();
            settle(() -> false, 500);
            show(home, "tab " + tabs[i]);
        }
        home.findViewById(R.id.tab_container_4).performClick();
        settle(() -> false, 200);
        Dialog menu = ShadowDialog.getLatestDialog();
        // getLatestDialog may be null, or a dialog already dismissed, so the menu is printed only
        // while it shows.
        if (menu != null && menu.isShowing())
            System.out.println("  publish menu (" + menu.getClass().getSimpleName() + "): "
                    + String.join(" | ", texts(menu.getWindow().getDecorView())));
    }

    /**
     * Prints the class name, the label and every text on the screen joined by " | ".
     */
    private static void show(Activity screen, String what) {
        System.out.println(screen.getClass().getSimpleName() + " (" + what + "): "
                + String.join(" | ", texts(screen)));
    }
}
