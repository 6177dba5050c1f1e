/*
 * Exercises the album picker and the picture tag screen. Screens1Media is registered under the
 * "media" authority and serves rows from a static list, which makePhotos fills with three real PNG
 * files so LocalAlbum shows one folder. makePhotos also resets AlbumManager's selection, and the
 * certification test reuses it. openFolder follows any activity that started LocalAlbum for a
 * result into the folder's photo grid. The tests check the pick counter, the selection limit,
 * single-pick mode and the length cut on tag text.
 */
package com.quavovel.app.screens;

import static com.quavovel.app.JobFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.activity.AddTagActivity;
import com.quavovel.app.activity.PictrueEditActivity;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.album.ui.LocalAlbumDetail;
import com.quavovel.app.quavovelApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking photos of a folder, and a picture tag's limits, as the picture editor opens them. */
@RunWith(RobolectricTestRunner.class)
public class Screens1PictureScreenTest {
    /** The device's pictures: one folder "Camera" with the photos the test made. */
    public static class Screens1Media extends ContentProvider {
        /**
         * Static so the tests and the provider share it. Each row matches the cursor's columns:
         * id, file path, folder name, orientation, date taken. Ids start at 1, which openFile
         * relies on.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns all rows whatever its URI, selection or sort order, so folder and
         * photo queries alike see the same three photos.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_display_name", "orientation", "datetaken"});
            for (Object[] row : ROWS) c.addRow(row);
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Id n maps to list index n - 1, so a URI ending in 3 opens the third file. An id
            // outside 1..size throws IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(new File((String) ROWS.get((int) ContentUris.parseId(uri) - 1)[1]), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void photos() throws Exception {
        makePhotos(tmp);
    }

    /** Three photos in the device's folder "Camera", and nothing picked yet. */
    static void makePhotos(TemporaryFolder tmp) throws Exception {
        // Clearing first keeps rows from an earlier test, whose files the TemporaryFolder removed,
        // out of this one.
        Screens1Media.ROWS.clear();
        for (int i = 1; i <= 3; i++) {
            File f = tmp.newFile("p" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            // Ids run 1 to 3, all photos are in "Camera" with orientation 0, and datetaken is
            // 1000, 2000 and 3000 ms.
            Screens1Media.ROWS.add(new Object[] {i, f.getAbsolutePath(), "Camera", 0, 1000L * i});
        }
        Robolectric.buildContentProvider(Screens1Media.class).create("media");
        AlbumManager.init(quavovelApplication.getInstance());
        // init comes before clear so that picks start from none in every test.
        AlbumManager.getInstance().clear();
    }

    /** The folder list the activity opened, and its one folder opened in turn. */
    static LocalAlbumDetail openFolder(Activity opener) throws Exception {
        LocalAlbum album = Robolectric.buildActivity(LocalAlbum.class, shadowOf(opener).getNextStartedActivityForResult().intent).setup().get();
        ListView folders = (ListView) album.findViewById(R.id.listview_local_album);
        // The folder list loads asynchronously. An item beyond the headers means a folder is
        // listed, and the first such item is the one clicked.
        idleUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > folders.getHeaderViewsCount());
        folders.performItemClick(null, folders.getHeaderViewsCount(), 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals("Camera", open.getStringExtra("local_folder_name"));
        LocalAlbumDetail detail = Robolectric.buildActivity(LocalAlbumDetail.class, open).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.album_grid);
        idleUntil(() -> grid.getAdapter() != null);
        return detail;
    }

