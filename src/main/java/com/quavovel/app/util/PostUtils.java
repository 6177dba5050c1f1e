/*
 * Converts locally stored posts and stream rows into the UI models Owner and PostSummary, and
 * starts the network requests that open a post's detail screen. Owner conversion reads the JSON
 * kept in a post's category column and drops a post whose user or media is missing or whose JSON
 * does not parse. addPost appends, loadPostAt replaces one list slot and queryPosts rebuilds a
 * whole list from a query. loadGroupedPosts queries one user's posts or stream rows and splits
 * them into runs with the same commentCount value, each filled by addSummary. The three request
 * methods hand the post id to a response handler that opens the matching detail screen.
 */
package com.quavovel.app.util;

import android.content.Context;

import com.quavovel.app.api.PostApi;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.data.user.PostsDao;
import com.quavovel.app.data.user.StreamDao;
import com.quavovel.app.data.user.UserDaoMaster;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.data.user.entity.PostEntity;
import com.quavovel.app.data.user.entity.StreamEntity;
import com.quavovel.app.model.ContactInfo;
import com.quavovel.app.model.GroupInfo;
import com.quavovel.app.model.LocationInfo;
import com.quavovel.app.model.NameInfo;
import com.quavovel.app.model.Owner;
import com.quavovel.app.model.PostSummary;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.quavovelApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every method is static and works only on the lists and queries passed in and on
 * the local database.
 */
public class PostUtils {

