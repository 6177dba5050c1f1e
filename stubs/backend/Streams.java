/*
 * Stands in for the live part of the app's own backend (/api/streamVideo): creating a stream with its chat room
 * and push credentials, begin/end push, lists, a user's streams, reservations, member outlines, comments, likes,
 * views and shares.
 */
package backend;

import static backend.BackendServer.a;
import static backend.BackendServer.newestFirst;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.set;

import backend.BackendServer.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Streams {
    static final String HUB = "quavovel";

    private Streams() {
    }

    static void register(BackendServer s) {
        s.route("POST", "/api/streamVideo/CreateStreamByUser", r -> {
            JSONObject me = r.actor("userid");
            boolean open = !"false".equals(r.s("isopen"));
            if (!open && r.s("passport", "").isEmpty()) throw new ApiError(422, "请设置直播密码");
            String id = Store.newId(), room = String.valueOf(100000000L + Store.RANDOM.nextInt(900000000));
            JSONObject st = s.store.insert("streams", o("_id", id, "userid", me.optString("_id"), "streamid", "z1." + HUB + "." + id,
                    "title", "", "content", "", "subtype", "doctor",
                    "isopen", open, "passport", open ? "" : r.s("passport"), "status", "pending", "delaypost", false,
                    "frontcover", "", "begintime", "", "willstarttime", "", "viewersnum", 0, "shares", 0,
                    "publishKey", Store.randomHex(8), "Hxroom", o("id", room, "affiliations", new JSONArray().put(o("owner", me.optString("_id"))))));
            for (BackendServer.ChatListener l : BackendServer.CHAT_LISTENERS) l.roomCreated(room, me.optString("_id"));
            return new JSONArray().put(streamOut(s, st));
        });
        s.route("POST", "/api/streamVideo/BeginPush", r -> {
            JSONObject st = own(s, r.me(), r.need("postid"));
            if (!st.optString("streamid").equals(r.s("streamid", st.optString("streamid")))) throw new ApiError(422, "streamid 不符");
            set(st, "status", "living");
            set(st, "begintime", Store.now());
            if (r.s("atitle") != null) set(st, "title", r.s("atitle"));
            if (r.s("frontcover") != null) set(st, "frontcover", r.s("frontcover"));
            return streamOut(s, st);
        });
        s.route("POST", "/api/streamVideo/EndPush", r -> {
            JSONObject st = own(s, r.me(), r.need("postid"));
            if ("living".equals(st.optString("status"))) {
                set(st, "status", "playback");
                set(st, "endtime", Store.now());
            }
            return streamOut(s, st);
        });
        s.route("POST", "/api/streamVideo/deleteStream", r -> {
            JSONObject st = own(s, r.me(), r.need("postid"));
            set(st, "deleted", true);
            return o("count", 1);
        });
        s.route("POST", "/api/streamVideo/ListStream", r -> {
            r.me();
            String subtype = r.s("subtype", "");
            List<JSONObject> rows = s.store.find("streams", x -> !x.optBoolean("deleted") && (subtype.isEmpty() || subtype.equals(x.optString("subtype")))
                    && (!"pending".equals(x.optString("status")) || !x.optString("willstarttime").isEmpty()));
            List<JSONObject> sorted = new ArrayList<>(newestFirst(rows, "begintime"));
            sorted.sort((x, y) -> Boolean.compare("living".equals(y.optString("status")), "living".equals(x.optString("status"))));
            JSONArray out = new JSONArray();
            for (JSONObject st : page(sorted, r)) out.put(streamOut(s, st));
            return o("common_posts", out);
        });
        s.route("POST", "/api/streamVideo/QueryStreamByPostid", r -> {
            r.me();
            return streamOut(s, stream(s, r.need("postid")));
        });
        s.route("POST", "/api/streamVideo/UserStreams", r -> {
            r.me();
            JSONObject u = Users.user(s, r.need("userid"));
            JSONArray items = new JSONArray();
            for (JSONObject st : newestFirst(s.store.find("streams", x -> !x.optBoolean("deleted")
                    && x.optString("userid").equals(u.optString("_id")) && !x.optString("begintime").isEmpty()), "begintime"))
                items.put(streamOut(s, st));
            return o("nickname", u.optString("nickname"), "uimg", a(List.of(Users.avatar(s, u))), "items", items);
        });
        s.route("POST", "/api/streamVideo/reservation", r -> {
            r.actor("userid");
            String today = Store.iso(System.currentTimeMillis() + 8 * 3600000L).substring(0, 10);
            JSONArray todays = new JSONArray(), other = new JSONArray();
            List<JSONObject> rows = s.store.find("streams", x -> !x.optBoolean("deleted") && "pending".equals(x.optString("status"))
                    && x.optString("willstarttime").compareTo(Store.now()) > 0);
            rows.sort((x, y) -> x.optString("willstarttime").compareTo(y.optString("willstarttime")));
            for (JSONObject st : page(rows, r)) {
                long at = parseIso(st.optString("willstarttime"));
                (Store.iso(at + 8 * 3600000L).startsWith(today) ? todays : other).put(streamOut(s, st));
            }
            return o("today", todays, "other", other);
        });
        s.route("POST", "/api/streamVideo/UserOutline", r -> {
            r.me();
            JSONArray out = new JSONArray();
            for (String name : r.list("users")) {
                JSONObject u = s.store.get("users", name);
                if (u != null) out.put(o("userid", name, "nickname", u.optString("nickname"), "avatar", a(List.of(Users.avatar(s, u)))));
            }
            return o("userarray", out);
        });
        s.route("POST", "/api/streamVideo/Comment", r -> {
            JSONObject me = r.actor("userid");
            JSONObject st = stream(s, r.need("postid"));
            return commentOut(s, s.store.insert("streamcomments", o("postid", st.optString("_id"), "userid", me.optString("_id"),
                    "comment", r.need("comment"), "ctime", Store.now())));
        });
        s.route("POST", "/api/streamVideo/DelComment", r -> {
            JSONObject me = r.me();
            JSONObject c = s.store.get("streamcomments", r.need("cmid"));
            if (c == null) throw new ApiError(404, "评论不存在");
            JSONObject st = s.store.get("streams", c.optString("postid"));
            if (!me.optString("_id").equals(c.optString("userid")) && (st == null || !me.optString("_id").equals(st.optString("userid"))))
                throw new ApiError(403, "无权操作");
            s.store.remove("streamcomments", c.optString("_id"));
            return o("count", 1);
        });
        s.route("POST", "/api/streamVideo/Like", r -> {
            JSONObject me = r.actor("userid");
            JSONObject st = stream(s, r.need("postid"));
            JSONObject like = s.store.first("streamlikes", l -> l.optString("postid").equals(st.optString("_id"))
                    && l.optString("userid").equals(me.optString("_id")));
            return like != null ? like : s.store.insert("streamlikes", o("postid", st.optString("_id"), "userid", me.optString("_id"), "ctime", Store.now()));
        });
        s.route("POST", "/api/streamVideo/Dislike", r -> {
            JSONObject me = r.me();
            JSONObject like = s.store.get("streamlikes", r.need("cmid"));
            if (like == null || !like.optString("userid").equals(me.optString("_id"))) throw new ApiError(404, "未点赞");
            s.store.remove("streamlikes", like.optString("_id"));
            return o("count", 1);
        });
        s.route("POST", "/api/streamVideo/share", r -> {
            JSONObject me = r.me();
            JSONObject st = stream(s, r.need("postid"));
            set(st, "shares", st.optInt("shares") + 1);
            JSONObject share = s.store.insert("shares", o("kind", "stream", "postid", st.optString("_id"), "userid", me.optString("_id")));
            return o("url", s.url() + "/share/" + share.optString("_id"));
        });
        s.route("POST", "/api/streamVideo/viewonce", r -> {
            r.me();
            JSONObject st = stream(s, r.need("postid"));
            set(st, "viewersnum", st.optInt("viewersnum") + 1);
            return o("_id", st.optString("_id"), "viewersnum", st.optInt("viewersnum"));
        });
        s.route("POST", "/admin/stream", r -> {
            s.admin(r);
            JSONObject st = stream(s, r.need("postid"));
            for (String f : new String[] {"title", "content", "subtype", "willstarttime", "frontcover"})
                if (r.s(f) != null) set(st, f, r.s(f));
            if (r.s("delaypost") != null) set(st, "delaypost", "true".equals(r.s("delaypost")));
            return streamOut(s, st);
        });
    }

    static JSONObject stream(BackendServer s, String id) {
        JSONObject st = s.store.get("streams", id);
        if (st == null || st.optBoolean("deleted")) throw new ApiError(404, "直播不存在");
        return st;
    }

    private static JSONObject own(BackendServer s, JSONObject me, String id) {
        JSONObject st = stream(s, id);
        if (!st.optString("userid").equals(me.optString("_id"))) throw new ApiError(403, "无权操作");
        return st;
    }

    private static long parseIso(String t) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return f.parse(t).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static JSONObject commentOut(BackendServer s, JSONObject c) {
        JSONObject u = s.store.get("users", c.optString("userid"));
        return o("_id", c.optString("_id"), "postid", c.optString("postid"), "userid", c.optString("userid"),
                "comment", c.optString("comment"), "ctime", c.optString("ctime"), "user", u == null ? JSONObject.NULL : Users.brief(s, u));
    }

    /** A stream as the app reads it: owner, chat room, push object, play URLs, likes and comments. */
    static JSONObject streamOut(BackendServer s, JSONObject st) {
        String id = st.optString("_id"), host = s.uploadHost();
        JSONObject owner = s.store.get("users", st.optString("userid"));
        JSONObject out = o("_id", id, "userid", st.optString("userid"), "streamid", st.optString("streamid"));
        for (String f : new String[] {"title", "content", "subtype", "status", "frontcover", "begintime", "willstarttime", "created"})
            set(out, f, st.optString(f));
        if (st.optString("begintime").isEmpty()) out.remove("begintime"); // not begun
        set(out, "isopen", st.optBoolean("isopen"));
        set(out, "delaypost", st.optBoolean("delaypost"));
        set(out, "viewersnum", st.optInt("viewersnum"));
        set(out, "shares", st.optInt("shares"));
        set(out, "nickname", owner == null ? "" : owner.optString("nickname"));
        set(out, "uimg", a(List.of(owner == null ? s.url() + "/default/avatar.png" : Users.avatar(s, owner))));
        set(out, "user", owner == null ? JSONObject.NULL : Users.brief(s, owner));
        set(out, "Hxroom", st.opt("Hxroom"));
        set(out, "streamobj", o("id", st.optString("streamid"), "hub", HUB, "title", id, "publishKey", st.optString("publishKey"),
                "publishSecurity", "static", "disabled", false, "createdAt", st.optString("created"), "updatedAt", st.optString("created"),
                "hosts", o("publish", o("rtmp", host), "live", o("rtmp", host, "hls", host, "http", host), "playback", o("hls", host, "http", host))));
        set(out, "rtmpplayurl", o("ORIGIN", "rtmp://" + host + "/" + HUB + "/" + id));
        JSONObject replay = o("ORIGIN", s.url() + "/playback/" + HUB + "/" + id + ".m3u8");
        set(out, "playbackurl", replay);
        set(out, "roolbackurl", replay);
        JSONArray likes = new JSONArray(), comments = new JSONArray();
        for (JSONObject l : s.store.find("streamlikes", l -> l.optString("postid").equals(id)))
            likes.put(o("_id", l.optString("_id"), "user", o("_id", l.optString("userid"))));
        for (JSONObject c : s.store.find("streamcomments", c -> c.optString("postid").equals(id))) comments.put(commentOut(s, c));
        set(out, "like_comments", o("likes", likes, "comments", comments));
        return out;
    }

    static String streamHtml(BackendServer s, JSONObject st) {
        JSONObject out = streamOut(s, st);
        return "<h3>" + Users.esc(out.optString("title")) + "</h3><p>" + Users.esc(out.optString("nickname")) + "</p><p>"
                + Users.esc(out.optString("content")) + "</p>" + (out.optString("frontcover").isEmpty() ? ""
                : "<img style=\"max-width:100%\" src=\"" + Users.esc(out.optString("frontcover")) + "\">");
    }
}
