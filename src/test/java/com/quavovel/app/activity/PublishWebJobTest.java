/*
 * Drives WebViewActivity through each way it gets opened: the privacy row of a home tab, a feed
 * post's content area, a carousel web item, and a bare launch while offline. For each, it checks
 * the title, the requested URL and the visibility of the loading dialog, the web view and the
 * error view. Robolectric's WebView loads nothing, so the tests take the WebViewClient from the
 * shadow and call it in the order a real host would: onPageStarted first, then onPageFinished or
 * onReceivedError. The PublishJobs rule supplies the server, posts and started activities.
 * ShadowDialog.getLatestDialog is taken as the loading dialog, so it is read before anything else
 * can open a dialog.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.activity.PublishJobs.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.quavovelApplication;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Web pages (privacy, a post's content, a carousel page) with their loading dialog and error view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PublishWebJobTest {
    /**
     * JUnit applies the rule around every test, so jobs.open, jobs.next and jobs.server are ready
     * from the first line of each test.
     */
    @Rule public final PublishJobs jobs = new PublishJobs();

    /**
     * Looks the view up on every call instead of keeping it, because each test creates its own
     * activity.
     */
    private static WebView web(WebViewActivity page) {
        return (WebView) page.findViewById(R.id.notices_webview);
    }

    private static String title(WebViewActivity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    /** The page as the discover carousel opens a web item. */
    private WebViewActivity carouselPage(String url) {
        // Builds the same intent the carousel sends: type 2, a fixed title and the page URL. The
        // rule's open helper then launches it.
        return jobs.open(WebViewActivity.class, new Intent(quavovelApplication.getInstance(), WebViewActivity.class)
                .putExtra("type", 2).putExtra("title", "详情").putExtra("url", url));
    }

    @Test
    public void privacyPageShowsOnceLoaded() throws Exception {
        HomeActivity home = jobs.home();
        // The privacy row only exists after this tab has been inflated, so the test waits for
        // findViewById to return it before clicking.
        home.findViewById(R.id.tab_container_3).performClick();
        idleUntil(() -> home.findViewById(R.id.layout_privacy) != null);
        home.findViewById(R.id.layout_privacy).performClick();
        WebViewActivity page = jobs.next(home, WebViewActivity.class);
        assertEquals("隐私与条款", title(page));
        // The dialog showing right after launch is the loading dialog, and the web view stays GONE
        // behind it until the page finishes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(View.GONE, web(page).getVisibility());
        // The last loaded URL shows the page asked for the fixed privacy address before any
        // callback arrived.
        assertEquals("http://www.appsite.example/html/footer/privacy.html", shadowOf(web(page)).getLastLoadedUrl());
        // The host loads the page and tells the page's client.
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        client.onPageStarted(web(page), "http://www.appsite.example/html/footer/privacy.html", null);
        // Only the finish callback hides the dialog and shows the web view; the start callback
        // alone leaves both as they were.
        client.onPageFinished(web(page), "http://www.appsite.example/html/footer/privacy.html");
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, web(page).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.error_view).getVisibility());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void postContentPageThatFailsShowsTheErrorView() throws Exception {
        jobs.newLoadedPost(jobs.me, "the content page", 1, null);
        HomeActivity home = jobs.home();
        PublishJobs.feed(home, 1).getChildAt(0).findViewById(R.id.post_item_image_layout).performClick();
        WebViewActivity page = jobs.next(home, WebViewActivity.class);
        assertEquals("the content page", title(page));
        // The URL comes from the post itself. Fetching it from the test server proves the content
        // exists, so the failure below is simulated rather than real.
        String url = shadowOf(web(page)).getLastLoadedUrl();
        assertTrue(new String(PublishJobs.fetch(url), StandardCharsets.UTF_8).contains("the content page"));
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        client.onPageStarted(web(page), url, null);
        // A connect error after the start dismisses the dialog, shows the error view and keeps the
        // web view hidden.
        client.onReceivedError(web(page), WebViewClient.ERROR_CONNECT, "refused", url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, web(page).getVisibility());
    }

    @Test
    public void carouselPageStillLoadingAfterTenSecondsTellsOfTheNetwork() throws Exception {
        WebViewActivity page = carouselPage(jobs.server.url() + "/news.html");
        assertEquals("详情", title(page));
        // The page starts but never finishes, which leaves the loading dialog up.
        shadowOf(web(page)).getWebViewClient().onPageStarted(web(page), jobs.server.url() + "/news.html", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Advances the main looper clock by ten seconds so a task delayed by that long can run.
        // idleUntil then waits for the dismissal and the network toast it causes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> !loading.isShowing());
        assertEquals(page.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineNothingIsLoaded() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Launched with no extras at all, so the title is the page's default and no URL is ever
        // requested.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("官网", title(page));
        assertNull(shadowOf(web(page)).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The offline toast is compared with a string resource read through the activity, and the
        // error view is shown in place of the page.
        assertEquals(page.getString(2131493176), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_view).getVisibility());
    }
}