    /**
     * Fills a PostSummary and appends it to posts. Position 3 casts the object to StreamEntity and
     * any other position to PostEntity, so a mismatched object throws ClassCastException; the
     * outer catch prints it and no summary is added. In both branches time is formatted from
     * likeCount and groupTitle from commentCount, the same value loadGroupedPosts groups by.
     */
    public static void addSummary(int position, ArrayList<PostSummary> posts, Object post) {
        try {
            PostSummary summary = new PostSummary();
            if (position == 3) {
                StreamEntity streamEntity = (StreamEntity) post;
                summary.postId = streamEntity.getType();
                summary.title = streamEntity.getSubtitle();
                // Stream rows always get media type 6, and their fields come from differently
                // named columns: postId from type, title from subtitle, nickname from source,
                // avatar from sourceUrl and mediaUrl from summary.
                summary.mediaType = 6;
                summary.time = AppUtils.formatTimeAgo(streamEntity.getLikeCount());
                summary.groupTitle = AppUtils.formatYearMonth(streamEntity.getCommentCount());
                summary.tag = streamEntity.getFooter();
                String source = streamEntity.getSource();
                summary.nickname = source;
                String sourceUrl = streamEntity.getSourceUrl();
                summary.avatar = sourceUrl;
                summary.mediaUrl = streamEntity.getSummary();

                // The ORIGIN value comes from content when the url equals "roolback", otherwise
                // from title (the play-URL JSON). A null url, bad JSON or a missing ORIGIN key is caught by the
                // outer catch, and the summary is dropped.
                String key = "ORIGIN";
                if (streamEntity.getUrl().equals("roolback")) {
                    JSONObject imgObj = new JSONObject(streamEntity.getContent());
                    summary.extra = imgObj.getString(key);
                } else {
                    JSONObject imgObj = new JSONObject(streamEntity.getTitle());
                    summary.extra = imgObj.getString(key);
                }
            } else {
                PostEntity postEntity = (PostEntity) post;
                // Post rows map postId from title, title from author, mediaType from position and
                // tag from the tag column.
                summary.postId = postEntity.getTitle();
                summary.title = postEntity.getAuthor();
                summary.mediaType = postEntity.getPosition();
                summary.time = AppUtils.formatTimeAgo(postEntity.getLikeCount());
                summary.groupTitle = AppUtils.formatYearMonth(postEntity.getCommentCount());
                summary.tag = postEntity.getTag();
                try {
                    JSONObject obj = new JSONObject(postEntity.getCategory());
                    // A missing, empty or JSON-null user returns before the add at the end, so
                    // such a post gets no summary. getString renders JSON null as the text null,
                    // which the last test catches.
                    if (!obj.has("user") || obj.getString("user").isEmpty() || obj.getString(
                            "user").equals("null")) {
                        return;
                    }
                    JSONObject user = obj.getJSONObject("user");
                    // A missing or empty nickname falls back to the fixed anonymous-user label.
                    if (user.has("nickname") && user.getString("nickname") != null && !user.getString("nickname").isEmpty()) {
                        summary.nickname = user.getString("nickname");
                    } else {
                        summary.nickname = "匿名用户";
                    }
                    // From here on a JSONException, such as a user without an avatar array, is
                    // caught by the inner catch. The partly filled summary is still added below,
                    // unlike the missing-user case.
                    summary.avatar = user.getJSONArray("avatar").getString(0);

                    // Types 1 and 3 take the first image's imglink, and types 2 and 5 the first
                    // video's vlink. Any other type leaves mediaUrl unset, and an empty images or
                    // videos array throws and leaves it unset too.
                    if (summary.mediaType == 1 || summary.mediaType == 3) {
                        summary.mediaUrl = obj.getJSONArray("images").getJSONObject(0).getString(
                                "imglink");
                    } else if (summary.mediaType == 2 || summary.mediaType == 5) {
                        summary.mediaUrl = obj.getJSONArray("videos").getJSONObject(
                                0).getString("vlink");
                    }
                    // text holds the number of images as a string, so three images give "3". A
                    // post with no images key throws here and is added without text.
                    summary.text = "" + obj.getJSONArray("images").length();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // Reached when a branch finishes or when the inner catch swallowed a JSONException;
            // the missing-user return and any other exception skip it.
            posts.add(summary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds posts from every row of the query, in query order, through addPost with checkTop
     * set. Rows that fail conversion are skipped, so the list can be shorter than the row count,
     * and a top_post row lands at index 1 rather than in query order.
     */
    public static void queryPosts(QueryBuilder<PostEntity> query,
                                  ArrayList<Owner> posts) {
        // The list is cleared first, so an empty query leaves an empty list.
        posts.clear();
        List<PostEntity> list = query.list();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                PostEntity postEntity = list.get(i);
                Owner shareToContact = new Owner();
                shareToContact.title = postEntity.getTitle();
                addPost(posts, postEntity, true);
            }
        }
    }

    /**
     * Replaces the entry at index pos with the first row of the query. No rows, no "user", no
     * media groups or a post that doesn't parse leaves the list untouched, because those paths
     * return before the replacement.
     */
    public static void loadPostAt(QueryBuilder<PostEntity> query,
                                  ArrayList<Owner> posts, int pos) {
        try {
            List<PostEntity> list = query.list();
            if (list.size() != 0) {
                // Only the first row is read; any further rows are ignored.
                PostEntity postEntity = list.get(0);
                Owner post = new Owner();
                // Entity columns map across unlike names: id from title, postType from createTime,
                // viewCount from cover, title from author, mediaType from position and userId from
                // tag.
                post.id = postEntity.getTitle();
                post.postType = postEntity.getCreateTime();
                post.viewCount = postEntity.getCover();
                post.title = postEntity.getAuthor();
                post.content = postEntity.getContent();
                post.mediaType = postEntity.getPosition();
                // time is a time-ago text built from likeCount, and date is a year-month text
                // built from commentCount.
                post.time = AppUtils.formatTimeAgo(postEntity.getLikeCount());
                post.date = AppUtils.formatYearMonth(postEntity.getCommentCount());
                post.userId = postEntity.getTag();
                post.liked = postEntity.getLiked();

                try {
                    JSONObject obj = new JSONObject(postEntity.getCategory());
                    if (!obj.has("user")) {
                        return;
                    }
                    if (obj.getString("user").isEmpty()) {
                        return;
                    }
                    // getString renders a JSON-null user as the text null, so this check catches
                    // it.
                    if (obj.getString("user").equals("null")) return;
                    JSONObject user = obj.getJSONObject("user");
                    if (user.has("nickname") && user.getString("nickname") != null && !user.getString("nickname").isEmpty()) {
                        post.nickname = user.getString("nickname");
                    } else {
                        post.nickname = "匿名用户";
                    }

                    // office keeps the Owner default when the key is missing or empty.
                    if (user.has("office") && user.getString("office") != null && !user.getString("office").isEmpty()) {
                        post.office = user.getString("office");
                    }

                    // A user without an avatar array, or with an empty one, throws here, so such a
                    // post never replaces the slot.
                    post.avatar = user.getJSONArray("avatar").getString(0);
                    post.media = new ArrayList<>();
                    // Only media types 1, 2, 3 and 5 can fill media. Every other type reaches
                    // the size check below with no media and returns.
                    if (post.mediaType == 1 || post.mediaType == 3) {
                        // Each image becomes one group named by its imglink, with its stickers as
                        // members, so two images give two groups. An image without imglink throws
                        // and drops the post.
                        JSONArray imgs = obj.getJSONArray("images");
                        for (int j = 0; j < imgs.length(); j++) {
                            GroupInfo group = new GroupInfo(new Owner());
                            group.members = new ArrayList<LocationInfo>();
                            JSONObject img = imgs.getJSONObject(j);
                            // Stickers are optional per image. When present, each one needs text,
                            // direction, geometry x/y and category, or the post is not used.
                            if (img.has("stickers")) {
                                JSONArray stickers = img.getJSONArray("stickers");
                                for (int k = 0; k < stickers.length(); k++) {
                                    JSONObject stick = stickers.getJSONObject(k);
                                    LocationInfo location = new LocationInfo(new Owner());
                                    location.text = stick.getString("text");
                                    location.direction = stick.getInt("direction");
                                    JSONObject image = stick
                                            .getJSONObject("geometry");
                                    location.x = image.getDouble("x");
                                    location.y = image.getDouble("y");
                                    location.category = stick.getInt("category");
                                    group.members.add(location);
                                }
                            }
                            group.name = img.getString("imglink");
                            post.media.add(group);
                        }
                    } else if (post.mediaType == 2 || post.mediaType == 5) {
                        GroupInfo group = new GroupInfo(new Owner());
                        JSONArray videos = obj.getJSONArray("videos");
                        // Only the first video is used, so a videos array of three entries still
                        // yields one group. An empty array adds none.
                        if (videos.length() != 0) {
                            group.name = obj.getJSONArray("videos").getJSONObject(0).getString(
                                    "vlink");
                            post.media.add(group);
                        }

                    }
                    if (post.media.size() == 0) return;

                    post.tags = new ArrayList<String>();
                    // A post without "tags" keeps empty tags and is still placed at pos.
                    if (obj.optJSONArray("tags") != null) {
                        // Every tag entry must be an object with content; one that isn't throws,
                        // and the post is not placed.
                        JSONArray tags = obj.getJSONArray("tags");
                        if (tags.length() > 0) {
                            for (int j = 0; j < tags.length(); j++) {
                                post.tags.add(tags.getJSONObject(j).getString("content"));
                            }
                        }
                    }

                    //comments
                    post.contacts = new ArrayList<ContactInfo>();
                    // Comments are read only when the key holds an array.
                    if (obj.optJSONArray("comments") != null && !obj.getString("comments").equals("null")) {
                        JSONArray comments = obj.getJSONArray("comments");
                        if (comments.length() > 0) {
                            for (int j = 0; j < comments.length(); j++) {
                                ContactInfo comment = new ContactInfo(new Owner());
                                JSONObject c = comments.getJSONObject(j);
                                // Each comment starts with a fixed default avatar, replaced by its
                                // user's first avatar when the user has one.
                                comment.avatar = "http://avatars.example/facebook-a20.jpg";
                                // A comment whose user is JSON null is skipped. A comment with no
                                // user key throws, which drops the whole post, not just that
                                // comment.
                                if (c.getString("user") != null && !c.getString("user").equals("null")) {
                                    if (c.getJSONObject("user").has("avatar")) {
                                        comment.avatar = c.getJSONObject("user").getJSONArray("avatar").getString(0);
                                    }
                                    comment.nickname = "匿名用户";
                                    if (c.getJSONObject("user").has("nickname")) {
                                        comment.nickname = c.getJSONObject("user").getString("nickname");
                                    }

                                    // content is required: a comment without it throws and the
                                    // post is not placed. userid, _id and lastUpdated are
                                    // optional.
                                    comment.content = c.getString("content");
                                    if (c.has("userid")) {
                                        comment.userId = c.getString("userid");
                                    }
                                    if (c.has("_id")) {
                                        comment.id = c.getString("_id");
                                    }
                                    if (c.has("lastUpdated")) {
                                        comment.time = AppUtils.formatTimeAgoFromIso(c.getString(
                                                "lastUpdated"));
                                    }
                                    post.contacts.add(comment);
                                }

                            }
                        }
                    }

                    //likes
                    if (obj.has("ilike") && obj.getString("ilike") != null && !obj.getString("ilike").equals("null")) {
                        // likeCount is the array length: three entries in ilike give likeCount 3.
                        JSONArray likers = obj.getJSONArray("ilike");
                        post.likeCount = likers.length();
                        post.likers = new ArrayList<>();
                        if (likers.length() > 0) {
                            for (int k = 0; k < likers.length(); k++) {
                                NameInfo onePeron = new NameInfo(new Owner());
                                // likedByMe turns true when any liker's _id equals the current
                                // user's id, and otherwise keeps its default.
                                if (likers.getJSONObject(k).getString("_id").equals(
                                        UserInfo.getInstance().userId)) {
                                    post.likedByMe = true;
                                }
                                // Every liker needs an _id and a non-empty avatar array. An empty
                                // avatar string only leaves that liker's avatar unset.
                                if (!likers.getJSONObject(k).getJSONArray("avatar").getString(
                                        0).isEmpty()) {
                                    onePeron.avatar = likers.getJSONObject(k).getJSONArray("avatar").getString(
                                            0);
                                }
                                onePeron.id = likers.getJSONObject(k).getString("_id");
                                post.likers.add(onePeron);
                            }
                        }
                    }

                } catch (JSONException e1) {
                    // A post that doesn't parse whole leaves the entry at pos as it was.
                    e1.printStackTrace();
                    return;
                }

                // Removing and then adding keeps the list size: with three entries and pos 1, the
                // new post takes index 1 and the others keep theirs. A pos outside the list makes
                // remove throw before anything changes, and the outer catch prints it.
                posts.remove(pos);
                posts.add(pos, post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts one PostEntity into an Owner and appends it. The same early returns as loadPostAt
     * apply: no "user", no media groups or a post that doesn't parse means the post is never added.
     */
    public static void addPost(ArrayList<Owner> posts, PostEntity postEntity, boolean checkTop) {
        try {
            Owner post = new Owner();
            // Same column mapping as loadPostAt. The Owner is built fully before the list is
            // touched, so a post that returns early leaves posts unchanged.
            post.id = postEntity.getTitle();
            post.postType = postEntity.getCreateTime();
            post.title = postEntity.getAuthor();
            post.viewCount = postEntity.getCover();
            post.content = postEntity.getContent();
            post.mediaType = postEntity.getPosition();
            post.time = AppUtils.formatTimeAgo(postEntity.getLikeCount());
            post.date = AppUtils.formatYearMonth(postEntity.getCommentCount());
            post.userId = postEntity.getTag();
            post.liked = postEntity.getLiked();

            try {
                JSONObject obj = new JSONObject(postEntity.getCategory());
                if (!obj.has("user")) {
                    return;
                }
                if (obj.getString("user").isEmpty()) {
                    return;
                }
                if (obj.getString("user").equals("null")) return;
                JSONObject user = obj.getJSONObject("user");
                if (user.has("nickname") && user.getString("nickname") != null && !user.getString("nickname").isEmpty()) {
                    post.nickname = user.getString("nickname");
                } else {
                    post.nickname = "匿名用户";
                }

                if (user.has("office") && user.getString("office") != null && !user.getString("office").isEmpty()) {
                    post.office = user.getString("office");
                }

                // A user without an avatar array, or with an empty one, throws here, and the post
                // is not added.
                post.avatar = user.getJSONArray("avatar").getString(0);
                post.media = new ArrayList<>();
                if (post.mediaType == 1 || post.mediaType == 3) {
                    JSONArray imgs = obj.getJSONArray("images");
                    for (int j = 0; j < imgs.length(); j++) {
                        GroupInfo group = new GroupInfo(new Owner());
                        group.members = new ArrayList<LocationInfo>();
                        JSONObject img = imgs.getJSONObject(j);
                        if (img.has("stickers")) {
                            JSONArray stickers = img.getJSONArray("stickers");
                            for (int k = 0; k < stickers.length(); k++) {
                                JSONObject stick = stickers.getJSONObject(k);
                                LocationInfo location = new LocationInfo(new Owner());
                                location.text = stick.getString("text");
                                location.direction = stick.getInt("direction");
                                JSONObject image = stick
                                        .getJSONObject("geometry");
                                location.x = image.getDouble("x");
                                location.y = image.getDouble("y");
                                location.category = stick.getInt("category");
                                group.members.add(location);
                            }
                        }
                        group.name = img.getString("imglink");
                        post.media.add(group);
                    }
                } else if (post.mediaType == 2 || post.mediaType == 5) {
                    GroupInfo group = new GroupInfo(new Owner());
                    JSONArray videos = obj.getJSONArray("videos");
                    if (videos.length() != 0) {
                        group.name = obj.getJSONArray("videos").getJSONObject(0).getString(
                                "vlink");
                        post.media.add(group);
                    }

                }
                // A post with no media, such as type 4 or a type 1 post with an empty images
                // array, returns here without being added.
                if (post.media.size() == 0) return;

                post.tags = new ArrayList<String>();
                // A missing "tags" key leaves tags empty. The post is
                // still added below.
                if (obj.optJSONArray("tags") != null) {
                    JSONArray tags = obj.getJSONArray("tags");
                    if (tags.length() > 0) {
                        for (int j = 0; j < tags.length(); j++) {
                            post.tags.add(tags.getJSONObject(j).getString("content"));
                        }
                    }
                }

                //comments
                post.contacts = new ArrayList<ContactInfo>();
                if (obj.optJSONArray("comments") != null && !obj.getString("comments").equals("null")) {
                    JSONArray comments = obj.getJSONArray("comments");
                    if (comments.length() > 0) {
                        for (int j = 0; j < comments.length(); j++) {
                            ContactInfo comment = new ContactInfo(new Owner());
                            JSONObject c = comments.getJSONObject(j);
                            comment.avatar = "http://avatars.example/facebook-a20.jpg";
                            // A JSON-null user drops only that comment. A missing user key throws
                            // and drops the whole post.
                            if (c.getString("user") != null && !c.getString("user").equals("null")) {
                                if (c.getJSONObject("user").has("avatar")) {
                                    comment.avatar = c.getJSONObject("user").getJSONArray("avatar").getString(0);
                                }
                                comment.nickname = "匿名用户";
                                if (c.getJSONObject("user").has("nickname")) {
                                    comment.nickname = c.getJSONObject("user").getString("nickname");
                                }

                                comment.content = c.getString("content");
                                if (c.has("userid")) {
                                    comment.userId = c.getString("userid");
                                }
                                if (c.has("_id")) {
                                    comment.id = c.getString("_id");
                                }
                                if (c.has("lastUpdated")) {
                                    comment.time = AppUtils.formatTimeAgoFromIso(c.getString(
                                            "lastUpdated"));
                                }
                                post.contacts.add(comment);
                            }

                        }
                    }
                }

                //likes
                if (obj.has("ilike") && obj.getString("ilike") != null && !obj.getString("ilike").equals("null")) {
                    JSONArray likers = obj.getJSONArray("ilike");
                    // likeCount and likers are set only when ilike is present and not JSON null;
                    // otherwise they keep the Owner defaults.
                    post.likeCount = likers.length();
                    post.likers = new ArrayList<>();
                    if (likers.length() > 0) {
                        for (int k = 0; k < likers.length(); k++) {
                            NameInfo onePeron = new NameInfo(new Owner());
                            if (likers.getJSONObject(k).getString("_id").equals(
                                    UserInfo.getInstance().userId)) {
                                post.likedByMe = true;
                            }
                            if (!likers.getJSONObject(k).getJSONArray("avatar").getString(
                                    0).isEmpty()) {
                                onePeron.avatar = likers.getJSONObject(k).getJSONArray("avatar").getString(
                                        0);
                            }
                            onePeron.id = likers.getJSONObject(k).getString("_id");
                            post.likers.add(onePeron);
                        }
                    }
                }

            } catch (JSONException e) {
                // A post that doesn't parse whole is not added.
                e.printStackTrace();
                return;
            }

            // pinned posts are inserted at index 1, or first in an empty list
            if (checkTop && post.postType.equals("top_post")) {
                // Math.min picks the index: with [A, B] a pinned P gives [A, P, B], and with [] it
                // gives [P]. A null postType throws only when checkTop is set, and the outer catch
                // then drops the post.
                posts.add(Math.min(1, posts.size()), post);
            } else {
                posts.add(post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds posts as groups of summaries for one user. pos 0 takes all their posts, 1 posts of
     * media type 1, 2 media types 2 or 5, and 3 their stream rows, each ordered newest post date
     * first. Any other pos runs the post query with no filter or order, so it covers every user's
     * posts.
     */
    public static void loadGroupedPosts(List<ArrayList<PostSummary>> posts, String userid, int pos) {
        posts.clear();
        List<StreamEntity> streamPosts = null;
        List<PostEntity> postsPosts = null;
        QueryBuilder<StreamEntity> streamsBuilder = null;
        QueryBuilder<PostEntity> postsBuilder = null;
        // Only the builder for the chosen table is created and the other stays null, so the switch
        // and the list call below must branch on pos the same way.
        if (pos == 3) {
            streamsBuilder = UserDaoMaster.getDaoSession(quavovelApplication.instance).getStreamDao().queryBuilder();
        } else {
            postsBuilder = UserDaoMaster.getDaoSession(quavovelApplication.instance).getPostsDao().queryBuilder();
        }
        switch (pos) {
            case 0:
                postsBuilder.where(PostsDao.Properties.PostsUserId.eq(userid))
                        .orderDesc(PostsDao.Properties.PostsPostDate);
                break;
            case 1:
                //图片
                postsBuilder.where(PostsDao.Properties.PostsUserId.eq(userid),
                        PostsDao.Properties.PostsMedia.eq(1)).orderDesc(
                        PostsDao.Properties.PostsPostDate);
                break;
            case 2:
                //视频
                postsBuilder.where(PostsDao.Properties.PostsUserId.eq(userid),
                        postsBuilder.or(PostsDao.Properties.PostsMedia.eq(2), PostsDao.Properties.PostsMedia.eq(5))).orderDesc(PostsDao.Properties.PostsPostDate);
                break;
            case 3:
                streamsBuilder.where(StreamDao.Properties.UserId.eq(userid))
                        .orderDesc(StreamDao.Properties.PostDate);
                break;
            default:
                break;
        }
        // The first group is opened before the loop and currentdate is taken from row 0, so row 0
        // always joins this first group.
        List<PostSummary> postsubList = new ArrayList<PostSummary>();
        if (pos == 3) {
            streamPosts = streamsBuilder.list();
        } else {
            postsPosts = postsBuilder.list();
        }
        // consecutive entries with the same date share one group
        if (pos == 3) {
            if (streamPosts.size() != 0) {
                StreamEntity streamEntity = streamPosts.get(0);
                // commentCount is the group key here, the value addSummary formats as groupTitle.
                // Keys A, A, B, A give three groups of sizes 2, 1 and 1, since a key that comes
                // back after another starts a new group.
                long currentdate = streamEntity.getCommentCount();
                for (int i = 0; i < streamPosts.size(); i++) {
                    StreamEntity streamPost = streamPosts.get(i);
                    long nextdate = streamPost.getCommentCount();
                    if (nextdate == (currentdate)) {
                        addSummary(pos, (ArrayList<PostSummary>) postsubList, streamPost);
                    } else {
                        // The finished group is stored even when addSummary dropped all its rows,
                        // so a group can be empty.
                        posts.add((ArrayList<PostSummary>) postsubList);
                        currentdate = nextdate;
                        postsubList = new ArrayList<PostSummary>();
                        addSummary(pos, (ArrayList<PostSummary>) postsubList, streamPost);
                    }

                }
                // The last group has no following key to close it, so it is added after the loop.
                // An empty query adds no group at all.
                posts.add((ArrayList<PostSummary>) postsubList);
            }
        } else {
            if (postsPosts.size() != 0) {
                PostEntity postEntity = postsPosts.get(0);
                // Same grouping as the stream branch, keyed on each post's commentCount.
                long currentdate = postEntity.getCommentCount();
                for (int i = 0; i < postsPosts.size(); i++) {
                    PostEntity postPost = postsPosts.get(i);
                    long nextdate = postPost.getCommentCount();
                    if (nextdate == (currentdate)) {
                        addSummary(pos, (ArrayList<PostSummary>) postsubList, postPost);
                    } else {
                        posts.add((ArrayList<PostSummary>) postsubList);
                        currentdate = (nextdate);
                        postsubList = new ArrayList<PostSummary>();
                        addSummary(pos, (ArrayList<PostSummary>) postsubList, postPost);
                    }

                }
                // Adds the final open group, as in the stream branch.
                posts.add((ArrayList<PostSummary>) postsubList);
            }
        }

    }

    /**
     * Requests the post by id. PostDetailLoader opens the detail screen after the response even
     * when the post is not found locally, and then the intent carries no data extra.
     */
    public static void loadPost(Context context, String postId) {
        PostApi.loadPost(context, postId,
                new PostDetailLoader(UserDataManager.getInstance(context), context, postId));
    }

    /**
     * Same request, but PostDetailIfPresent opens the screen only when the post exists locally
     * after the response.
     */
    public static void checkPostDetailLive(Context context, String postId) {
        PostApi.loadPost(context, postId, new PostDetailIfPresent(
                UserDataManager.getInstance(context), context, postId));
    }

    /**
     * Looks the post up through the stream API instead. LivePostDetailHandler builds the live
     * detail screen from the response JSON itself, without reading the local database.
     */
    public static void livePostDetail(Context context, String postId) {
        StreamApi.queryStreamByPostId(context, postId, new LivePostDetailHandler(context));
    }

}
