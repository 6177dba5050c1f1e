package com.quavovel.app.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quavovel.app.R;
import com.quavovel.app.activity.RegisterActivity;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.api.FriendApi;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.api.SearchApi;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.upload.UploadHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's api calls against the backend replacement, which the app's baseUrl setting points at. */
@RunWith(RobolectricTestRunner.class)
public class ApiBackendTest {
    static BackendServer server;
    static int phones;
    Context ctx;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("quavovel.baseUrl", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("quavovel.baseUrl");
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        assertEquals(server.url(), ApiClient.baseUrl);
    }

    /** Collects one answer, as the app's JsonHttpResponseHandlers receive it. */
    static final class Reply extends JsonHttpResponseHandler {
        JSONObject obj, error;
        JSONArray arr;
        int status;
        boolean done;

        @Override
        public void onSuccess(int s, Header[] h, JSONObject r) {
            status = s;
            obj = r;
            done = true;
        }

        @Override
        public void onSuccess(int s, Header[] h, JSONArray r) {
            status = s;
            arr = r;
            done = true;
        }

        @Override
        public void onFailure(int s, Header[] h, Throwable t, JSONObject e) {
            status = s;
            error = e;
            done = true;
        }

        @Override
        public void onFailure(int s, Header[] h, String text, Throwable t) {
            status = s;
            done = true;
        }
    }

    /** Idles the main looper, where the answers arrive, until done or 10 s have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Reply await(Reply r) throws InterruptedException {
        idleUntil(() -> r.done);
        assertTrue("no answer", r.done);
        return r;
    }

    /** Registers a new phone user with the SMS code the server sent, and makes it the app's logged-in user. */
    JSONObject signUp(String nickname) throws Exception {
        String phone = "1390000" + String.format("%04d", ++phones);
        assertNotNull(await(call(h -> UserApi.requestRegisterCode(ctx, phone, h))).obj);
        String code = server.lastMessage(phone).replaceAll("\\D*(\\d{6}).*", "$1");
        Reply reg = await(call(h -> UserApi.registerWithVerifyCode(ctx, phone, "pw-" + nickname, code, null, "心血管内科",
                "协和医院", nickname, null, "", h)));
        useToken(reg.obj);
        return reg.obj.put("phone", phone);
    }

    static void useToken(JSONObject token) throws Exception {
        UserInfo.getInstance().userId = token.getString("userId");
        UserInfo.getInstance().tokenId = token.getString("id");
        UserInfo.save();
    }

    interface Call {
        void send(Reply h) throws Exception;
    }

    static Reply call(Call c) throws Exception {
        Reply r = new Reply();
        c.send(r);
        return r;
    }

