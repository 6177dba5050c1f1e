/*
 * Builds the data and screens that the home-area tests share on top of the fixture. newPostIn
 * creates a post over the fixture's HTTP calls, attaches one video or picture and any tags, then
 * publishes it, and newPost routes the fixture's own post helper through it. homeController opens
 * HomeActivity under a controller the test keeps. exitStatus runs an action with System.exit
 * turned into an exception, so a test can assert on an exit instead of ending the test JVM.
 */
package com.quavovel.app.home;

import android.content.Intent;

import com.quavovel.app.JobFixture;
import com.quavovel.app.activity.HomeActivity;
import com.quavovel.app.quavovelApplication;
import com.quavovel.app.util.PreferenceStore;

import java.security.Permission;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

/**
 * What the home, feed, post detail, discover and search job tests add to the shared fixture: posts with a text of
 * their own and tags, HomeActivity under its controller and the exit the back key leads to.
 */
final class HomeJobs extends JobFixture {
    HomeJobs() {
        super(false);
    }

    /** The posts of these tests are made by newPostIn. */
    @Override
    public String newPost(JSONObject user, String title, int media, String room) throws Exception {
        // The arguments come in a different order than newPostIn takes them, and no tags are added
        // on this path.
        return newPostIn(room, user, title, media);
    }

    /** A published post of the user in the department with its tags (a video for media 2 and 5, else a picture): its id. */
    String newPostIn(String room, JSONObject user, String title, int media, String... tags) throws Exception {
        String uid = user.getString("userId");
        // The post starts pending, and room is sent as a JSON array holding the one department,
        // for example ["x"].
        String id = ((JSONObject) post("/api/oposts", user, "title", title, "content", title + " text", "media", "" + media,
                "userid", uid, "pending", "true", "room", "[\"" + room + "\"]")).getString("id");
        // Media 2 and 5 get a video link; any other value, such as 1, gets one picture at
        // server.url()/image/<id>.jpg.
        if (media == 2 || media == 5)
            post("/api/ovideos", user, "vlink", server.url() + "/video/v.mp4", "userid", uid, "postid", id);
        else
            post("/api/oimages/add_imgArray", user, "images", "[\"" + server.url() + "/image/" + id + ".jpg\"]", "userid", uid,
                    "postid", id);
        for (String t : tags) post("/api/otags", user, "content", t, "userid", uid, "postid", id);
        // Pending is cleared only after the media and tags are posted, so the post is published
        // with them already attached.
        call("PUT", "/api/oposts", user, "id", id, "pending", "false");
        return id;
    }

    /** HomeActivity as home() opens it, under its controller. */
    ActivityController<HomeActivity> homeController() {
        // Written before the activity is built, so the preference is in place when it starts.
        PreferenceStore.putBoolean("isfirstin", false);
        return openController(HomeActivity.class, new Intent(quavovelApplication.getInstance(), HomeActivity.class));
    }

    /** The status the action passes to System.exit, which is stopped there; -1 when it does not exit. */
    @SuppressWarnings("removal")
    static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Every other permission check is let through, which also lets the finally block put the
        // previous manager back; only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing from checkExit makes System.exit fail in the calling thread instead of
                // halting, and the exception carries the status to the catch below.
                throw new ExitTrapped(status);
            }
        });
        try {
            action.run();
            return -1;
        } catch (ExitTrapped e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static final class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }
}
