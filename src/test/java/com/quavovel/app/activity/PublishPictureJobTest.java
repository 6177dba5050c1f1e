/*
 * Walks a picture post end to end from home's publish tab. The tab's dialog opens
 * PictrueEditActivity, which opens LocalAlbum at once. Photos are picked in a folder's
 * LocalAlbumDetail or taken with the camera. Tags are placed in the editor through AddTagActivity,
 * and the editor's next opens PublishActivity. There the text, keywords from AddKeywords and
 * departments from ChooseDepartmentActivity are set before publishing. Helpers chain each screen
 * from the one before with jobs.next and hand results back with back. The stored post from
 * jobs.onlyPost is checked field by field, and uploaded images are fetched again to compare their
 * bytes. Several views are addressed by raw numeric ids.
 */
package com.quavovel.app.activity;

import static com.quavovel.app.activity.PublishJobs.back;
import static com.quavovel.app.activity.PublishJobs.confirm;
import static com.quavovel.app.activity.PublishJobs.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.JobFixture;
import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.album.ui.LocalAlbumDetail;
import com.quavovel.app.picture.TagView;
import com.quavovel.app.upload.UploadHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A picture post from the publish menu: album or camera, the editor (tags, stickers), the compose screen, publish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp") // a phone's height leaves the picture room above the editor's panels
public class PublishPictureJobTest {
    @Rule public final PublishJobs jobs = new PublishJobs();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The tests pick photos at indexes 0 to 2 of the folder, so the fixture must hold at least
        // three.
        jobs.photos(10);
        home = jobs.home();
    }

    /** The publish menu's picture entry: the editor, which opens the album at once. */
    private PictrueEditActivity editor() {
        home.findViewById(R.id.tab_container_4).performClick();
        // The latest dialog is the one the publish tab just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        return jobs.next(home, PictrueEditActivity.class);
    }

    /** The folder "Camera" as the album shows it. */
    private LocalAlbumDetail folder(LocalAlbum album) throws Exception {
        ListView folders = (ListView) album.findViewById(R.id.listview_local_album);
        // The wait needs more items than headers, that is, at least one real folder row. Position
        // getHeaderViewsCount() is then the first folder.
        idleUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > folders.getHeaderViewsCount());
        folders.performItemClick(null, folders.getHeaderViewsCount(), 0);
        LocalAlbumDetail detail = jobs.next(album, LocalAlbumDetail.class);
        // The grid's adapter must be set before photos can be clicked by position.
        idleUntil(() -> ((GridView) detail.findViewById(R.id.album_grid)).getAdapter() != null);
        return detail;
    }

    /** The result of the album handed to the editor, which then shows its first picture. */
    private static PictrueEditActivity shown(PictrueEditActivity edit, Activity album) throws Exception {
        back(album, edit, LocalAlbum.class);
        ViewGroup layer = (ViewGroup) edit.findViewById(2131362117);
        // The wait ends only once the shown picture's view has a width, meaning it is laid out.
        idleUntil(() -> layer.findViewById(2131362638) != null && layer.findViewById(2131362638).getWidth() > 0);
        return edit;
    }

    /** The editor with the given photos of the folder picked. */
    private PictrueEditActivity editorWith(int... photos) throws Exception {
        PictrueEditActivity edit = editor();
        LocalAlbumDetail detail = folder(jobs.next(edit, LocalAlbum.class));
        GridView grid = (GridView) detail.findViewById(R.id.album_grid);
        // Photos are clicked in the order given, so editorWith(0, 1) picks photo 0 and then photo
        // 1.
        for (int p : photos) grid.performItemClick(null, p, 0);
        // Here the detail screen plays the album's part in shown, as the one whose result goes
        // back to the editor.
        detail.findViewById(R.id.album_finish).performClick();
        return shown(edit, detail);
    }

    /** A tag typed in AddTagActivity, opened by the editor's button, placed on the picture. */
    private TagView tag(PictrueEditActivity edit, int button, String text) throws Exception {
        edit.findViewById(button).performClick();
        AddTagActivity tag = jobs.next(edit, AddTagActivity.class);
        ((EditText) tag.findViewById(R.id.tag_input)).append(text);
        tag.findViewById(R.id.finish).performClick();
        back(tag, edit, AddTagActivity.class);
        ViewGroup layer = (ViewGroup) edit.findViewById(2131362117);
        // The new tag is the layer's last child.
        TagView placed = (TagView) layer.getChildAt(layer.getChildCount() - 1);
        // Waiting for a width makes the tag's bounds usable, which the touch test relies on.
        idleUntil(() -> placed.getWidth() > 0);
        return placed;
    }

    /** The compose screen the editor's next opens (after the edited picture is saved, if it was edited). */
    private PublishActivity compose(PictrueEditActivity edit) throws Exception {
        edit.findViewById(2131361847).performClick();
        // The start is awaited rather than read at once, because it comes only after the save.
        idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        return jobs.next(edit, PublishActivity.class);
    }

    /** A keyword typed in AddKeywords, as the compose screen opens it. */
    private void keyword(PublishActivity publish, String text) {
        publish.findViewById(R.id.iv_keywords).performClick();
        AddKeywords keyword = jobs.next(publish, AddKeywords.class);
        ((EditText) keyword.findViewById(R.id.tag_input)).append(text);
        keyword.findViewById(R.id.finish).performClick();
        back(keyword, publish, AddKeywords.class);
    }

    @Test
    public void picturePostIsPublishedWithTagsStickerAndKeyword() throws Exception {
        // Picks the folder's first two photos.
        PictrueEditActivity edit = editorWith(0, 1);
        // That view holds one child per picked photo: two here, and one in the camera test.
        assertEquals(2, ((ViewGroup) edit.findViewById(2131362112)).getChildCount());
        tag(edit, 2131362124, "协和医院");
        edit.findViewById(2131362119).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(2131362123).getVisibility());
        assertEquals(View.GONE, edit.findViewById(2131362127).getVisibility());
        // After these clicks, the child at index 3 of the panel that was gone is tapped. That
        // panel is 2131362127.
        edit.findViewById(2131362120).performClick();
        ((ViewGroup) edit.findViewById(2131362127)).getChildAt(3).performClick();
        PublishActivity publish = compose(edit);
        // Both picked pictures reach the compose screen's grid.
        assertEquals(2, ((GridView) publish.findViewById(R.id.grid_photo)).getAdapter().getCount());

        ((EditText) publish.findViewById(R.id.edit_text)).setText("a case of the heart");
        keyword(publish, "病例");
        // A keyword's chip shows it with a leading "#".
        assertEquals("#病例", ((TextView) ((ViewGroup) publish.findViewById(R.id.ll_keywords)).getChildAt(0)).getText().toString());
        // Home is moved to another tab first, so the pager check at the end shows that publishing
        // brought it back to item 0.
        home.findViewById(R.id.tab_container_2).performClick();
        publish.findViewById(R.id.text_publish).performClick();
        idleUntil(publish::isFinishing);
        // The screen finishing is the signal that publishing ended; the last toast must be the
        // success text.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JSONObject post = jobs.onlyPost();
        assertEquals("a case of the heart", post.getString("content"));
        assertEquals(1, post.getInt("media"));
        // No department was chosen, yet the room is "心血管内科", the one the compose screen starts
        // with.
        assertEquals("心血管内科", post.getJSONArray("room").getString(0));
        JSONObject data = post.getJSONObject("_data");
        assertEquals("病例", data.getJSONArray("tags").getJSONObject(0).getString("content"));
        JSONArray images = data.getJSONArray("images");
        assertEquals(2, images.length());
        // The tag placed in the editor goes up as the first image's sticker, with its text and
        // category 1.
        JSONObject sticker = images.getJSONObject(0).getJSONArray("stickers").getJSONObject(0);
        assertEquals("协和医院", sticker.getString("text"));
        assertEquals(1, sticker.getInt("category"));
        assertEquals(0, images.getJSONObject(1).getJSONArray("stickers").length());
        // The first picture went up with the sticker drawn on it, the second as it was picked.
        byte[] edited = PublishJobs.fetch(images.getJSONObject(0).getString("imglink"));
        BufferedImage saved = ImageIO.read(new java.io.ByteArrayInputStream(edited));
        assertNotNull(saved);
        // Aspect check within one pixel, with width × 30 / 40 expected as the height. For example,
        // a 400-wide image must be 299 to 301 high.
        assertEquals("the 40×30 picture keeps its shape: " + saved.getWidth() + "×" + saved.getHeight(),
                saved.getWidth() * 30 / 40.0, saved.getHeight(), 1);
        // The first image's upload differs from its source file, since the sticker was drawn on
        // it.
        assertFalse(java.util.Arrays.equals(Files.readAllBytes(new File((String) PublishJobs.Media.ROWS.get(0)[1]).toPath()), edited));
        // The second image was not edited, so its upload is byte for byte the picked file.
        assertArrayEquals(Files.readAllBytes(new File((String) PublishJobs.Media.ROWS.get(1)[1]).toPath()),
                PublishJobs.fetch(images.getJSONObject(1).getString("imglink")));

        // The post is public, and the home feed loads it again.
        assertEquals(1, ((JSONArray) jobs.post("/api/oposts/loadposts", jobs.me, "page", "0", "size", "10")).length());
        PublishJobs.feed(home, 1);
        // Publishing clears the album's selection.
        assertTrue(AlbumManager.getInstance().getSelected().isEmpty());
        // Back on home's feed tab: the editor is closed, home stays.
        assertTrue(edit.isFinishing() && !home.isFinishing());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void photoTakenWithTheCameraIsPublished() throws Exception {
        PictrueEditActivity edit = editor();
        LocalAlbum album = jobs.next(edit, LocalAlbum.class);
        ListView rows = (ListView) album.findViewById(R.id.listview_local_album);
        idleUntil(() -> rows.getAdapter() != null);
        // Position 0 comes before the folders, which folder() skips by starting at the header
        // count. Tapping it asks for the camera.
        rows.performItemClick(null, 0, 0);
        // The camera writes its photo where the album asked it to.
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output file is the path the album put in EXTRA_OUTPUT.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 64×48 JPEG written there stands as the taken photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries no data intent, since the photo is already in the file.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        // Cancelling the album after the shot still hands the one photo to the editor.
        album.findViewById(R.id.album_button_cancel).performClick();
        assertEquals(1, ((ViewGroup) shown(edit, album).findViewById(2131362112)).getChildCount());

        PublishActivity publish = compose(edit);
        ((EditText) publish.findViewById(R.id.edit_text)).setText("from the camera");
        publish.findViewById(R.id.text_publish).performClick();
        idleUntil(publish::isFinishing);
        JSONArray images = jobs.onlyPost().getJSONObject("_data").getJSONArray("images");
        // The camera photo was not edited, so its upload matches the written file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), PublishJobs.fetch(images.getJSONObject(0).getString("imglink")));
    }

    @Test
    public void tagIsFlippedByATapAndRemovedByALongPress() throws Exception {
        PictrueEditActivity edit = editorWith(0);
        TagView placed = tag(edit, 2131362126, "张医生");
        ViewGroup layer = (ViewGroup) edit.findViewById(2131362117);
        // The point is 5 px inside the tag's top-left corner. getLeft and getTop are relative to
        // the layer, which receives the touches.
        float x = placed.getLeft() + 5, y = placed.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A down and an up 50 ms apart make a tap, which flips the tag's side to 1.
        assertEquals(1, placed.side);

        // The main looper's clock runs on 500 ms before the next gesture begins.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the touch down for a full second before the up makes a long press, which asks
        // whether to delete the tag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("是否删除标签？", ((TextView) ShadowDialog.getLatestDialog().findViewById(2131361908)).getText().toString());
        confirm();
        // After confirming, the tag has no parent, so it is gone from the layer.
        assertEquals(null, placed.getParent());
    }

    @Test
    public void composeScreenRefusesNoTextAndNoDepartmentAndDropsRemovedKeywords() throws Exception {
        PublishActivity publish = compose(editorWith(2));
        publish.findViewById(R.id.text_publish).performClick();
        // Publishing with empty text is refused with a toast.
        assertEquals("文字内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.edit_text)).setText("keywords");
        ViewGroup rooms = (ViewGroup) publish.findViewById(R.id.ll_faculty);
        // The compose screen starts with one department chip. Tapping it and confirming removes
        // it.
        rooms.getChildAt(0).performClick();
        confirm();
        assertEquals(0, rooms.getChildCount());
        publish.findViewById(R.id.text_publish).performClick();
        assertEquals("科室未选择，请选择帖子所属科室", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored a post.
        assertTrue(jobs.stored("posts").isEmpty());

        // The department chooser gives the room back; of two keywords the first one's chip is removed.
        publish.findViewById(R.id.iv_faculty).performClick();
        ChooseDepartmentActivity choose = jobs.next(publish, ChooseDepartmentActivity.class);
        // Waits until the chooser has listed its departments.
        idleUntil(() -> PublishJobs.viewWithText(choose.getWindow().getDecorView(), "神经内科") != null);
        PublishJobs.viewWithText(choose.getWindow().getDecorView(), "神经内科").performClick();
        // The chooser is closed through the same id the editor's next uses in compose().
        choose.findViewById(2131361847).performClick();
        back(choose, publish, ChooseDepartmentActivity.class);
        assertEquals("神经内科", ((TextView) rooms.getChildAt(0)).getText().toString());
        keyword(publish, "卒中");
        keyword(publish, "影像");
        ((ViewGroup) publish.findViewById(R.id.ll_keywords)).getChildAt(0).performClick();
        // Confirming removes the first keyword, so only "影像" is sent.
        confirm();
        publish.findViewById(R.id.text_publish).performClick();
        idleUntil(publish::isFinishing);
        JSONObject post = jobs.onlyPost();
        assertEquals("神经内科", post.getJSONArray("room").getString(0));
        JSONArray tags = post.getJSONObject("_data").getJSONArray("tags");
        assertEquals(1, tags.length());
        assertEquals("影像", tags.getJSONObject(0).getString("content"));
    }

    @Test
    public void ownDepartmentAndAnotherPickedInTheChooserAreBothShownAndPublished() throws Exception {
        PublishActivity publish = compose(editorWith(2));
        ((EditText) publish.findViewById(R.id.edit_text)).setText("two departments");
        publish.findViewById(R.id.iv_faculty).performClick();
        ChooseDepartmentActivity choose = jobs.next(publish, ChooseDepartmentActivity.class);
        idleUntil(() -> PublishJobs.viewWithText(choose.getWindow().getDecorView(), "神经内科") != null);
        // The screen's own department is tapped too. Both it and "神经内科" come back in tap order and
        // are sent in that order.
        PublishJobs.viewWithText(choose.getWindow().getDecorView(), "心血管内科").performClick();
        PublishJobs.viewWithText(choose.getWindow().getDecorView(), "神经内科").performClick();
        choose.findViewById(2131361847).performClick();
        back(choose, publish, ChooseDepartmentActivity.class);
        assertEquals(List.of("心血管内科", "神经内科"), JobFixture.texts(publish.findViewById(R.id.ll_faculty), false));
        publish.findViewById(R.id.text_publish).performClick();
        idleUntil(publish::isFinishing);
        assertEquals("[\"心血管内科\",\"神经内科\"]", jobs.onlyPost().getJSONArray("room").toString());
    }

    @Test
    public void stickersOfTwoPicturesAllGoUpAndPublishingEndsOnce() throws Exception {
        PictrueEditActivity edit = editorWith(0, 1);
        tag(edit, 2131362124, "one");
        // Both of these tags go on the first picture.
        tag(edit, 2131362124, "two");
        ((ViewGroup) edit.findViewById(2131362112)).getChildAt(1).performClick();
        // The three tags made after this wait land on the second image, as the counts below show.
        idleUntil(() -> edit.outputKind == 1);
        for (String text : List.of("three", "four", "five")) tag(edit, 2131362124, text);
        PublishActivity publish = compose(edit);
        ((EditText) publish.findViewById(R.id.edit_text)).setText("five stickers");
        // Resetting first makes the toast count below cover only this publish.
        ShadowToast.reset();
        publish.findViewById(R.id.text_publish).performClick();
        idleUntil(publish::isFinishing);
        // Settling after the finish lets any second completion show up before counting.
        jobs.settleRequests();
        JSONArray images = jobs.onlyPost().getJSONObject("_data").getJSONArray("images");
        assertEquals(2, images.getJSONObject(0).getJSONArray("stickers").length());
        assertEquals(3, images.getJSONObject(1).getJSONArray("stickers").length());
        // Exactly one toast shows that publishing ended once, even with five stickers over two
        // pictures.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedPictureUploadEndsPublishingWithAToast() throws Exception {
        PublishActivity publish = compose(editorWith(2));
        ((EditText) publish.findViewById(R.id.edit_text)).setText("no upload");
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed when the try ends, so uploads are sent to a free loopback port
            // where nothing listens and the connection fails.
            UploadHelper.uploadHost = "http://127.0.0.1:" + closed.getLocalPort();
        }
        publish.findViewById(R.id.text_publish).performClick();
        idleUntil(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is gone and the compose screen stays open, so
        // publishing can be tried again.
        assertFalse(publish.progressDialog.isShowing());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void cancelLeavesNothingBehind() throws Exception {
        PictrueEditActivity edit = editorWith(0);
        PublishActivity publish = compose(edit);
        ((EditText) publish.findViewById(R.id.edit_text)).setText("never sent");
        publish.findViewById(R.id.text_cancel).performClick();
        // Cancel closes both the compose screen and the editor, while home stays.
        assertTrue(publish.isFinishing() && edit.isFinishing() && !home.isFinishing());
        assertTrue(AlbumManager.getInstance().getSelected().isEmpty());
        // Nothing reaches the server, and the album's selection is cleared.
        assertTrue(jobs.stored("posts").isEmpty());
    }
}