    @Test
    public void registerThenLogIn() throws Exception {
        JSONObject reg = signUp("王医生");
        String uid = reg.getString("userId");
        assertEquals(uid, reg.getJSONObject("hx").getString("name"));
        assertTrue(BackendServer.checkChatAccount(uid, reg.getJSONObject("hx").getString("pass")));

        UserInfo.getInstance().tokenId = "";
        UserInfo.save();
        JSONObject login = await(call(h -> UserApi.login(ctx, reg.getString("phone"), "pw-王医生", h))).obj;
        assertEquals(uid, login.getString("userId"));
        assertEquals(reg.getJSONObject("hx").getString("pass"), login.getJSONObject("hx").getString("pass"));
        assertTrue(login.getInt("ttl") > 0);

        useToken(login);
        JSONObject user = await(call(h -> UserApi.getUser(ctx, uid, h))).obj;
        assertEquals("王医生", user.getString("nickname"));
        assertEquals("心血管内科", user.getString("room"));
        assertEquals(uid, user.getJSONObject("hx").getString("name"));
        assertFalse(user.has("password"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageOnTheLoginScreen() throws Exception {
        JSONObject reg = signUp("李医生");
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.findViewById(R.id.tv_login_entry).performClick();
        ((EditText) screen.findViewById(R.id.et_account)).setText(reg.getString("phone"));
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("not-the-password");
        screen.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailSignUpNeedsAKnownInvitationCodeAndTheMailedActivation() throws Exception {
        JSONObject inviter = signUp("冯医生");
        String code = await(call(h -> UserApi.getUser(ctx, inviter.getString("userId"), h))).obj.getString("invitation_code");
        String email = "chen@hospital.example";
        Reply unknown = await(call(h -> UserApi.register(ctx, email, "pw", null, "骨科", "", "陈医生", "陈", "NOCODE", h)));
        assertEquals("邀请码无效", unknown.error.getJSONObject("error").getString("message"));
        await(call(h -> UserApi.register(ctx, email, "pw", null, "骨科", "", "陈医生", "陈", code, h)));
        assertEquals(401, await(call(h -> UserApi.login(ctx, email, "pw", h))).status);

        String link = server.lastMessage(email).replaceAll(".*(http\\S+).*", "$1");
        new URL(link).openStream().close();
        assertEquals("陈医生", await(call(h -> UserApi.getUser(ctx,
                await(call(h2 -> UserApi.login(ctx, email, "pw", h2))).obj.getString("userId"), h))).obj.getString("nickname"));
    }

    @Test
    public void publishedPostLoadsBackWithItsParts() throws Exception {
        String uid = signUp("张医生").getString("userId");
        String id = await(call(h -> PostApi.createPost(ctx, "", "胸痛病例", 1, uid, true, Collections.singletonList("心血管内科"), h)))
                .obj.getString("id");
        JSONArray images = await(call(h -> PostApi.addImages(ctx, Arrays.asList("http://h/image/1.jpg", "http://h/image/2.jpg"), uid, id, h))).arr;
        await(call(h -> PostApi.addSticker(ctx, 1, "狭窄", 0.5, 0.25, 1, 2, uid, id, images.getJSONObject(0).getString("_id"), h)));
        await(call(h -> PostApi.addTag(ctx, "心电图", uid, id, h)));
        assertEquals(0, await(call(h -> PostApi.loadPostsFiltered(ctx, null, uid, null, 0, 10, h))).arr.length());

        await(call(h -> PostApi.updatePending(ctx, id, false, h)));
        JSONArray list = await(call(h -> PostApi.loadPostsFiltered(ctx, "心血管内科", null, null, 0, 10, h))).arr;
        assertEquals(1, list.length());
        JSONObject post = await(call(h -> PostApi.loadPost(ctx, id, h))).obj;
        assertEquals("胸痛病例", post.getString("content"));
        assertEquals(1, post.getInt("media"));
        JSONObject data = post.getJSONObject("_data");
        assertEquals("张医生", data.getJSONObject("user").getString("nickname"));
        assertEquals("http://h/image/2.jpg", data.getJSONArray("images").getJSONObject(1).getString("imglink"));
        JSONObject sticker = data.getJSONArray("images").getJSONObject(0).getJSONArray("stickers").getJSONObject(0);
        assertEquals(0.25, sticker.getJSONObject("geometry").getDouble("y"), 0);
        assertEquals("心电图", data.getJSONArray("tags").getJSONObject(0).getString("content"));
        assertEquals(0, await(call(h -> PostApi.loadPostsFiltered(ctx, "骨科", null, null, 0, 10, h))).arr.length());
    }

    @Test
    public void commentIsDeletedOnlyByItsAuthor() throws Exception {
        JSONObject author = signUp("赵医生");
        String uid = author.getString("userId");
        String id = await(call(h -> PostApi.createPost(ctx, "", "病例", 1, uid, false, Collections.emptyList(), h))).obj.getString("id");
        String cid = await(call(h -> PostApi.addComment(ctx, "同意", uid, id, h))).obj.getString("_id");
        assertEquals("同意", await(call(h -> PostApi.loadPost(ctx, id, h))).obj.getJSONObject("_data").getJSONArray("comments")
                .getJSONObject(0).getString("content"));

        signUp("钱医生");
        assertEquals(404, await(call(h -> PostApi.deleteComment(ctx, cid, h))).status);
        useToken(author);
        await(call(h -> PostApi.deleteComment(ctx, cid, h)));
        assertEquals(0, await(call(h -> PostApi.loadPost(ctx, id, h))).obj.getJSONObject("_data").getJSONArray("comments").length());
    }

    @Test
    public void followShowsInFansAndMutualFollowMakesFriends() throws Exception {
        JSONObject doctor = signUp("孙医生");
        String a = doctor.getString("userId");
        String b = signUp("周医生").getString("userId");
        await(call(h -> FriendApi.follow(ctx, a, b, h)));
        assertEquals("yes", await(call(h -> FriendApi.checkFollowed(ctx, a, b, h))).obj.getString("ret"));
        JSONArray fans = await(call(h -> FriendApi.loadFollowers(ctx, a, "", "", h))).arr;
        assertEquals(1, fans.length());
        assertEquals("周医生", fans.getJSONObject(0).getString("nickname"));
        assertEquals(0, fans.getJSONObject(0).getInt("isfriend"));
        assertEquals(b, await(call(h -> FriendApi.loadFans(ctx, a, h))).arr.getString(0));

        useToken(doctor);
        assertEquals(403, await(call(h -> FriendApi.follow(ctx, a, b, h))).status);
        await(call(h -> FriendApi.follow(ctx, b, a, h)));
        assertEquals(1, await(call(h -> FriendApi.loadFollowers(ctx, a, "", "", h))).arr.getJSONObject(0).getInt("isfriend"));
        await(call(h -> FriendApi.unfollow(ctx, b, a, h)));
        assertEquals("no", await(call(h -> FriendApi.checkFollowed(ctx, b, a, h))).obj.getString("ret"));
        assertEquals(0, await(call(h -> FriendApi.loadFollowers(ctx, a, "", "", h))).arr.getJSONObject(0).getInt("isfriend"));
    }

    @Test
    public void uploadedImageIsKeptUnderItsKeyAndServedBack() throws Exception {
        UploadHelper.tokenHost = server.url();
        UploadHelper.uploadHost = server.uploadHost();
        try {
            File image = File.createTempFile("upload", ".jpg");
            Files.write(image.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
            String ts = UploadHelper.currentTimestamp();
            JSONObject[] answer = new JSONObject[1];
            UploadHelper.uploadImage(image, ts, (key, info, response) -> answer[0] = info.isOK() ? response : new JSONObject());
            idleUntil(() -> answer[0] != null);
            assertEquals("image/" + ts + ".jpg", answer[0].getString("key"));
            // the app asks for pictures with a style suffix such as -P3
            try (InputStream in = new URL(server.url() + "/image/" + ts + ".jpg-P3").openStream()) {
                assertEquals("jpeg bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            UploadHelper.tokenHost = "http://www.appserver.example";
            UploadHelper.uploadHost = null;
        }
    }

    @Test
    public void liveStreamGoesFromPendingToLivingToPlayback() throws Exception {
        String uid = signUp("吴医生").getString("userId");
        JSONObject created = await(call(h -> StreamApi.createStreamByUser(ctx, true, null, h))).arr.getJSONObject(0);
        String id = created.getString("_id"), streamId = created.getString("streamid");
        assertEquals(streamId, created.getJSONObject("streamobj").getString("id"));
        assertEquals(uid, created.getJSONObject("Hxroom").getJSONArray("affiliations").getJSONObject(0).getString("owner"));

        await(call(h -> StreamApi.beginPush(ctx, "术后查房", "http://h/image/c.jpg", id, streamId, h)));
        JSONArray list = await(call(h -> StreamApi.listStreams(ctx, "doctor", "0", "10", h))).obj.getJSONArray("common_posts");
        JSONObject live = list.getJSONObject(0);
        assertEquals(id, live.getString("_id"));
        assertEquals("living", live.getString("status"));
        assertEquals("术后查房", live.getString("title"));
        assertEquals("吴医生", live.getString("nickname"));

        String likeId = await(call(h -> StreamApi.like(ctx, uid, id, h))).obj.getString("_id");
        await(call(h -> StreamApi.addComment(ctx, uid, id, "欢迎", h)));
        await(call(h -> StreamApi.endPush(ctx, id, streamId, h)));
        JSONObject ended = await(call(h -> StreamApi.queryStreamByPostId(ctx, id, h))).obj;
        assertEquals("playback", ended.getString("status"));
        assertEquals(likeId, ended.getJSONObject("like_comments").getJSONArray("likes").getJSONObject(0).getString("_id"));
        assertEquals("欢迎", ended.getJSONObject("like_comments").getJSONArray("comments").getJSONObject(0).getString("comment"));

        await(call(h -> StreamApi.deleteStream(ctx, id, h)));
        assertEquals(404, await(call(h -> StreamApi.queryStreamByPostId(ctx, id, h))).status);
    }

    @Test
    public void searchFindsPostsOfItsTypeAndFeedsTheHotKeys() throws Exception {
        String uid = signUp("郑医生").getString("userId");
        String id = await(call(h -> PostApi.createPost(ctx, "", "阵发性心房颤动一例", 1, uid, false, Collections.emptyList(), h)))
                .obj.getString("id");
        JSONArray images = await(call(h -> SearchApi.search(ctx, "0", "10", "房颤", "image", h))).arr;
        assertEquals(1, images.length());
        assertEquals(id, images.getJSONObject(0).getString("_id"));
        assertEquals(0, await(call(h -> SearchApi.search(ctx, "0", "10", "房颤", "video", h))).arr.length());
        assertEquals("郑医生", await(call(h -> SearchApi.search(ctx, "0", "10", "郑医", "", h))).arr.getJSONObject(0)
                .getJSONObject("_source").getString("nickname"));
        JSONObject hot = await(call(h -> SearchApi.loadHotKeys(ctx, h))).obj;
        assertEquals("房颤", hot.getJSONArray("img").getString(0));
        assertEquals("郑医", hot.getJSONArray("people").getString(0));
    }
}
