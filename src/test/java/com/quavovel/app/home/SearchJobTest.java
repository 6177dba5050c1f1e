/*
 * Robolectric tests of SearchActivity against the HomeJobs fake server. setUp creates the
 * searching user and an author whose posts are found. `open` signs in either the searcher or a new
 * uncertified user and starts the screen with a "text" extra, as the feed's search button or a
 * post's tag would. `typeAndEnter`, `results` and `hotKeys` drive the input and read rows back as
 * strings. The tests cover hot keywords, the picture and video tabs, people search and its
 * certification dialog, paging one request at a time, opening live and deleted results, the empty
 * panel, clear and back.
 */
package com.quavovel.app.home;

import static com.quavovel.app.JobFixture.idleUntil;
import static com.quavovel.app.JobFixture.settle;
import static com.quavovel.app.JobFixture.signIn;
import static com.quavovel.app.JobFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.activity.PersonalDetail;
import com.quavovel.app.activity.PostdetailActivity;
import com.quavovel.app.activity.SearchActivity;
import com.quavovel.app.quavovelApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SearchActivity as the feed's search button and a post's tag open it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Rule public final HomeJobs jobs = new HomeJobs();
    private JSONObject me;
    private JSONObject author;

    @Before
    public void setUp() throws Exception {
        me = jobs.newUser("13900000041", "seeker", true);
        author = jobs.newUser("13900000042", "cardiologist", true);
    }

    private SearchActivity open(String text, boolean certified) throws Exception {
        // The uncertified user is created with a fixed phone number, so `open(..., false)` can be
        // used only once per test.
        signIn(certified ? me : jobs.newUser("13900000043", "newcomer", false), certified);
        return jobs.open(SearchActivity.class,
                new Intent(quavovelApplication.getInstance(), SearchActivity.class).putExtra("text", text));
    }

    private static void typeAndEnter(SearchActivity search, String text) {
        EditText input = search.findViewById(R.id.search_input);
        input.setText(text);
        // Only the key-down of Enter is sent; that alone starts the search here.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static List<String> results(SearchActivity search) {
        ListView list = search.findViewById(R.id.result_list);
        List<String> out = new ArrayList<>();
        // A null adapter yields an empty list. Each row is inflated fresh with no recycled view:
        // people rows lack `title_text` and give just the name ("cardiologist"), while post rows
        // add ": " and their title text ("cardiologist: heart valve-heart valve text").
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.title_text);
            out.add(((TextView) row.findViewById(R.id.user_name_text)).getText() + (title == null ? "" : ": " + title.getText()));
        }
        return out;
    }

    private static List<String> hotKeys(SearchActivity search) {
        return texts(search.findViewById(R.id.resultgrid));
    }

    @Test
    public void hotKeywordsShowAndOneSearches() throws Exception {
        jobs.newPost(author, "heart valve", 1);
        // A search for "heart" sent straight to the server beforehand makes "heart" the one hot
        // keyword.
        jobs.post("/api/search/s_posts", me, "type", "image", "query", "heart", "page", "0", "size", "10");
        SearchActivity search = open("", true);
        idleUntil(() -> hotKeys(search).size() == 1);
        assertEquals(List.of("heart"), hotKeys(search));
        ((ViewGroup) search.findViewById(R.id.resultgrid)).getChildAt(0).performClick();
        idleUntil(() -> results(search).size() == 1);
        assertEquals("heart", ((EditText) search.findViewById(R.id.search_input)).getText().toString());
        assertEquals(List.of("cardiologist: heart valve-heart valve text"), results(search));
    }

    @Test
    public void aTypedKeywordSearchesPicturesThenVideos() throws Exception {
        jobs.newPost(author, "heart valve", 1);
        jobs.newPost(author, "heart echo", 5);
        SearchActivity search = open("", true);
        typeAndEnter(search, "heart");
        // The picture tab is searched first, so only the post made with 1 appears; the video tab
        // then finds the one made with 5.
        idleUntil(() -> results(search).size() == 1);
        assertEquals(List.of("cardiologist: heart valve-heart valve text"), results(search));
        search.findViewById(R.id.tab_video).performClick();
        // The wait uses `contains`, since the rows can still hold the picture result; the size
        // check after it confirms the video result replaced it.
        idleUntil(() -> results(search).contains("cardiologist: heart echo-heart echo text"));
        assertEquals(1, results(search).size());
    }

    @Test
    public void aTagOpensTheSearchWithItsResults() throws Exception {
        jobs.newPostIn("心血管内科", author, "stent case", 1, "stent");
        SearchActivity search = open("stent", true);
        idleUntil(() -> results(search).size() == 1);
        // The clear button shows because the box was prefilled with the tag.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_clear).getVisibility());
    }

    @Test
    public void peopleNeedCertification() throws Exception {
        SearchActivity search = open("cardio", false);
        settle();
        // An uncertified user tapping the people tab gets a dialog offering certification, and no
        // people rows appear.
        search.findViewById(R.id.tab_people).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("去认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text2)).getText().toString());
        settle();
        assertEquals(List.of(), results(search));
    }

    @Test
    public void peopleSearchOpensAProfile() throws Exception {
        SearchActivity search = open("", true);
        settle();
        ((EditText) search.findViewById(R.id.search_input)).setText("cardio");
        search.findViewById(R.id.tab_people).performClick();
        idleUntil(() -> results(search).size() == 1);
        assertEquals("cardiologist", results(search).get(0));
        shadowOf((ListView) search.findViewById(R.id.result_list)).performItemClick(0);
        // The profile screen receives the author's `userId` in its "id" extra.
        assertEquals(author.getString("userId"), jobs.next(search, PersonalDetail.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnceAtATime() throws Exception {
        // Twenty-two posts make pages of ten, ten and two.
        for (int i = 1; i <= 22; i++) jobs.newPost(author, "heart " + i, 1);
        SearchActivity search = open("heart", true);
        ListView list = search.findViewById(R.id.result_list);
        idleUntil(() -> results(search).size() == 10);
        list.setSelection(9);
        settle();
        // A second stop while the page is on its way asks for nothing more.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Exactly 20 rows after settling means the second stop sent no request of its own. Rows
        // run newest first, so row 19 is "heart 22 - 19 = 3".
        jobs.settleRequests();
        assertEquals(20, results(search).size());
        assertTrue(results(search).get(19), results(search).get(19).contains(": heart 3-"));
        list.setSelection(19);
        settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The last stop brings the final two posts.
        idleUntil(() -> results(search).size() == 22);
    }

    @Test
    public void aPostResultOpensItsDetail() throws Exception {
        jobs.newPost(author, "heart valve", 1);
        SearchActivity search = open("heart", true);
        idleUntil(() -> results(search).size() == 1);
        shadowOf((ListView) search.findViewById(R.id.result_list)).performItemClick(0);
        idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        PostdetailActivity detail = jobs.next(search, PostdetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("heart valve"));
    }

    @Test
    public void aDeletedPostResultOpensNothing() throws Exception {
        String id = jobs.newPost(author, "heart valve", 1);
        SearchActivity search = open("heart", true);
        idleUntil(() -> results(search).size() == 1);
        // The post is deleted after its row is shown, so tapping it yields only a toast and starts
        // nothing.
        jobs.call("DELETE", "/api/oposts/" + id, author);
        ShadowToast.reset();
        shadowOf((ListView) search.findViewById(R.id.result_list)).performItemClick(0);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptyPanel() throws Exception {
        SearchActivity search = open("", true);
        ShadowToast.reset();
        typeAndEnter(search, "nothing");
        idleUntil(() -> search.findViewById(R.id.empty).isShown());
        assertEquals("没有查到信息", ShadowToast.getTextOfLatestToast());
        // The empty panel's text names pictures because the picture tab is the one searched.
        assertEquals("没有要搜索的图片", ((TextView) search.findViewById(R.id.emptytext)).getText().toString());
    }

    @Test
    public void clearEmptiesTheBoxAndBackCloses() throws Exception {
        SearchActivity search = open("heart", true);
        search.findViewById(R.id.search_clear).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.search_input)).getText().toString());
        // Clearing empties the box and hides the clear button; back finishes the activity.
        assertFalse(search.findViewById(R.id.search_clear).isShown());
        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }
}
