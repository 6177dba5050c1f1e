/*
 * Keeps one process-wide manager that starts network requests for posts, profile, counts and
 * messages, and saves the JSON results into the local database through UserDaoSession. refreshAll
 * fires all four requests, and the response handlers receive this manager. savePost and
 * saveMessage each turn one JSON object into a PostEntity or MessageEntity, and reuse a matching
 * stored entity so that repeated loads overwrite rather than add. Both stop at the first
 * JSONException, log it and write nothing.
 */
package com.quavovel.app.data.user;

import android.content.Context;

import com.quavovel.app.api.PostApi;
import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.data.user.entity.MessageEntity;
import com.quavovel.app.data.user.entity.PostEntity;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.AppUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataManager {
    private Context context = null;

    private static UserDataManager instance = null;

    private UserDaoSession daoSession  = null;

    public static UserDataManager getInstance(Context context) {
        // The first call fixes both the context and the session; later calls ignore their context
        // argument.
        if(instance == null) {
            instance = new UserDataManager();

            instance.context = context;

            instance.daoSession = UserDaoMaster.getDaoSession(context);
        }
        return instance;
    }


    // type 2: reply to one of the user's posts, type 1: like of one of the user's posts
    final void saveMessage(JSONObject data, int type) {
        // Set per type below: for type 2 from the top-level "userid", for type 1 from the liker's
        // "_id". For any other type both variables stay null and no type-specific fields are
        // filled.
        String tempUserid = null;
        JSONObject liker = null;

        MessageDao dao = daoSession.getMessageDao();

        try {
            if(type == 2) {
                tempUserid = data.getString("userid");
            } else if(type == 1) {
                // org.json returns the text "null" for a JSON null. This check therefore treats a
                // missing, null or "null" liker as no liker and returns without saving.
                if(data.getJSONObject("_data").has("liker")
                        && data.getJSONObject("_data").getString("liker") != null
                        && !data.getJSONObject("_data").getString("liker").equals("null")) {
                    liker = data.getJSONObject("_data").getJSONObject("liker");
                } else {
                    return;
                }

                tempUserid = liker.getString("_id");
            }

            // A message matches a stored one when type, user id and parsed lastUpdated time all
            // agree. A missing lastUpdated throws JSONException here, and the catch ends the
            // method.
            QueryBuilder builder = dao.queryBuilder();
            builder.where(
                    builder.and(
                            MessageDao.Properties.messageType.eq(type),
                            MessageDao.Properties.messageUserId.eq(tempUserid),
                            MessageDao.Properties.messageTime.eq(AppUtils.parseIsoDate(data.getString("lastUpdated"))))
            );

            List<MessageEntity> list = builder.list();

            MessageEntity e = null;

            // A found entity keeps its id, so insertOrReplace overwrites that row. A new entity
            // starts with read set to true.
            if(list.size() > 0) {
                e = list.get(0);
            } else {
                e = new MessageEntity();

                e.setRead(true);


            }


            if(data.has("lastUpdated") && data.getString("lastUpdated") != null && !data.getString("lastUpdated").isEmpty()) {
                e.setFromId(AppUtils.parseIsoDate(data.getString("lastUpdated")));
            }


            e.setType(type);

            if(type == 2) {
                e.setSource(data.getString("_id"));

                if(data.has("postid") && data.getString("postid") != null && !data.getString("postid").isEmpty()) {
                    e.setTag(data.getString("postid"));
                }


                e.setLink(data.getString("userid"));

                if(data.has("post")) {
                    JSONObject post = data.getJSONObject("post");

                    // Media 1 takes the first image URL as the title, and media 2 takes the first
                    // video URL with a fixed suffix appended. Any other value leaves the title
                    // unchanged. A missing or empty array throws.
                    if(post.getInt("media") == 1) {
                        e.setTitle(post.getJSONArray("_so_images").getString(0));
                    } else if(post.getInt("media") == 2) {
                        e.setTitle(post.getJSONArray("_so_videos").getString(0)+"?vframe/png/offset/4");
                    }

                    if(post.has("title")) {
                        // With a post title, the summary is a fixed prefix, the title, a colon and
                        // the reply content. Without one, the summary is the content alone.
                        e.setSummary("评论了你的帖子"+post.getString("title")+":"+data.getString("content"));
                    } else {
                        e.setSummary(data.getString("content"));
                    }

                } else if(data.has("content") && data.getString("content")!= null && !data.getString("content").isEmpty()) {
                    e.setSummary(data.getString("content"));
                }

                if(data.getJSONObject("user").has("avatar") && data.getJSONObject("user").getJSONArray("avatar").length() > 0) {
                    e.setContent(data.getJSONObject("user").getJSONArray("avatar").getString(0));
                }

                // cover holds the commenter's nickname, or a fixed placeholder when the nickname
                // is empty or absent.
                if(data.getJSONObject("user").has("nickname") && !data.getJSONObject("user").getString("nickname").isEmpty()) {
                    e.setCover(data.getJSONObject("user").getString("nickname"));
                } else {
                    e.setCover("匿名用户");
                }

            } else if(type == 1) {

                // For likes, tag holds the liked post's "_id" and link holds the liker's id. Type
                // 2 instead stores the reply's "_id" in source and the post id in tag.
                e.setTag(data.getString("_id"));
                if(data.has("title") && !data.getString("title").isEmpty()) {
                    e.setSummary("赞了你的帖子"+data.getString("title"));
                } else {
                    e.setSummary("赞了你的帖子");
                }


                if(data.getInt("media") == 1) {
                    e.setTitle(data.getJSONArray("_so_images").getString(0));
                } else if(data.getInt("media") == 2) {
                    e.setTitle(data.getJSONArray("_so_videos").getString(0)+"?vframe/png/offset/4");
                }

                if(liker.has("avatar")) {
                    if(liker.getJSONArray("avatar").length() > 0) {
                        e.setContent(liker.getJSONArray("avatar").getString(0));
                    }

                }

                if(liker.has("nickname") && !liker.getString("nickname").isEmpty()) {
                    e.setCover(liker.getString("nickname"));
                } else {
                    e.setCover("匿名用户");
                }

                e.setLink(liker.getString("_id"));


            }

            // insertOrReplace is the only write, so an exception anywhere above leaves the
            // database unchanged.
            dao.insertOrReplace(e);
        } catch (JSONException ej) {
            ej.printStackTrace();
        }

    }

    public void refreshAll() {
        // Each call only starts a request. The handlers run later, so the four responses can
        // arrive in any order.
        loadPosts(0);
        loadStreams();
        loadAttentions();
        loadMessages();
    }

    public void loadPosts(int category) {
       // The category is sent as its decimal string, and the handler gets this manager so it can
       // save the response.
       PostApi.loadPosts(context, String.valueOf(category), "10", new UserResponseHandler(this));
    }

    public void savePost(JSONObject data, boolean top, String tag, boolean isCategory) {
        PostsDao dao = daoSession.getPostsDao();

        try {

            // Posts are matched by their JSON "_id". The first match is updated in place;
            // otherwise a new entity is created.
            QueryBuilder builder = dao.queryBuilder();
            builder.where(PostsDao.Properties.PostsPostsId.eq(data.getString("_id")));

            List<PostEntity> list = builder.list();

            PostEntity e = null;

            if(list.size() > 0) {
                e = list.get(0);
            } else {
                e = new PostEntity();
            }


            // location changes only for a nonempty tag, so an existing row keeps its old location
            // when tag is null or empty.
            if(tag != null && !tag.isEmpty()) {
                e.setLocation(tag);

            }

            //save id
            e.setTitle(data.getString("_id"));




            // cover holds the viewer count as text, or "0" when the field is absent.
            if(data.has("viewersnum")) {
                e.setCover(data.getString("viewersnum"));
            } else {
                e.setCover("0");
            }


            if(data.has("title") && !data.getString("title").isEmpty()) {
                e.setAuthor(data.getString("title"));
            }

            if(data.has("content") && data.getString("content") != null && !data.getString("content").isEmpty()) {
                e.setContent(data.getString("content"));
            }


            if(data.has("lastUpdated") && !data.getString("lastUpdated").isEmpty()) {

                // likeCount gets the parsed lastUpdated time, and commentCount gets that same time
                // passed through formatYearMonth and back through parseYearMonth.
                long ml = AppUtils.parseIsoDate(data.getString("lastUpdated"));


                e.setLikeCount(AppUtils.parseIsoDate(data.getString("lastUpdated")));
                e.setCommentCount(AppUtils.parseYearMonth(AppUtils.formatYearMonth(ml)));
            }

            // createTime holds the post type only for category loads. Otherwise it is set to the
            // empty string, which overwrites any earlier value.
            if(isCategory && data.has("type")) {
                e.setCreateTime(data.getString("type"));
            } else {
                e.setCreateTime("");
            }

            if(data.has("media") && !data.getString("media").isEmpty()) {
                e.setPosition(data.getInt("media"));
            }


            if(data.has("userid") && !data.getString("userid").isEmpty()) {
                e.setTag(data.getString("userid"));
            }

            // The entity is saved only inside this branch, so a post without "_data" is never
            // written. category stores the raw "_data" text.
            if(data.has("_data") && data.getString("_data") != null) {
                e.setCategory(data.getString("_data"));

                JSONObject statJson = data.getJSONObject("_data");

                // visible is set to true only when the current user's id appears in "ilike".
                // Otherwise it is set to false.
                e.setVisible(false);
                if(statJson.has("ilike") && statJson.getString("ilike") != null && !statJson.getString("ilike").equals("null")) {

                    // Each "ilike" entry is compared with the current user's id through its "_id";
                    // an entry without "_id" throws.
                    JSONArray likes = statJson.getJSONArray("ilike");

                    if(likes.length() > 0) {
                        for(int i = 0; i < likes.length(); i++) {
                            if(likes.getJSONObject(i).getString("_id").equals(UserInfo.getInstance().userId)) {
                                e.setVisible(true);
                            }
                        }
                    }


                }

                // pinned follows the caller's flag, and liked is reset to false on every save.
                e.setPinned(top);

                e.setLiked(false);

                dao.insertOrReplace(e);
            }


        } catch (JSONException ej) {
            ej.printStackTrace();
        }

    }

    public void loadMessages() {
        // The types 2 and 1 given to the handlers are the same codes that saveMessage branches on.
        ToolsApi.listBeCommented(context, UserInfo.getInstance().userId, "0", "100", new ListResponseHandler(this, 2));
        ToolsApi.listBeLiked(context, UserInfo.getInstance().userId, "0", "100", new ListResponseHandler(this, 1));
    }

    public void loadAttentions() {
        // Sends UserInfo's current userId, as loadMessages and loadStreams also do.
        ToolsApi.getUserMetadata(context, UserInfo.getInstance().userId, new UserCountsHandler(this));
    }

    public void loadStreams() {
        UserApi.getUser(context, UserInfo.getInstance().userId, new UserProfileHandler(this));
    }

}
