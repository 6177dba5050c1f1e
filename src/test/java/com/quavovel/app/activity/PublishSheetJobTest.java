/*
 * Covers what a feed row's header opens: a share sheet whose platform icons each store one share
 * record and show a success toast, and whose cancel button stores nothing. The same sheet leads to
 * ReportActivity, which refuses to submit until a reason is checked and then stores an issue for
 * the post. setUp makes one post by another user and takes the first row of the home feed. Each
 * sheet comes from a fresh header click that the helper waits on.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.activity.PublishJobs.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavovel.app.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet of a feed row (share to a platform, cancel) and the report screen of a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PublishSheetJobTest {
    /**
     * Supplies the users, the post, the home screen and the stored collections the assertions
     * read.
     */
    @Rule public final PublishJobs jobs = new PublishJobs();
    private JSONObject post;
    private HomeActivity home;
    private View row;

    @Before
    public void setUp() throws Exception {
        // The post the row shows; its id and title are what the share and issue records and the
        // report screen must carry.
        post = jobs.newLoadedPost(jobs.newUser("13900000017", "author", true), "a shared case", 2, null);
        home = jobs.home();
        // The feed is built with 1 as its count, and the only row used is its first child.
        row = PublishJobs.feed(home, 1).getChildAt(0);
    }

    /** The share sheet the row's header opens. */
    private Dialog sheet() throws Exception {
        // Remembers the dialog that was latest before the click; otherwise a sheet still held from
        // an earlier call would satisfy the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.post_item_header_layout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void postIsSharedToWechatAndWeiboAndCancelSharesNothing() throws Exception {
        // Sharing closes the sheet synchronously, but the success toast is awaited.
        Dialog sheet = sheet();
        sheet.findViewById(R.id.wechat_icon).performClick();
        assertFalse(sheet.isShowing());
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the WeChat toast, so the identical text awaited next must come from the Weibo
        // share.
        ShadowToast.reset();
        sheet().findViewById(R.id.weibo_icon).performClick();
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A third sheet, closed with cancel, must add no share record.
        sheet = sheet();
        sheet.findViewById(R.id.cancel_button).performClick();
        assertFalse(sheet.isShowing());

        List<JSONObject> shares = jobs.stored("shares");
        // Exactly two records, in click order, with platform codes wx then wb; cancel stored
        // nothing.
        assertEquals(2, shares.size());
        assertEquals("wx", shares.get(0).getString("shareplt"));
        assertEquals("wb", shares.get(1).getString("shareplt"));
        assertEquals(post.getString("_id"), shares.get(1).getString("postid"));
    }

    @Test
    public void postIsReportedOnlyWithAReason() throws Exception {
        // The third option of the sheet opens ReportActivity on top of home, titled with the
        // post's title.
        sheet().findViewById(R.id.option3_icon).performClick();
        ReportActivity report = jobs.next(home, ReportActivity.class);
        assertEquals("a shared case", ((TextView) report.findViewById(R.id.text_report_name)).getText().toString());
        // Submitting with no reason checked only shows a toast and leaves the issues collection
        // empty.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择投诉内容", ShadowToast.getTextOfLatestToast());
        assertTrue(jobs.stored("issues").isEmpty());

        ((RadioButton) PublishJobs.viewWithText(report.getWindow().getDecorView(), "色情低俗")).setChecked(true);
        report.findViewById(R.id.btn_submit).performClick();
        idleUntil(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JSONObject issue = jobs.stored("issues").get(0);
        // The checked reason is stored as type "1" with its label as content and the post's id.
        assertEquals("1", issue.getString("type"));
        assertEquals("色情低俗", issue.getString("content"));
        assertEquals(post.getString("_id"), issue.getString("postid"));
    }
}