    /** The editor opened on the album, as the publish menu opens it, given the third photo from its one folder. */
    private PictrueEditActivity editorWithPhoto() throws Exception {
        Intent intent = new Intent(quavovelApplication.getInstance(), PictrueEditActivity.class).setAction(PictrueEditActivity.ACTION_LOCAL);
        PictrueEditActivity edit = Robolectric.buildActivity(PictrueEditActivity.class, intent).setup().get();
        LocalAlbumDetail detail = openFolder(edit);
        GridView grid = (GridView) detail.findViewById(R.id.album_grid);
        TextView done = (TextView) detail.findViewById(R.id.album_finish);
        assertEquals("Camera", ((TextView) detail.findViewById(R.id.album_title)).getText().toString());
        assertFalse(done.isEnabled());
        // The taps go to the first photo, the third, then the first again. The repeat tap on item
        // 0 unselects it, leaving only the third photo, hence 1 of a maximum of 9.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals("完成(1/9)", done.getText().toString());
        done.performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The editor is handed RESULT_OK for its LocalAlbum request directly. The picked photo is
        // then read from AlbumManager's selection.
        shadowOf(edit).receiveResult(new Intent(edit, LocalAlbum.class), Activity.RESULT_OK, null);
        return edit;
    }

    @Test
    public void pickedPhotoGoesBackToTheEditor() throws Exception {
        PictrueEditActivity edit = editorWithPhoto();
        List<PhotoItem> picked = AlbumManager.getInstance().getSelected();
        assertEquals(1, picked.size());
        assertEquals(Screens1Media.ROWS.get(2)[1], picked.get(0).getPath());
        assertFalse(edit.isFinishing());
        assertEquals(1, ((ViewGroup) edit.findViewById(2131362112)).getChildCount());
    }

    @Test
    public void limitStopsFurtherPicksAndModeOneTakesTheFirstTap() throws Exception {
        // With a limit of 1, the second tap is refused with a toast and the counter stays at 1 of
        // 1.
        LocalAlbumDetail.setSelectLimit(1);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        opener.startActivityForResult(new Intent(opener, LocalAlbum.class), 4);
        LocalAlbumDetail detail = openFolder(opener);
        GridView grid = (GridView) detail.findViewById(R.id.album_grid);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", ((TextView) detail.findViewById(R.id.header_finish)).getText().toString());
        detail.findViewById(R.id.header_finish).performClick();
        assertEquals(1, AlbumManager.getInstance().getSelected().size());

        // The limit held for that pick only; mode 1 hands back the first photo tapped.
        AlbumManager.getInstance().clearSelection();
        // In mode 1 the detail screen finishes on the first tap, without pressing finish.
        LocalAlbumDetail.setMode(1);
        opener.startActivityForResult(new Intent(opener, LocalAlbum.class), 4);
        detail = openFolder(opener);
        ((GridView) detail.findViewById(R.id.album_grid)).performItemClick(null, 1, 0);
        assertTrue(detail.isFinishing());
        assertEquals(Screens1Media.ROWS.get(1)[1], AlbumManager.getInstance().getSelected().get(0).getPath());
    }

    /** The tag screen as the editor's button opens it, after the text was typed and finish tapped. */
    private AddTagActivity typeTag(PictrueEditActivity edit, int button, String text) {
        edit.findViewById(button).performClick();
        AddTagActivity tag = Robolectric.buildActivity(AddTagActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        EditText input = (EditText) tag.findViewById(R.id.tag_input);
        // With the cursor at 0, the typed text goes in front of anything the input already holds.
        input.setSelection(0);
        input.append(text); // as typed: at the cursor, which moves on after it
        tag.findViewById(R.id.finish).performClick();
        assertTrue(tag.isFinishing());
        return tag;
    }

    @Test
    public void tagIsCutAtTwelveAndEmptyTextGivesNoResult() throws Exception {
        Intent intent = new Intent(quavovelApplication.getInstance(), PictrueEditActivity.class);
        PictrueEditActivity edit = Robolectric.buildActivity(PictrueEditActivity.class, intent).setup().get();
        // Blank text only: finish gives RESULT_CANCELED and no text.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(typeTag(edit, 2131362124, "   ")).getResultCode());
        // A Chinese character counts two: seven are cut to six, twelve letters stay.
        assertEquals("北京协和医院", shadowOf(typeTag(edit, 2131362125, "北京协和医院东")).getResultIntent().getStringExtra("text"));
        // Twelve Latin letters count 12, exactly the limit, so nothing is cut.
        assertEquals("abcdefghijkl", shadowOf(typeTag(edit, 2131362125, "abcdefghijkl")).getResultIntent().getStringExtra("text"));
    }
}
