/*
 * Tests the LocalAlbum picker against a fake media store. LogicMedia is registered under the media
 * authority and answers every query with the rows in ROWS, which media() refills before each test
 * for AlbumManager to read. openAlbum starts LocalAlbum with or without the camera row and polls
 * until its folder list has an adapter. The tests check how pictures are grouped into folders.
 * They also check that the camera row refuses a capture at nine selected pictures, and otherwise
 * starts the camera and adds its result to the shared selection.
 */
package com.quavovel.app.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.album.ui.LocalAlbum;
import com.quavovel.app.quavovelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The folder list of the album picker, and its camera row that stops at nine pictures. */
@RunWith(RobolectricTestRunner.class)
public class AlbumLogicTest {
    /** The device's media store: the rows a test puts in ROWS. */
    public static class LogicMedia extends ContentProvider {
        /**
         * Static, so that the provider instance Robolectric builds sees what the test put in; it
         * persists across tests, hence the clear in media().
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri, selection and sort are ignored: every query returns all rows, with values
            // taken in the order of the requested projection. MatrixCursor.addRow throws if a
            // row's length differs from the projection's.
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : ROWS) c.addRow(row);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static final long TAKEN = 1425290400000L;

    @Before
    public void media() {
        LogicMedia.ROWS.clear();
        // Each row holds an id, a path, a bucket name, an orientation in degrees and a date taken;
        // two rows share the Camera bucket and one has no bucket.
        LogicMedia.ROWS.add(new Object[] {1, "/sdcard/DCIM/a.jpg", "Camera", 0, TAKEN});
        LogicMedia.ROWS.add(new Object[] {2, "/sdcard/Pictures/s.png", "Screenshots", 0, TAKEN});
        LogicMedia.ROWS.add(new Object[] {3, "/sdcard/DCIM/b.jpg", "Camera", 90, TAKEN});
        LogicMedia.ROWS.add(new Object[] {4, "/sdcard/c.jpg", null, 0, TAKEN});
        // Registered under the authority media, so the album's MediaStore queries reach this
        // provider.
        Robolectric.buildContentProvider(LogicMedia.class).create("media");
        AlbumManager.init(quavovelApplication.getInstance());
        // The manager is reached through getInstance in every test, so it is cleared here before
        // each one.
        AlbumManager.getInstance().clear();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper and sleeping 10 ms between tries so
        // background loading can post its results; a timeout fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static LocalAlbum openAlbum(boolean camera) throws InterruptedException {
        Intent intent = new Intent(quavovelApplication.getInstance(), LocalAlbum.class).putExtra("takepic", camera);
        LocalAlbum album = Robolectric.buildActivity(LocalAlbum.class, intent).setup().get();
        ListView list = (ListView) album.findViewById(R.id.listview_local_album);
        // Folders load asynchronously, and the adapter appears once they are ready.
        idleUntil(() -> list.getAdapter() != null);
        return album;
    }

    private static String row(LocalAlbum album, int position) {
        ListView list = (ListView) album.findViewById(R.id.listview_local_album);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textview_name)).getText().toString();
    }

    @Test
    public void picturesAreGroupedIntoFoldersLargestFirst() throws Exception {
        LocalAlbum album = openAlbum(false);
        ListView list = (ListView) album.findViewById(R.id.listview_local_album);
        // Four rows give three folders: Camera with two pictures, Screenshots with one, and a day
        // folder for the bucketless picture; Camera comes first as the largest.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Camera(2)", row(album, 0));

        // A picture outside any bucket goes to the folder of the day it was taken.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(TAKEN));
        PhotoItem loose = AlbumManager.getInstance().getPhotos(day).get(0);
        assertEquals("/sdcard/c.jpg", loose.getPath());
        PhotoItem turned = AlbumManager.getInstance().getPhotos("Camera").get(1);
        // Index 1 of Camera is row id 3, the second Camera row; its uri is the content uri plus
        // its id, and its orientation of 90 becomes its degree.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/3", turned.getUri());
        assertEquals(90, turned.getDegree());
        // An unknown folder yields an empty list, not null.
        assertTrue(AlbumManager.getInstance().getPhotos("Gone").isEmpty());
    }

    @Test
    public void cameraRowAddsTheCaptureUntilNinePicturesArePicked() throws Exception {
        // The test fills and later reads the very list that getSelected returns, so its checks
        // depend on that list being the selection the album uses.
        List<PhotoItem> picked = AlbumManager.getInstance().getSelected();
        for (int i = 0; i < 9; i++) picked.add(new PhotoItem());
        LocalAlbum album = openAlbum(true);
        ListView list = (ListView) album.findViewById(R.id.listview_local_album);
        // With nine pictures already picked, the camera row at position 0 shows the limit toast
        // and starts nothing.
        list.performItemClick(null, 0, 0);
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(album).getNextStartedActivity());

        picked.remove(8);
        list.performItemClick(null, 0, 0);
        // At eight picked, the click starts the camera for a result, with its output pointed at
        // the path the manager reports as current.
        Intent capture = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(AlbumManager.getInstance().getCurrentPath());
        assertEquals(Uri.fromFile(photo), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(album.isFinishing());

        // The camera wrote the file: it joins the selection, and the ninth closes the album.
        new FileOutputStream(photo).close();
        shadowOf(album).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(9, picked.size());
        // The new selection entry's uri is the file uri of that captured path.
        assertEquals(Uri.fromFile(photo).toString(), picked.get(8).getUri());
        assertTrue(album.isFinishing());
    }
}
