/*
 * Stands in for the social and catalogue part of the app's own backend: follows (/api/ofriends), search, rooms
 * and discover (/api/search), departments, user counters, like and comment notices, stats and the version file
 * (/api/tools, /oyeemyupche/version).
 */
package backend;

import static backend.BackendServer.a;
import static backend.BackendServer.newestFirst;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.set;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Social {
    /** The department catalogue a new store starts with: section -> departments (the first names the section). */
    static final String[][] DEPARTMENTS = {
        {"内科", "心血管内科", "呼吸内科", "消化内科", "神经内科", "内分泌科", "肾内科", "血液科"},
        {"外科", "普通外科", "骨科", "神经外科", "心胸外科", "泌尿外科", "整形外科"},
        {"妇产科", "妇科", "产科"}, {"儿科", "新生儿科"}, {"五官科", "眼科", "耳鼻喉科", "口腔科"},
        {"皮肤科"}, {"肿瘤科"}, {"中医科"}, {"影像科", "放射科", "超声科"}, {"急诊科"}, {"其他"}};

    private Social() {
    }

    static void register(BackendServer s) {
        s.route("POST", "/api/ofriends/follow", r -> {
            JSONObject me = r.actor("follower");
            JSONObject target = Users.user(s, r.need("followee"));
            if (target == me) throw new ApiError(422, "不能关注自己");
            JSONObject f = follow(s, me.optString("_id"), target.optString("_id"));
            return f != null ? f : s.store.insert("follows", o("follower", me.optString("_id"), "followee", target.optString("_id")));
        });
        s.route("POST", "/api/ofriends/unfollow", r -> {
            JSONObject me = r.actor("follower");
            JSONObject f = follow(s, me.optString("_id"), r.need("followee"));
            if (f != null) s.store.remove("follows", f.optString("_id"));
            return o("count", f == null ? 0 : 1);
        });
        s.route("POST", "/api/ofriends/haveit", r -> {
            r.me();
            return o("ret", follow(s, r.need("follower"), r.need("followee")) != null ? "yes" : "no");
        });
        s.route("GET", "/api/ofriends/followers_info", r -> relations(s, r, false));
        s.route("GET", "/api/ofriends/followees_info", r -> relations(s, r, true));
        s.route("GET", "/api/ofriends/rfans", r -> {
            String uid = r.need("userid");
            return a(ids(s.store.find("follows", f -> f.optString("followee").equals(uid)), "follower"));
        });
        s.route("GET", "/api/ofriends/rfollowings", r -> {
            r.me();
            String uid = r.need("userid");
            return a(ids(s.store.find("follows", f -> f.optString("follower").equals(uid)), "followee"));
        });

        s.route("POST", "/api/search/get_hotkeys", r -> {
            r.me();
            return o("img", hotKeys(s, "image"), "video", hotKeys(s, "video"), "people", hotKeys(s, "people"));
        });
        s.route("POST", "/api/search/s_posts", r -> {
            JSONObject me = r.me();
            String type = r.need("type"), q = r.s("query", "").trim().toLowerCase(Locale.ROOT);
            log(s, type, q);
            List<Integer> media = "video".equals(type) ? Arrays.asList(2, 5) : Arrays.asList(1, 3);
            return Posts.posts(s, page(newestFirst(s.store.find("posts", p -> Posts.listed(p) && media.contains(p.optInt("media"))
                    && (q.isEmpty() || postText(s, p).contains(q))), "lastUpdated"), r), me);
        });
        s.route("POST", "/api/search/search_people", r -> {
            r.me();
            String q = r.s("query", "").trim().toLowerCase(Locale.ROOT);
            log(s, "people", q);
            JSONArray out = new JSONArray();
            for (JSONObject u : page(s.store.find("users", u -> q.isEmpty() || (u.optString("nickname") + " " + u.optString("realname")
                    + " " + u.optString("hospital") + " " + u.optString("room") + " " + u.optString("title")).toLowerCase(Locale.ROOT).contains(q)), r)) {
                JSONObject src = Users.brief(s, u);
                set(src, "passport_certified", u.optBoolean("passport_certified"));
                out.put(o("_id", u.optString("_id"), "title", u.optString("nickname"), "_source", src));
            }
            return out;
        });
        s.route("POST", "/api/search/s_room", r -> {
            JSONObject me = r.me();
            Set<String> rooms = new LinkedHashSet<>(Arrays.asList(r.s("query", "").trim().split("\\s+")));
            rooms.remove("");
            boolean all = rooms.isEmpty() || rooms.contains("all");
            String type = r.s("type", "");
            return Posts.posts(s, page(newestFirst(s.store.find("posts", p -> Posts.listed(p) && (type.isEmpty() || type.equals(p.optString("type")))
                    && (all || !java.util.Collections.disjoint(rooms, BackendServer.strings(p.optJSONArray("room"))))), "lastUpdated"), r), me);
        });
        s.route("GET", "/api/search/all_room_list", r -> {
            r.me();
            JSONArray rooms = new JSONArray();
            rooms.put(room(s, "全部", "all"));
            for (String name : departmentNames(s)) rooms.put(room(s, name, name));
            return o("$data", base64(rooms.toString()));
        });
        s.route("POST", "/api/search/room_subscrib", r -> subscribe(s, r, true));
        s.route("POST", "/api/search/room_unsub", r -> subscribe(s, r, false));
        s.route("POST", "/api/search/discover", r -> {
            r.me();
            return new JSONArray().put(discover(s));
        });
        s.route("GET", "/api/tools/room_codes_string", r -> o("$data", base64(departments(s).toString())));

        s.route("POST", "/api/tools/user_metadata", r -> {
            r.me();
            String uid = Users.user(s, r.need("userid")).optString("_id");
            List<JSONObject> posts = s.store.find("posts", p -> Posts.listed(p) && p.optString("userid").equals(uid));
            int images = 0, videos = 0;
            for (JSONObject p : posts) {
                int m = p.optInt("media");
                if (m == 1 || m == 3) images++;
                else if (m == 2 || m == 5) videos++;
            }
            List<String> fans = ids(s.store.find("follows", f -> f.optString("followee").equals(uid)), "follower");
            List<String> follows = ids(s.store.find("follows", f -> f.optString("follower").equals(uid)), "followee");
            follows.retainAll(fans);
            return o("post", posts.size(), "image", images, "video", videos,
                    "bookmark", s.store.count("bookmarks", b -> b.optString("userid").equals(uid)),
                    "follower", fans.size(), "followee", s.store.count("follows", f -> f.optString("follower").equals(uid)),
                    "friend", follows.size(), "live", s.store.count("streams", x -> !x.optBoolean("deleted") && x.optString("userid").equals(uid)));
        });
        s.route("POST", "/api/tools/user_beCommented", r -> {
            String uid = r.actor("userid").optString("_id");
            JSONArray out = new JSONArray();
            for (JSONObject c : page(newestFirst(s.store.find("comments", c -> c.optString("owner").equals(uid)
                    && !c.optString("userid").equals(uid) && !c.optBoolean("hiddenForOwner")
                    && Posts.listed(s.store.get("posts", c.optString("postid")))), "lastUpdated"), r)) {
                JSONObject item = Posts.commentOut(s, c);
                set(item, "post", notice(s, s.store.get("posts", c.optString("postid"))));
                out.put(item);
            }
            return out;
        });
        s.route("POST", "/api/tools/user_beLiked", r -> {
            String uid = r.actor("userid").optString("_id");
            JSONArray out = new JSONArray();
            for (JSONObject l : page(newestFirst(s.store.find("likes", l -> l.optString("owner").equals(uid)
                    && !l.optString("userid").equals(uid) && !l.optBoolean("hiddenForOwner")
                    && Posts.listed(s.store.get("posts", l.optString("postid")))), "lastUpdated"), r)) {
                JSONObject item = notice(s, s.store.get("posts", l.optString("postid")));
                JSONObject liker = s.store.get("users", l.optString("userid"));
                set(item, "lastUpdated", l.optString("lastUpdated"));
                set(item, "likeid", l.optString("_id"));
                set(item, "_data", o("liker", liker == null ? JSONObject.NULL : Users.brief(s, liker)));
                out.put(item);
            }
            return out;
        });
        s.route("POST", "/api/tools/user_beCommented_del", r -> {
            String uid = r.actor("userid").optString("_id");
            JSONObject c = s.store.get("comments", r.need("cmtid"));
            if (c == null || !c.optString("owner").equals(uid)) throw new ApiError(404, "评论不存在");
            set(c, "hiddenForOwner", true);
            return o("count", 1);
        });
        s.route("POST", "/api/tools/user_beLiked_del", r -> {
            String uid = r.actor("userid").optString("_id");
            String liker = r.need("liker"), postid = r.need("postid");
            List<JSONObject> likes = s.store.find("likes", l -> l.optString("owner").equals(uid)
                    && l.optString("userid").equals(liker) && l.optString("postid").equals(postid));
            for (JSONObject l : likes) set(l, "hiddenForOwner", true);
            return o("count", likes.size());
        });
        s.route("POST", "/api/tools/StatActivity", r -> {
            JSONObject me = r.actor("userid");
            return s.store.insert("stats", o("userid", me.optString("_id"), "postid", r.s("postid", ""), "type", r.need("type"),
                    "timestamp", r.s("timestamp", "")));
        });
        s.route("GET", "/oyeemyupche/version/version.css", r -> {
            JSONObject v = s.store.get("config", "version");
            if (v == null) return o("lastest", 0, "desc", o("desc", "", "point", new JSONArray()), "updateUrl", "", "force", false);
            return o("lastest", v.optInt("lastest"), "desc", o("desc", v.optString("desc"), "point", v.opt("point")),
                    "updateUrl", s.url() + "/" + v.optString("key"), "force", v.optBoolean("force"));
        });
        s.route("POST", "/admin/version", r -> {
            s.admin(r);
            byte[] apk = r.files.get("file");
            if (apk == null) throw new ApiError(422, "缺少文件 file");
            int code = BackendServer.parseInt(r.need("lastest"), -1);
            if (code < 0) throw new ApiError(422, "lastest 须为数字");
            r.newBlob = publishVersion(s, code, r.s("desc", ""), r.list("point"), "true".equals(r.s("force")), apk);
            return s.store.get("config", "version");
        });
    }

    // ---- follows ----

    static JSONObject follow(BackendServer s, String follower, String followee) {
        return s.store.first("follows", f -> f.optString("follower").equals(follower) && f.optString("followee").equals(followee));
    }

    private static List<String> ids(List<JSONObject> rows, String field) {
        List<String> out = new ArrayList<>();
        for (JSONObject x : rows) out.add(x.optString(field));
        return out;
    }

    /** Fans (followees=false) or followees of userid, each with isfriend 1 when the follow goes both ways. */
    private static JSONArray relations(BackendServer s, Req r, boolean followees) {
        r.me();
        String uid = r.need("userid");
        JSONArray out = new JSONArray();
        List<JSONObject> rows = newestFirst(s.store.find("follows", f -> f.optString(followees ? "follower" : "followee").equals(uid)), "created");
        for (JSONObject f : page(rows, r)) {
            String other = f.optString(followees ? "followee" : "follower");
            JSONObject u = s.store.get("users", other);
            if (u == null) continue;
            JSONObject item = Users.brief(s, u);
            set(item, "signature", u.optString("signature"));
            set(item, "isfriend", (followees ? follow(s, other, uid) : follow(s, uid, other)) != null ? 1 : 0);
            out.put(item);
        }
        return out;
    }

    // ---- search, rooms, discover ----

    private static void log(BackendServer s, String type, String q) {
        if (!q.isEmpty()) s.store.insert("searchlog", o("type", type, "query", q));
    }

    /** The most searched queries of a type, most frequent first. */
    private static JSONArray hotKeys(BackendServer s, String type) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject l : s.store.find("searchlog", l -> type.equals(l.optString("type")))) counts.merge(l.optString("query"), 1, Integer::sum);
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        JSONArray out = new JSONArray();
        for (int i = 0; i < sorted.size() && i < 10; i++) out.put(sorted.get(i).getKey());
        return out;
    }

    private static String postText(BackendServer s, JSONObject p) {
        StringBuilder t = new StringBuilder(p.optString("title")).append(' ').append(p.optString("content"));
        for (JSONObject tag : Posts.parts(s, "tags", p)) t.append(' ').append(tag.optString("content"));
        JSONObject author = s.store.get("users", p.optString("userid"));
        if (author != null) t.append(' ').append(author.optString("nickname"));
        return t.toString().toLowerCase(Locale.ROOT);
    }

    static JSONObject departments(BackendServer s) {
        JSONObject c = s.store.get("config", "departments");
        if (c == null) {
            JSONObject data = new JSONObject();
            for (String[] section : DEPARTMENTS) set(data, section[0], a(Arrays.asList(section)));
            c = s.store.put("config", o("_id", "departments", "data", data));
        }
        return c.optJSONObject("data");
    }

    private static List<String> departmentNames(BackendServer s) {
        Set<String> names = new LinkedHashSet<>();
        JSONObject d = departments(s);
        for (Iterator<String> it = d.keys(); it.hasNext();) names.addAll(BackendServer.strings(d.optJSONArray(it.next())));
        return new ArrayList<>(names);
    }

    /** A room of the catalogue: its cover is the newest picture posted in it, its description the post count. */
    private static JSONObject room(BackendServer s, String name, String query) {
        List<JSONObject> posts = newestFirst(s.store.find("posts", p -> Posts.listed(p)
                && ("all".equals(query) || BackendServer.strings(p.optJSONArray("room")).contains(name))), "lastUpdated");
        return o("name", name, "query", query, "imglink", cover(s, posts), "description", posts.size() + " 篇帖子", "enable", true);
    }

    private static String cover(BackendServer s, List<JSONObject> posts) {
        for (JSONObject p : posts) {
            List<JSONObject> imgs = Posts.images(s, p);
            if (!imgs.isEmpty()) return imgs.get(0).optString("imglink");
        }
        return "";
    }

    private static JSONObject subscribe(BackendServer s, Req r, boolean on) {
        JSONObject me = r.actor("userid");
        String name = r.need("name"), query = r.s("query", name);
        List<String> names = new ArrayList<>(Arrays.asList(me.optString("room_subscribed").trim().split("\\s+")));
        List<String> queries = new ArrayList<>(Arrays.asList(me.optString("room_query").trim().split("\\s+")));
        names.remove("");
        queries.remove("");
        if (!on && "_ALL".equals(name)) {
            names.clear();
            queries.clear();
        } else if (on) {
            if (!names.contains(name)) names.add(name);
            if (!queries.contains(query)) queries.add(query);
        } else {
            names.remove(name);
            queries.remove(query);
        }
        set(me, "room_subscribed", String.join(" ", names));
        set(me, "room_query", String.join(" ", queries));
        return Users.userOut(s, me);
    }

    private static JSONObject discover(BackendServer s) {
        List<JSONObject> posts = newestFirst(s.store.find("posts", Posts::listed), "lastUpdated");
        List<JSONObject> streams = newestFirst(s.store.find("streams", x -> !x.optBoolean("deleted")
                && !"pending".equals(x.optString("status"))), "begintime");
        JSONArray items = new JSONArray();
        for (JSONObject st : streams)
            if ("living".equals(st.optString("status")) && !st.optString("frontcover").isEmpty() && items.length() < 2)
                items.put(o("imgurl", st.optString("frontcover"), "content", st.optString("_id"), "opentype", "stream"));
        for (JSONObject p : posts) {
            String img = cover(s, List.of(p));
            if (!img.isEmpty() && items.length() < 5) items.put(o("imgurl", img, "content", p.optString("_id"), "opentype", "post"));
        }
        for (JSONObject page : s.store.find("carousel", x -> true)) items.put(page);
        List<JSONObject> top = s.store.find("posts", p -> Posts.listed(p) && "top_post".equals(p.optString("type")));
        List<JSONObject> hot = new ArrayList<>(posts);
        hot.sort((x, y) -> y.optInt("viewersnum") - x.optInt("viewersnum"));
        return o("carousel", o("interval", 5000, "items", items),
                "live", section(streams.isEmpty() ? null : streams.get(0).optString("title"),
                        streams.isEmpty() ? "" : streams.get(0).optString("frontcover")),
                "editerselected", section(top.isEmpty() ? null : top.get(0).optString("title"), cover(s, top)),
                "hotposts", section(hot.isEmpty() ? null : hot.get(0).optString("title"), cover(s, hot)));
    }

    private static JSONObject section(String text, String img) {
        return o("enable", text != null, "texts", text == null ? new JSONArray() : new JSONArray().put(text), "imgurl", img);
    }

    /** The post part of a like or comment notice: pictures and videos as plain URL lists. */
    private static JSONObject notice(BackendServer s, JSONObject p) {
        JSONArray imgs = new JSONArray(), vids = new JSONArray();
        for (JSONObject i : Posts.images(s, p)) imgs.put(i.optString("imglink"));
        for (JSONObject v : Posts.parts(s, "videos", p)) vids.put(v.optString("vlink"));
        return o("_id", p.optString("_id"), "title", p.optString("title"), "media", p.optInt("media"),
                "_so_images", imgs, "_so_videos", vids);
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores an update file and its version record; returns the file's key. */
    static String publishVersion(BackendServer s, int code, String desc, List<String> points, boolean force, byte[] apk) {
        String key = "oyeemyupche/version/app-" + code + ".apk";
        Uploads.keep(s, key, apk, "application/vnd.android.package-archive");
        s.store.put("config", o("_id", "version", "lastest", code, "desc", desc, "point", a(points), "force", force, "key", key));
        return key;
    }
}
