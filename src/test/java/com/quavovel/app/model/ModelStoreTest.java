package com.quavovel.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.quavovel.app.api.ApiClient;
import com.quavovel.app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user and its counters kept across starts, and the models that travel in intents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelStoreTest {

    /** What the application's onCreate does at every start. */
    private static void start() {
        PreferenceStore.init(RuntimeEnvironment.getApplication());
    }

    @Before
    public void freshStart() {
        start();
        UserInfo.load();
        UserMetadata.load();
    }

    @Test
    public void loggedInUserSurvivesRestartAndRequestsCarryItsToken() {
        UserInfo.getInstance().userId = "u1";
        UserInfo.getInstance().tokenId = "tok1";
        UserInfo.getInstance().ttlTime = 1700000000L;
        UserInfo.getInstance().hxName = "hx-u1";
        UserInfo.getInstance().hxPsw = "pw";
        UserInfo.getInstance().room = "眼科";
        UserInfo.getInstance().certifiedPending = true;
        UserInfo.save();
        UserInfo.getInstance().nickname = "not saved";

        start();
        UserInfo user = UserInfo.load();
        assertEquals("u1", user.userId);
        assertEquals(1700000000L, user.ttlTime);
        assertEquals("hx-u1", user.hxName);
        assertEquals("pw", user.hxPsw);
        assertEquals("眼科", user.room);
        assertTrue(user.certifiedPending);
        assertEquals("", user.nickname);
        assertEquals("?access_token=tok1", ApiClient.getAccessTokenQuery());
    }

    @Test
    public void logoutForgetsUserAndCounters() {
        UserInfo.getInstance().tokenId = "tok1";
        UserInfo.getInstance().hxName = "hx-u1";
        UserInfo.getInstance().room = "眼科";
        UserInfo.save();
        UserMetadata.getInstance().followerCount = 4;
        UserMetadata.getInstance().liveCount = 2;
        UserMetadata.save();
        start();
        assertEquals(4, UserMetadata.load().followerCount);
        assertEquals(2, UserMetadata.load().liveCount);

        UserInfo.clear();
        UserMetadata.clear();
        start();
        UserInfo user = UserInfo.load();
        assertTrue(user.hxName.isEmpty());
        assertTrue(user.userId.isEmpty());
        assertTrue(user.loginType.isEmpty());
        assertNull(user.room);
        assertFalse(user.certifiedPending);
        assertEquals("", ApiClient.getAccessTokenQuery());
        assertEquals(0, UserMetadata.load().followerCount);
    }

    /** A post goes to the detail screen as the "data" extra, its media to the image browser as "PATHS". */
    @Test
    @SuppressWarnings("unchecked")
    public void postAndUpdateCrossIntentsWhole() {
        Owner post = new Owner();
        post.id = "p1";
        post.mediaType = 1;
        post.tags = new ArrayList<String>(Arrays.asList("眼科"));
        GroupInfo image = new GroupInfo(post);
        image.name = "http://img.example/a.jpg";
        image.members = new ArrayList<LocationInfo>();
        LocationInfo sticker = new LocationInfo(post);
        sticker.text = "tag";
        sticker.x = 0.25;
        sticker.category = 3;
        image.members.add(sticker);
        post.media = new ArrayList<GroupInfo>(Arrays.asList(image));
        ContactInfo comment = new ContactInfo(post);
        comment.content = "hi";
        comment.userId = "u2";
        post.contacts = new ArrayList<ContactInfo>(Arrays.asList(comment));
        NameInfo liker = new NameInfo(post);
        liker.id = "u3";
        post.likers = new ArrayList<NameInfo>(Arrays.asList(liker));
        TextHolder update = new TextHolder();
        update.setValue("http://dl.example/app.apk");

        Intent sent = new Intent().putExtra("data", post).putExtra("PATHS", post.media)
                .putExtra("versionInfo", update);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Owner copy = (Owner) received.getSerializableExtra("data");
        assertNotSame(post, copy);
        assertEquals("p1", copy.id);
        assertEquals("眼科", copy.tags.get(0));
        assertEquals(3, copy.media.get(0).members.get(0).category);
        assertEquals("u2", copy.contacts.get(0).userId);
        assertEquals("u3", copy.likers.get(0).id);
        ArrayList<PictureInfo> pictures = (ArrayList<PictureInfo>) received.getSerializableExtra("PATHS");
        assertEquals("http://img.example/a.jpg", pictures.get(0).name);
        assertEquals(0.25, pictures.get(0).members.get(0).x, 0);
        assertEquals("http://dl.example/app.apk",
                ((TextHolder) received.getSerializableExtra("versionInfo")).getValue());
    }

    /** Tags placed on each picture wait by its index until publishing uploads them; a new edit clears them. */
    @Test
    public void pictureTagsAreKeptByPictureUntilCleared() {
        TagInfo tag = new TagInfo();
        tag.text = "tag";
        List<TagInfo> tags = new ArrayList<TagInfo>(Arrays.asList(tag));
        TagInfo.saveTags(1, tags);

        assertEquals("tag", TagInfo.getTags(1).get(0).text);
        assertNull(TagInfo.getTags(0));
        TagInfo.clearTags();
        assertNull(TagInfo.getTags(1));
    }
}
