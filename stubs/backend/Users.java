/*
 * Stands in for the user part of the app's own backend: /api/ousers (codes, register, login, OAuth login, profile),
 * password reset (/api/ousers/resetpasswd_*, /pw), certification (/api/tools/user_verify) and invitation codes.
 * Every new user gets IM credentials whose name is the user's _id (see BackendServer.ChatListener).
 */
package backend;

import static backend.BackendServer.a;
import static backend.BackendServer.o;
import static backend.BackendServer.set;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

final class Users {
    static final int DEFAULT_TTL = 1209600;
    static final int CODE_TTL_MS = 10 * 60 * 1000;
    static final String[] PROFILE_FIELDS = {"room", "hospital", "nickname", "signature", "sex", "title", "address", "realname", "mobile"};

    private Users() {
    }

    static void register(BackendServer s) {
        s.route("POST", "/api/ousers/requestCode", r -> {
            String phone = r.need("username");
            if (byAccount(s, phone) != null) throw new ApiError(422, "该手机号已注册");
            return sendCode(s, "register", phone);
        });
        s.route("POST", "/api/ousers/verifyCode", r -> {
            String phone = r.need("username");
            String pass = r.need("password");
            checkNew(s, phone);
            useCode(s, "register", phone, r.s("vcode"));
            return s.issueToken(create(s, r, phone, null, pass), DEFAULT_TTL);
        });
        s.route("POST", "/api/ousers", r -> {
            String email = r.s("email"), phone = r.s("username");
            String account = email != null ? email : phone;
            if (account == null || account.isEmpty()) throw new ApiError(422, "缺少参数 username");
            String pass = r.need("password");
            checkNew(s, account);
            JSONObject u = create(s, r, email == null ? phone : null, email, pass);
            if (email != null) {
                set(u, "verificationToken", Store.randomHex(16));
                s.send(email, "请点击链接激活账号: " + s.url() + "/api/ousers/confirm?uid=" + u.optString("_id")
                        + "&token=" + u.optString("verificationToken"));
            }
            return userOut(s, u);
        });
        s.route("GET", "/api/ousers/confirm", r -> {
            JSONObject u = s.store.get("users", r.s("uid"));
            if (u == null || !u.has("verificationToken") || !u.optString("verificationToken").equals(r.s("token")))
                throw new ApiError(400, "激活链接无效");
            u.remove("verificationToken");
            set(u, "emailVerified", true);
            s.store.save(null);
            return page("账号已激活，请回到应用登录。");
        });
        s.route("POST", "/api/ousers/login", r -> {
            String account = r.s("email") != null ? r.s("email") : r.s("username");
            JSONObject u = byAccount(s, account);
            if (u == null || !u.has("password") || !hash(u.optString("salt"), r.s("password", "")).equals(u.optString("password")))
                throw new ApiError(401, "用户名或密码错误");
            if (!u.optBoolean("emailVerified")) throw new ApiError(401, "邮箱尚未激活，请先点击激活邮件中的链接");
            int ttl = BackendServer.parseInt(r.s("ttl", ""), DEFAULT_TTL);
            return s.issueToken(u, ttl > 0 ? ttl : DEFAULT_TTL);
        });
        s.route("POST", "/api/ousers/OAuth2Login", r -> {
            String type = r.need("type"), openid = r.need("openid");
            JSONObject u = s.store.first("users", x -> x.has("oauth")
                    && type.equals(x.optJSONObject("oauth").optString("type")) && openid.equals(x.optJSONObject("oauth").optString("openid")));
            if (u == null) {
                u = create(s, r, null, null, null);
                set(u, "oauth", o("type", type, "openid", openid));
            }
            return s.issueToken(u, DEFAULT_TTL);
        });
        s.route("GET", "/api/ousers/{id}", r -> {
            r.me();
            return userOut(s, user(s, r.var("id")));
        });
        s.route("PUT", "/api/ousers/{id}", r -> {
            JSONObject u = r.me();
            if (!u.optString("_id").equals(r.var("id"))) throw new ApiError(403, "无权修改他人资料");
            for (String f : PROFILE_FIELDS)
                if (r.s(f) != null) set(u, f, r.s(f));
            if (r.p.has("avatar")) set(u, "avatar", a(r.list("avatar")));
            if (r.p.has("profile")) set(u, "profile", a(r.list("profile")));
            JSONObject loc = r.p.optJSONObject("location");
            if (loc != null) set(u, "location", o("lat", loc.optDouble("lat"), "lng", loc.optDouble("lng")));
            set(u, "lastUpdated", Store.now());
            return userOut(s, u);
        });
        s.route("POST", "/api/ousers/resetpasswd_requestCode", r -> {
            String phone = r.need("username");
            if (byAccount(s, phone) == null) throw new ApiError(404, "该手机号未注册");
            return sendCode(s, "reset", phone);
        });
        s.route("POST", "/api/ousers/resetpasswd_verifyCode", r -> {
            JSONObject u = byAccount(s, r.need("username"));
            if (u == null) throw new ApiError(404, "该手机号未注册");
            String pass = r.need("password");
            useCode(s, "reset", u.optString("username"), r.s("vcode"));
            setPassword(u, pass);
            return o("_id", u.optString("_id"));
        });
        s.route("POST", "/pw/request-passwd-reset", r -> {
            String email = r.need("email");
            JSONObject u = byAccount(s, email);
            if (u == null) throw new ApiError(404, "该邮箱未注册");
            String token = s.issueToken(u, 900).optString("id");
            s.send(email, "重置密码: " + s.url() + "/pw/reset-password?access_token=" + token);
            return o("email", email);
        });
        s.route("GET", "/pw/reset-password", r -> page("<form method=\"post\"><input type=\"hidden\" name=\"access_token\" value=\""
                + esc(r.s("access_token", "")) + "\"><input type=\"password\" name=\"newPassword\"><button>重置密码</button></form>"));
        s.route("POST", "/pw/reset-password", r -> {
            JSONObject u = r.me();
            // the app sends md5 hex digests; a plain password from the mail's form is digested the same way
            String pass = r.s("password") != null ? r.s("password")
                    : Store.hex(Store.digest("MD5", r.need("newPassword").getBytes(StandardCharsets.UTF_8)));
            setPassword(u, pass);
            s.store.remove("tokens", r.token());
            return page("密码已重置，请回到应用登录。");
        });
        s.route("POST", "/api/tools/user_verify", r -> {
            JSONObject u = r.actor("userid");
            JSONObject udata = r.p.optJSONObject("udata");
            if (udata == null) udata = new JSONObject();
            if (udata.length() == 0) throw new ApiError(422, "请填写认证资料");
            for (String[] f : new String[][] {{"passportimg", "passportimg"}, {"hospital", "hospital"},
                    {"realname", "realname"}, {"username", "mobile"}})
                if (!udata.optString(f[0]).isEmpty()) set(u, f[1], udata.optString(f[0]));
            set(u, "state_code", "certify_pending");
            return s.store.insert("verifications", o("userid", u.optString("_id"), "udata", udata, "state", "pending"));
        });
        s.route("POST", "/admin/certify", r -> {
            s.admin(r);
            s.certify(r.need("userid"), !"false".equals(r.s("approve")));
            return userOut(s, user(s, r.s("userid")));
        });
        s.route("GET", "/default/avatar.png", r -> new Raw(200, "image/png", java.util.Base64.getDecoder().decode( // plain grey 64x64
                "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAATElEQVR42u3PMQ0AAAwDoPrXVlGVsHsJOCB9LgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIClwFFIkI7EKRuHwAAAABJRU5ErkJggg==")));
    }

