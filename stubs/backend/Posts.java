/*
 * Stands in for the post part of the app's own backend: /api/oposts (create, publish, lists, detail, views,
 * likes, delete, content page), the post parts /api/oimages, /api/ostickers, /api/otags, /api/ovideos, comments
 * (/api/ocomments), bookmarks and live bookmarks (/api/obookmarks), reports (/api/oissues) and shared links.
 */
package backend;

import static backend.BackendServer.a;
import static backend.BackendServer.newestFirst;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.set;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Posts {
    private Posts() {
    }

    static void register(BackendServer s) {
        s.route("POST", "/api/oposts", r -> {
            JSONObject me = r.actor("userid");
            int media = BackendServer.parseInt(r.need("media"), -1);
            if (media < 0) throw new ApiError(422, "media 须为数字");
            String now = Store.now();
            JSONObject p = s.store.insert("posts", o("userid", me.optString("_id"), "title", r.s("title", ""),
                    "content", r.s("content", ""), "media", media, "pending", "true".equals(r.s("pending")),
                    "room", a(r.list("room")), "type", "", "viewersnum", 0, "lastUpdated", now));
            return withId(postOut(s, p, me));
        });
        s.route("PUT", "/api/oposts", r -> {
            JSONObject me = r.me();
            JSONObject p = own(s, me, post(s, r.need("id"), me));
            if (r.s("pending") != null) set(p, "pending", "true".equals(r.s("pending")));
            for (String f : new String[] {"title", "content"})
                if (r.s(f) != null) set(p, f, r.s(f));
            set(p, "lastUpdated", Store.now());
            return withId(postOut(s, p, me));
        });
        s.route("POST", "/api/oposts/loadposts", r -> {
            JSONObject me = r.me();
            String author = r.s("userid", ""), room = r.s("room", ""), type = r.s("type", "");
            List<JSONObject> found = s.store.find("posts", p -> listed(p)
                    && (author.isEmpty() || author.equals(p.optString("userid")))
                    && (room.isEmpty() || BackendServer.strings(p.optJSONArray("room")).contains(room))
                    && (type.isEmpty() || type.equals(p.optString("type")) || hasTag(s, p, type)));
            return posts(s, page(newestFirst(found, "lastUpdated"), r), me);
        });
        s.route("POST", "/api/oposts/loadpost", r -> {
            JSONObject me = r.me();
            return postOut(s, post(s, r.need("postid"), me), me);
        });
        s.route("POST", "/api/oposts/viewonce", r -> {
            JSONObject p = post(s, r.need("postid"), r.me());
            set(p, "viewersnum", p.optInt("viewersnum") + 1);
            return o("_id", p.optString("_id"), "viewersnum", p.optInt("viewersnum"));
        });
        s.route("POST", "/api/oposts/ilike", r -> {
            JSONObject me = r.actor("userid");
            JSONObject p = post(s, r.need("postid"), me);
            JSONObject like = like(s, p, me);
            return like != null ? like : s.store.insert("likes", o("postid", p.optString("_id"), "userid", me.optString("_id"),
                    "owner", p.optString("userid"), "lastUpdated", Store.now()));
        });
        s.route("POST", "/api/oposts/dislike", r -> {
            JSONObject me = r.actor("userid");
            JSONObject like = like(s, post(s, r.need("postid"), me), me);
            if (like != null) s.store.remove("likes", like.optString("_id"));
            return o("count", like == null ? 0 : 1);
        });
        s.route("DELETE", "/api/oposts/{id}", r -> {
            JSONObject me = r.me();
            JSONObject p = own(s, me, post(s, r.var("id"), me));
            set(p, "deleted", true);
            return o("count", 1);
        });
        s.route("GET", "/api/oposts/showlcontent", r -> {
            JSONObject viewer = s.userOfToken(r.s("token"));
            if (viewer == null) throw new ApiError(401, "请先登录");
            return Users.page(postHtml(s, post(s, r.need("postid"), viewer)));
        });

        s.route("POST", "/api/oimages/add_imgArray", r -> {
            JSONObject me = r.actor("userid");
            JSONObject p = own(s, me, post(s, r.need("postid"), me));
            List<String> links = r.list("images");
            if (links.isEmpty()) throw new ApiError(422, "缺少参数 images");
            int base = s.store.count("images", i -> i.optString("postid").equals(p.optString("_id")));
            JSONArray out = new JSONArray();
            for (int i = 0; i < links.size(); i++)
                out.put(s.store.insert("images", o("postid", p.optString("_id"), "userid", me.optString("_id"),
                        "imglink", links.get(i), "idx", base + i)));
            return out;
        });
        s.route("POST", "/api/ostickers", r -> {
            JSONObject me = r.actor("userid");
            JSONObject p = own(s, me, post(s, r.need("postid"), me));
            JSONObject img = s.store.get("images", r.need("imageid"));
            if (img == null || !img.optString("postid").equals(p.optString("_id"))) throw new ApiError(404, "图片不存在");
            JSONObject geo = r.p.optJSONObject("geometry");
            if (geo == null) throw new ApiError(422, "缺少参数 geometry");
            return s.store.insert("stickers", o("postid", p.optString("_id"), "imageid", img.optString("_id"),
                    "userid", me.optString("_id"), "type", r.s("type", "point"), "media", BackendServer.parseInt(r.s("media", "1"), 1),
                    "text", r.s("text", ""), "direction", BackendServer.parseInt(r.s("direction", "0"), 0),
                    "category", BackendServer.parseInt(r.s("category", "0"), 0),
                    "geometry", o("x", geo.optDouble("x", 0), "y", geo.optDouble("y", 0))));
        });
        s.route("POST", "/api/otags", r -> {
            JSONObject me = r.actor("userid");
            JSONObject p = own(s, me, post(s, r.need("postid"), me));
            return s.store.insert("tags", o("postid", p.optString("_id"), "userid", me.optString("_id"), "content", r.need("content")));
        });
        s.route("POST", "/api/ovideos", r -> {
            JSONObject me = r.actor("userid");
            JSONObject p = own(s, me, post(s, r.need("postid"), me));
            JSONObject profile = r.p.optJSONObject("userprofile");
            return s.store.insert("videos", o("postid", p.optString("_id"), "userid", me.optString("_id"), "vlink", r.need("vlink"),
                    "userprofile", profile == null ? new JSONObject() : profile));
        });

        s.route("POST", "/api/ocomments", r -> {
            JSONObject me = r.actor("userid");
            JSONObject p = post(s, r.need("postid"), me);
            return commentOut(s, s.store.insert("comments", o("postid", p.optString("_id"), "userid", me.optString("_id"),
                    "owner", p.optString("userid"), "content", r.need("content"), "lastUpdated", Store.now())));
        });
        s.route("DELETE", "/api/ousers/{uid}/ocomments/{cid}", r -> {
            JSONObject me = r.me();
            JSONObject c = s.store.get("comments", r.var("cid"));
            if (!me.optString("_id").equals(r.var("uid"))) throw new ApiError(403, "无权操作");
            if (c == null || !c.optString("userid").equals(r.var("uid"))) throw new ApiError(404, "评论不存在");
            s.store.remove("comments", c.optString("_id"));
            return o("count", 1);
        });

        s.route("POST", "/api/obookmarks/add", r -> {
            JSONObject me = r.actor("userid");
            JSONObject p = post(s, r.need("postid"), me);
            JSONObject b = s.store.first("bookmarks", x -> x.optString("userid").equals(me.optString("_id"))
                    && x.optString("postid").equals(p.optString("_id")));
            return b != null ? b : s.store.insert("bookmarks", o("userid", me.optString("_id"), "postid", p.optString("_id"),
                    "title", r.s("title", p.optString("title")), "url", r.s("url", "")));
        });
        s.route("POST", "/api/obookmarks/loadbookmarks", r -> {
            JSONObject me = r.me();
            String uid = r.s("userid", me.optString("_id"));
            JSONArray out = new JSONArray();
            for (JSONObject b : page(newestFirst(s.store.find("bookmarks", b -> b.optString("userid").equals(uid)
                    && visible(s.store.get("posts", b.optString("postid")), me)), "created"), r)) {
                JSONObject p = postOut(s, s.store.get("posts", b.optString("postid")), me);
                set(p.optJSONObject("_data"), "bookmarkedBy", o("_id", b.optString("_id"), "userid", uid, "created", b.optString("created")));
                out.put(p);
            }
            return out;
        });
        s.route("DELETE", "/api/obookmarks/{id}", r -> {
            JSONObject me = r.me();
            JSONObject b = s.store.get("bookmarks", r.var("id"));
            if (b == null || !b.optString("userid").equals(me.optString("_id"))) throw new ApiError(404, "收藏不存在");
            s.store.remove("bookmarks", b.optString("_id"));
            return o("count", 1);
        });
        s.route("POST", "/api/obookmarks/addlive", r -> {
            JSONObject me = r.actor("userid");
            JSONObject st = Streams.stream(s, r.need("postid"));
            JSONObject b = liveBookmark(s, me, st.optString("_id"));
            return b != null ? b : s.store.insert("livebookmarks", o("userid", me.optString("_id"), "postid", st.optString("_id"),
                    "title", r.s("title", st.optString("title"))));
        });
        s.route("POST", "/api/obookmarks/loadlive", r -> {
            JSONObject me = r.actor("userid");
            JSONArray out = new JSONArray();
            for (JSONObject b : page(newestFirst(s.store.find("livebookmarks", b -> b.optString("userid").equals(me.optString("_id"))
                    && s.store.get("streams", b.optString("postid")) != null
                    && !s.store.get("streams", b.optString("postid")).optBoolean("deleted")), "created"), r)) {
                JSONObject st = Streams.streamOut(s, s.store.get("streams", b.optString("postid")));
                set(st, "bookmarkid", b.optString("_id"));
                out.put(st);
            }
            return out;
        });
        s.route("POST", "/api/obookmarks/dellive", r -> {
            JSONObject me = r.actor("userid");
            JSONObject b = liveBookmark(s, me, r.need("postid"));
            if (b == null) throw new ApiError(404, "收藏不存在");
            s.store.remove("livebookmarks", b.optString("_id"));
            return o("count", 1);
        });

        s.route("POST", "/api/oissues", r -> {
            JSONObject me = r.actor("userid");
            return s.store.insert("issues", o("type", r.need("type"), "content", r.s("content", ""), "postid", r.s("postid", ""),
                    "userid", me.optString("_id")));
        });
        s.route("POST", "/api/tools/getSharedUrl", r -> {
            JSONObject me = r.actor("userid");
            String p = r.s("postid", "").isEmpty() ? "" : post(s, r.s("postid"), me).optString("_id"); // none: an invite
            JSONObject share = s.store.insert("shares", o("kind", p.isEmpty() ? "invite" : "post", "postid", p, "userid", me.optString("_id"),
                    "descpt", r.s("descpt", ""), "shareplt", r.s("shareplt", "")));
            return o("res", s.url() + "/share/" + share.optString("_id"));
        });
        s.route("GET", "/share/{id}", r -> {
            JSONObject share = s.store.get("shares", r.var("id"));
            if (share == null) throw new ApiError(404, "分享不存在");
            if ("stream".equals(share.optString("kind"))) return Users.page(Streams.streamHtml(s, Streams.stream(s, share.optString("postid"))));
            if ("invite".equals(share.optString("kind"))) return Users.page("<h3>好友邀请</h3><p>注册时填写邀请码："
                    + Users.esc(Users.user(s, share.optString("userid")).optString("invitation_code")) + "</p>");
            JSONObject p = s.store.get("posts", share.optString("postid"));
            if (!listed(p)) throw new ApiError(404, "帖子不存在");
            return Users.page(postHtml(s, p));
        });
    }

    // ---- posts ----

    /** Published and not deleted: what lists show. */
    static boolean listed(JSONObject p) {
        return p != null && !p.optBoolean("deleted") && !p.optBoolean("pending");
    }

    /** Listed, or the viewer's own unpublished post. */
    static boolean visible(JSONObject p, JSONObject viewer) {
        return listed(p) || (p != null && !p.optBoolean("deleted") && viewer != null
                && viewer.optString("_id").equals(p.optString("userid")));
    }

    static JSONObject post(BackendServer s, String id, JSONObject viewer) {
        JSONObject p = s.store.get("posts", id);
        if (!visible(p, viewer)) throw new ApiError(404, "帖子不存在");
        return p;
    }

    private static JSONObject own(BackendServer s, JSONObject me, JSONObject p) {
        if (!p.optString("userid").equals(me.optString("_id"))) throw new ApiError(403, "无权操作");
        return p;
    }

    private static JSONObject withId(JSONObject p) {
        set(p, "id", p.optString("_id"));
        return p;
    }

    private static boolean hasTag(BackendServer s, JSONObject p, String tag) {
        return s.store.first("tags", t -> t.optString("postid").equals(p.optString("_id")) && tag.equals(t.optString("content"))) != null;
    }

    private static JSONObject like(BackendServer s, JSONObject p, JSONObject u) {
        return s.store.first("likes", l -> l.optString("postid").equals(p.optString("_id")) && l.optString("userid").equals(u.optString("_id")));
    }

    private static JSONObject liveBookmark(BackendServer s, JSONObject u, String streamId) {
        return s.store.first("livebookmarks", b -> b.optString("userid").equals(u.optString("_id")) && b.optString("postid").equals(streamId));
    }

    static JSONArray posts(BackendServer s, List<JSONObject> rows, JSONObject viewer) {
        JSONArray out = new JSONArray();
        for (JSONObject p : rows) out.put(postOut(s, p, viewer));
        return out;
    }

    static List<JSONObject> parts(BackendServer s, String table, JSONObject p) {
        return s.store.find(table, x -> x.optString("postid").equals(p.optString("_id")));
    }

    static List<JSONObject> images(BackendServer s, JSONObject p) {
        List<JSONObject> imgs = parts(s, "images", p);
        imgs.sort(Comparator.comparingInt(i -> i.optInt("idx")));
        return imgs;
    }

    /** A post as the app reads it, with its author, images (and stickers), videos, tags, comments and likers. */
    static JSONObject postOut(BackendServer s, JSONObject p, JSONObject viewer) {
        JSONObject out = o("_id", p.optString("_id"), "userid", p.optString("userid"), "title", p.optString("title"),
                "content", p.optString("content"), "media", p.optInt("media"), "type", p.optString("type"),
                "viewersnum", p.optInt("viewersnum"), "lastUpdated", p.optString("lastUpdated"), "created", p.optString("created"),
                "pending", p.optBoolean("pending"), "room", p.opt("room"));
        JSONObject author = s.store.get("users", p.optString("userid"));
        JSONArray images = new JSONArray();
        for (JSONObject i : images(s, p)) {
            JSONArray stickers = new JSONArray();
            for (JSONObject st : s.store.find("stickers", x -> x.optString("imageid").equals(i.optString("_id"))))
                stickers.put(o("_id", st.optString("_id"), "type", st.optString("type"), "text", st.optString("text"),
                        "direction", st.optInt("direction"), "category", st.optInt("category"), "geometry", st.opt("geometry")));
            images.put(o("_id", i.optString("_id"), "imglink", i.optString("imglink"), "stickers", stickers));
        }
        JSONArray videos = new JSONArray();
        for (JSONObject v : parts(s, "videos", p))
            videos.put(o("_id", v.optString("_id"), "vlink", v.optString("vlink"), "userprofile", v.opt("userprofile")));
        JSONArray tags = new JSONArray();
        for (JSONObject t : parts(s, "tags", p)) tags.put(o("_id", t.optString("_id"), "content", t.optString("content")));
        JSONArray comments = new JSONArray();
        for (JSONObject c : parts(s, "comments", p)) comments.put(commentOut(s, c));
        JSONArray ilike = new JSONArray();
        for (JSONObject l : parts(s, "likes", p)) {
            JSONObject liker = s.store.get("users", l.optString("userid"));
            if (liker != null) ilike.put(Users.brief(s, liker));
        }
        set(out, "_data", o("user", author == null ? JSONObject.NULL : Users.brief(s, author), "images", images, "videos", videos,
                "tags", tags, "comments", comments, "ilike", ilike));
        set(out, "likenum", ilike.length());
        set(out, "commentnum", comments.length());
        return out;
    }

    static JSONObject commentOut(BackendServer s, JSONObject c) {
        JSONObject u = s.store.get("users", c.optString("userid"));
        return o("_id", c.optString("_id"), "userid", c.optString("userid"), "postid", c.optString("postid"),
                "content", c.optString("content"), "lastUpdated", c.optString("lastUpdated"),
                "user", u == null ? JSONObject.NULL : Users.brief(s, u));
    }

    static String postHtml(BackendServer s, JSONObject p) {
        StringBuilder h = new StringBuilder("<h3>" + Users.esc(p.optString("title")) + "</h3><p>" + Users.esc(p.optString("content")) + "</p>");
        for (JSONObject i : images(s, p)) h.append("<img style=\"max-width:100%\" src=\"").append(Users.esc(i.optString("imglink"))).append("\">");
        for (JSONObject v : parts(s, "videos", p)) h.append("<video controls src=\"").append(Users.esc(v.optString("vlink"))).append("\"></video>");
        List<String> tags = new ArrayList<>();
        for (JSONObject t : parts(s, "tags", p)) tags.add("#" + Users.esc(t.optString("content")));
        return h.append("<p>").append(String.join(" ", tags)).append("</p>").toString();
    }
}
