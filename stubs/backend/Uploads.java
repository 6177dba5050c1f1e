/*
 * Stands in for the upload side the app uses: the token URLs (/qn/uptoken2, /qn/uptokenAv) of the app's own
 * backend and a Qiniu-style upload host (form upload POST / with token, key, file -> {key, hash}; resumable
 * mkblk / bput / mkfile), keeping the files and serving them back by key (GET /<key>).
 */
package backend;

import static backend.BackendServer.o;

import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class Uploads {
    /**
     * The access key here is a fixed constant, and the signing secret is generated once per store
     * (see secret). Qiniu instead issues each account its own access key and secret key pair.
     */
    static final String ACCESS_KEY = "quavovel";
    static final String BUCKET = "quavovel";
    static final int BLOCK = 4 * 1024 * 1024;

    private Uploads() {
    }

    static void register(BackendServer s) {
        s.route("GET", "/qn/uptoken2", r -> o("uptoken", token(s, BUCKET)));
        s.route("GET", "/qn/uptokenAv", r -> {
            String key = "video/" + Store.newId() + ".mp4";
            return o("uptoken", token(s, BUCKET + ":" + key), "key", key);
        });
        s.route("POST", "/", r -> {
            byte[] data = r.files.get("file");
            if (data == null) return fail(400, "file is required");
            String scope = check(s, r.s("token"));
            if (scope == null) return fail(401, "bad token");
            String key = r.s("key");
            if (key == null) key = scope.contains(":") ? scope.substring(scope.indexOf(':') + 1) : etag(data);
            return put(s, r, scope, key, data, r.fileTypes.get("file"));
        });
        s.route("POST", "/mkblk/{size}", r -> {
            if (check(s, upToken(r)) == null) return fail(401, "bad token");
            String ctx = Store.randomHex(16);
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(r.body);
            s.store.blocks.put(ctx, block);
            return blockReply(s, ctx, block);
        });
        s.route("POST", "/bput/{ctx}/{offset}", r -> {
            if (check(s, upToken(r)) == null) return fail(401, "bad token");
            ByteArrayOutputStream block = s.store.blocks.get(r.var("ctx"));
            if (block == null) return fail(701, "block not found");
            if (BackendServer.parseInt(r.var("offset"), -1) != block.size()) return fail(701, "bad offset");
            block.write(r.body);
            return blockReply(s, r.var("ctx"), block);
        });
        s.route("POST", "/mkfile/{size}/*", r -> {
            String scope = check(s, upToken(r));
            if (scope == null) return fail(401, "bad token");
            String[] opts = r.var("*").split("/");
            String key = null, mime = null;
            for (int i = 0; i + 1 < opts.length; i += 2) {
                String v = new String(Base64.getUrlDecoder().decode(opts[i + 1]), StandardCharsets.UTF_8);
                if (opts[i].equals("key")) key = v;
                else if (opts[i].equals("mimeType")) mime = v;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(r.body, StandardCharsets.UTF_8).trim().split(",")) {
                ByteArrayOutputStream block = s.store.blocks.remove(ctx.trim());
                if (block == null) return fail(701, "block not found");
                block.writeTo(all);
            }
            byte[] data = all.toByteArray();
            if (data.length != BackendServer.parseInt(r.var("size"), -1)) return fail(400, "size mismatch");
            if (key == null) key = scope.contains(":") ? scope.substring(scope.indexOf(':') + 1) : etag(data);
            return put(s, r, scope, key, data, mime);
        });
        s.route("GET", "/*", r -> {
            String key = r.var("*");
            if (!s.store.blobs.containsKey(key)) key = key.replaceFirst("-[^/.]+$", "");
            byte[] data = s.store.blobs.get(key);
            if (data == null) return fail(404, "no such file");
            JSONObject meta = s.store.get("objects", key);
            return new Raw(200, meta == null ? "application/octet-stream" : meta.optString("mimeType"), data);
        });
    }

    /** Keeps a file under a key (the caller saves the store). */
    static JSONObject keep(BackendServer s, String key, byte[] data, String mime) {
        s.store.blobs.put(key, data);
        return s.store.put("objects", o("_id", key, "key", key, "hash", etag(data), "fsize", data.length,
                "mimeType", mime == null || mime.isEmpty() ? "application/octet-stream" : mime, "putTime", Store.now()));
    }

    private static Object put(BackendServer s, Req r, String scope, String key, byte[] data, String mime) {
        if (!scope.contains(":") && s.store.blobs.containsKey(key) && !Arrays.equals(s.store.blobs.get(key), data))
            return fail(614, "file exists");
        if (scope.contains(":") && !scope.equals(BUCKET + ":" + key)) return fail(403, "key doesn't match with scope");
        JSONObject meta = keep(s, key, data, mime);
        r.newBlob = key;
        return o("key", key, "hash", meta.optString("hash"));
    }

    private static JSONObject blockReply(BackendServer s, String ctx, ByteArrayOutputStream block) {
        return o("ctx", ctx, "checksum", Base64.getUrlEncoder().encodeToString(Store.digest("SHA-1", block.toByteArray())),
                "crc32", crc32(block.toByteArray()), "offset", block.size(), "host", s.url(),
                "expired_at", System.currentTimeMillis() / 1000 + 86400);
    }

    private static long crc32(byte[] data) {
        java.util.zip.CRC32 c = new java.util.zip.CRC32();
        c.update(data);
        return c.getValue();
    }

    private static Raw fail(int status, String message) {
        return new Raw(status, "application/json", o("error", message).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String upToken(Req r) {
        String auth = r.ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
    }

    // ---- tokens: access key : urlsafe base64 of the policy's HMAC-SHA1 : urlsafe base64 of the policy ----

    private static String secret(BackendServer s) {
        JSONObject c = s.store.get("config", "qiniu");
        if (c == null) c = s.store.put("config", o("_id", "qiniu", "secret", Store.randomHex(20)));
        return c.optString("secret");
    }

    static String token(BackendServer s, String scope) {
        String policy = o("scope", scope, "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(s, encoded) + ":" + encoded;
    }

    /** The scope of a valid, unexpired token, or null. */
    static String check(BackendServer s, String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(s, parts[2]))) return null;
        try {
            JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            // Only the scope and deadline fields of the decoded policy are honoured in this stub.
            // Qiniu's upload policy also has fields such as returnBody and insertOnly that change
            // how an upload is answered or stored, and this stub ignores them.
            return policy.optLong("deadline") < System.currentTimeMillis() / 1000 ? null : policy.optString("scope");
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String sign(BackendServer s, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret(s).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag: 0x16 + SHA-1 for one 4 MB block, else 0x96 + SHA-1 of the blocks' SHA-1s, url-safe base64. */
    static String etag(byte[] data) {
        byte[] sha;
        byte prefix = 0x16;
        if (data.length <= BLOCK) sha = Store.digest("SHA-1", data);
        else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += BLOCK)
                all.writeBytes(Store.digest("SHA-1", Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK))));
            sha = Store.digest("SHA-1", all.toByteArray());
            prefix = (byte) 0x96;
        }
        byte[] out = new byte[sha.length + 1];
        out[0] = prefix;
        System.arraycopy(sha, 0, out, 1, sha.length);
        return Base64.getUrlEncoder().encodeToString(out);
    }
}