    // ---- users ----

    static JSONObject user(BackendServer s, String id) {
        JSONObject u = s.store.get("users", id);
        if (u == null) throw new ApiError(404, "用户不存在");
        return u;
    }

    static JSONObject byAccount(BackendServer s, String account) {
        if (account == null || account.isEmpty()) return null;
        return s.store.first("users", u -> account.equals(u.optString("username", null)) || account.equals(u.optString("email", null)));
    }

    private static void checkNew(BackendServer s, String account) {
        if (byAccount(s, account) != null) throw new ApiError(422, account.contains("@") ? "该邮箱已注册" : "该手机号已注册");
    }

    /** A new user from the request's profile fields; an invitation code must be one a user holds. */
    static JSONObject create(BackendServer s, Req r, String phone, String email, String passwordMd5) {
        String invite = r.s("invitation_code", "");
        JSONObject inviter = invite.isEmpty() ? null : s.store.first("users", x -> invite.equalsIgnoreCase(x.optString("invitation_code")));
        if (!invite.isEmpty() && inviter == null) throw new ApiError(422, "邀请码无效");
        String id = Store.newId();
        JSONObject u = o("_id", id, "emailVerified", email == null, "passport_certified", false, "canwrite", false,
                "invitation_code", Store.randomHex(3).toUpperCase(), "hx", o("name", id, "pass", Store.randomHex(8)));
        if (phone != null) set(u, "username", phone);
        if (email != null) set(u, "email", email);
        if (inviter != null) set(u, "invitedBy", inviter.optString("_id"));
        for (String f : PROFILE_FIELDS)
            if (r.s(f) != null && !r.s(f).isEmpty()) set(u, f, r.s(f));
        List<String> avatar = r.list("avatar");
        if (!avatar.isEmpty()) set(u, "avatar", a(avatar));
        if (passwordMd5 != null) setPassword(u, passwordMd5);
        s.store.insert("users", u);
        for (BackendServer.ChatListener l : BackendServer.CHAT_LISTENERS) l.accountCreated(id, u.optJSONObject("hx").optString("pass"));
        return u;
    }

    private static void setPassword(JSONObject u, String passwordMd5) {
        String salt = Store.randomHex(8);
        set(u, "salt", salt);
        set(u, "password", hash(salt, passwordMd5));
    }

    private static String hash(String salt, String passwordMd5) {
        return Store.hex(Store.digest("SHA-256", (salt + ":" + passwordMd5).getBytes(StandardCharsets.UTF_8)));
    }

    static String avatar(BackendServer s, JSONObject u) {
        org.json.JSONArray av = u.optJSONArray("avatar");
        return av != null && av.length() > 0 && !av.optString(0).isEmpty() ? av.optString(0) : s.url() + "/default/avatar.png";
    }

    /** The user as the app reads it: set fields only, never the password, an avatar always. */
    static JSONObject userOut(BackendServer s, JSONObject u) {
        JSONObject out = o("_id", u.optString("_id"), "nickname", u.optString("nickname"), "avatar", a(List.of(avatar(s, u))),
                "passport_certified", u.optBoolean("passport_certified"), "canwrite", u.optBoolean("canwrite"),
                "emailVerified", u.optBoolean("emailVerified"), "hx", o("name", u.optJSONObject("hx").optString("name")),
                "created", u.optString("created"));
        for (String f : new String[] {"username", "email", "realname", "sex", "address", "room", "title", "hospital", "signature",
                "mobile", "passportimg", "state_code", "room_subscribed", "room_query", "invitation_code", "location"})
            if (u.has(f)) set(out, f, u.opt(f));
        if (u.optJSONArray("profile") != null && u.optJSONArray("profile").length() > 0) set(out, "profile", u.opt("profile"));
        return out;
    }

    /** The short form of a user inside posts, comments and lists. */
    static JSONObject brief(BackendServer s, JSONObject u) {
        return o("_id", u.optString("_id"), "nickname", u.optString("nickname"), "avatar", a(List.of(avatar(s, u))),
                "office", u.optString("room"), "hospital", u.optString("hospital"), "room", u.optString("room"),
                "title", u.optString("title"));
    }

    // ---- verification codes ----

    private static JSONObject sendCode(BackendServer s, String purpose, String phone) {
        String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
        s.store.put("codes", o("_id", purpose + ":" + phone, "code", code, "expiresMs", System.currentTimeMillis() + CODE_TTL_MS));
        s.send(phone, "验证码 " + code + "，10分钟内有效");
        return o("username", phone, "ttl", CODE_TTL_MS / 1000);
    }

    private static void useCode(BackendServer s, String purpose, String phone, String code) {
        JSONObject c = s.store.get("codes", purpose + ":" + phone);
        if (c == null || c.optLong("expiresMs") < System.currentTimeMillis()) throw new ApiError(422, "验证码已过期，请重新获取");
        if (!c.optString("code").equals(code)) throw new ApiError(422, "验证码错误");
        s.store.remove("codes", purpose + ":" + phone);
    }

    static Raw page(String html) {
        return new Raw(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
