/*
 * Stands in for the app's own backend server, which can't be had (ApiClient.baseUrl + /api/..., /pw, the version
 * file, the /qn upload token URLs) and for the Qiniu upload host: a small HTTP server on 127.0.0.1 that keeps its
 * data (Store) and computes every answer from it. In a test: BackendServer.start(0); on its own:
 * java ... backend.BackendServer <port> [data folder].
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    /** What the chat replacement hears: the IM accounts the backend issues and the chat rooms of live streams. */
    public interface ChatListener {
        void accountCreated(String name, String password);

        void roomCreated(String roomId, String owner);
    }

    static final List<BackendServer> RUNNING = new CopyOnWriteArrayList<>();
    static final List<ChatListener> CHAT_LISTENERS = new CopyOnWriteArrayList<>();

    final Store store;
    final String adminKey;
    boolean verbose;
    private final List<Object[]> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    BackendServer(File dir) throws IOException, JSONException {
        store = new Store(dir);
        adminKey = System.getProperty("backend.adminKey", Store.randomHex(8));
        Users.register(this);
        Posts.register(this);
        Social.register(this);
        Streams.register(this);
        Uploads.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Binds 127.0.0.1 on the port (0 = a free one); a data folder, if given, keeps the data across starts. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        BackendServer s;
        try {
            s = new BackendServer(dataDir);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::exchange);
        s.http.start();
        RUNNING.add(s);
        return s;
    }

    public void stop() {
        RUNNING.remove(this);
        http.stop(0);
        executor.shutdownNow();
    }

    /** Whether no request is being answered right now. */
    public boolean quiet() {
        return ((java.util.concurrent.ThreadPoolExecutor) executor).getActiveCount() == 0;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The upload host for the Qiniu SDK's FixedZone (host:port, used over http). */
    public String uploadHost() {
        return "127.0.0.1:" + port();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? new File(args[1]) : null);
        s.verbose = true;
        System.out.println("backend on " + s.url() + "  admin key " + s.adminKey);
        System.out.println("app settings: -Dquavovel.baseUrl=" + s.url() + " -Dquavovel.tokenHost=" + s.url()
                + " -Dquavovel.uploadHost=" + s.uploadHost() + " -Dquavovel.fileHost=" + s.url());
        Thread.currentThread().join();
    }

    // ---- chat hook ----

    /** Registers a listener and tells it every account and room that exists already. */
    public static void addChatListener(ChatListener l) {
        CHAT_LISTENERS.add(l);
        for (BackendServer s : RUNNING)
            synchronized (s.store) {
                for (JSONObject u : s.store.table("users").values()) {
                    JSONObject hx = u.optJSONObject("hx");
                    if (hx != null) l.accountCreated(hx.optString("name"), hx.optString("pass"));
                }
                for (JSONObject st : s.store.find("streams", x -> !x.optBoolean("deleted")))
                    l.roomCreated(st.optJSONObject("Hxroom").optString("id"), st.optString("userid"));
            }
    }

    public static void removeChatListener(ChatListener l) {
        CHAT_LISTENERS.remove(l);
    }

    /** True when a running backend issued this IM name with this password. */
    public static boolean checkChatAccount(String name, String password) {
        for (BackendServer s : RUNNING)
            synchronized (s.store) {
                JSONObject u = s.store.get("users", name);
                if (u != null && u.has("hx") && u.optJSONObject("hx").optString("pass").equals(password)) return true;
            }
        return false;
    }

    // ---- messages the server "sends" (SMS codes, mails) ----

    void send(String to, String text) {
        store.insert("outbox", o("to", to, "text", text));
        if (verbose) System.out.println("message to " + to + ": " + text);
    }

    /** The newest SMS or mail text sent to a phone number or e-mail address, or null. */
    public String lastMessage(String to) {
        synchronized (store) {
            String last = null;
            for (JSONObject m : store.find("outbox", m -> to.equals(m.optString("to")))) last = m.optString("text");
            return last;
        }
    }

    // ---- administration (what the app has no screen for): certification review, update file ----

    void admin(Req r) {
        if (!adminKey.equals(r.s("key"))) throw new ApiError(403, "无权操作");
    }

    /** Approves (the user may then publish) or rejects a user's certification. */
    public void certify(String userId, boolean approve) throws IOException, JSONException {
        synchronized (store) {
            JSONObject u = Users.user(this, userId);
            set(u, "passport_certified", approve);
            set(u, "canwrite", approve);
            set(u, "state_code", approve ? "certified" : "certify_rejected");
            store.save(null);
        }
    }

    /** Adds a web page to the discover carousel: its picture and the address the app opens. */
    public void addCarouselPage(String imgurl, String url) throws IOException, JSONException {
        synchronized (store) {
            store.insert("carousel", o("imgurl", imgurl, "content", url, "opentype", "webview"));
            store.save(null);
        }
    }

    /** Offers an update: version.css then names this versionCode and serves the file at its updateUrl. */
    public void publishVersion(int versionCode, String desc, List<String> points, boolean force, byte[] apk) throws IOException, JSONException {
        synchronized (store) {
            store.save(Social.publishVersion(this, versionCode, desc, points, force, apk));
        }
    }

    // ---- routing ----

    void route(String method, String pattern, Handler h) {
        routes.add(new Object[] {method, pattern.substring(1).split("/"), h});
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        boolean mutated = false;
        Req r = null;
        try {
            r = new Req(this, ex);
            Handler h = null;
            for (Object[] route : routes)
                if (route[0].equals(r.method) && match((String[]) route[1], r)) {
                    h = (Handler) route[2];
                    break;
                }
            if (h == null) throw new ApiError(404, "未找到 " + r.method + " " + r.path);
            synchronized (store) {
                result = h.handle(r);
                mutated = !"GET".equals(r.method);
                if (mutated) store.save(r.newBlob);
            }
        } catch (ApiError e) {
            status = e.status;
            result = o("error", o("status", e.status, "statusCode", e.status, "message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = o("error", o("status", 500, "statusCode", 500, "message", String.valueOf(e)));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (result instanceof Raw) {
            status = ((Raw) result).status;
            type = ((Raw) result).type;
            body = ((Raw) result).body;
        } else {
            body = String.valueOf(result == null ? new JSONObject() : result).getBytes(StandardCharsets.UTF_8);
        }
        if (verbose) System.out.println(status + " " + (r == null ? "" : r.method + " " + r.path));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", Store.randomHex(8));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean match(String[] pattern, Req r) {
        String[] segs = r.path.substring(1).split("/");
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.equals("*")) {
                if (i >= segs.length || segs[i].isEmpty()) return false;
                vars.put("*", String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                r.vars = vars;
                return true;
            }
            if (i >= segs.length) return false;
            if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), segs[i]);
            else if (!p.equals(segs[i])) return false;
        }
        if (segs.length != pattern.length) return false;
        r.vars = vars;
        return true;
    }

    // ---- access tokens ----

    JSONObject issueToken(JSONObject user, int ttl) {
        JSONObject t = store.insert("tokens", o("_id", Store.randomHex(32), "userId", user.optString("_id"),
                "ttl", ttl, "createdMs", System.currentTimeMillis()));
        JSONObject hx = user.optJSONObject("hx");
        return o("id", t.optString("_id"), "userId", user.optString("_id"), "ttl", ttl, "created", t.optString("created"),
                "hx", o("name", hx.optString("name"), "pass", hx.optString("pass")));
    }

    JSONObject userOfToken(String token) {
        JSONObject t = store.get("tokens", token);
        if (t == null) return null;
        if (t.optLong("createdMs") + t.optLong("ttl") * 1000L < System.currentTimeMillis()) {
            store.remove("tokens", token);
            return null;
        }
        return store.get("users", t.optString("userId"));
    }

    // ---- shared helpers ----

    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply that is not JSON: a stored file or a page. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    static JSONArray a(Collection<?> items) {
        JSONArray arr = new JSONArray();
        for (Object x : items) arr.put(x);
        return arr;
    }

    static void set(JSONObject j, String k, Object v) {
        try {
            j.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> strings(JSONArray arr) {
        List<String> out = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) out.add(arr.optString(i));
        return out;
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** One page of a list: page is zero based; an empty or bad size means the whole list. */
    static <T> List<T> page(List<T> all, Req r) {
        int size = parseInt(r.s("size"), 0);
        if (size <= 0) return all;
        int from = Math.max(0, parseInt(r.s("page"), 0)) * size;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Newest first by the given ISO date field (insertion order breaks ties, newest first too). */
    static List<JSONObject> newestFirst(List<JSONObject> rows, String field) {
        List<JSONObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort((x, y) -> y.optString(field).compareTo(x.optString(field)));
        return out;
    }

    /** One request: form, query and multipart parameters merged into one nested JSON object (qs style keys). */
    static final class Req {
        final BackendServer server;
        final String method, path;
        final JSONObject p = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileTypes = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;
        Map<String, String> vars = new HashMap<>();
        String newBlob;

        Req(BackendServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String raw = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            path = raw.length() > 1 && raw.endsWith("/") ? raw.substring(0, raw.length() - 1) : raw;
            body = readAll(ex.getRequestBody());
            Map<String, Object> tree = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, tree);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) parseMultipart(type, tree);
            else if (type.startsWith("application/json") && body.length > 0) {
                try {
                    JSONObject j = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    for (Iterator<String> it = j.keys(); it.hasNext();) {
                        String k = it.next();
                        tree.put(k, j.opt(k));
                    }
                } catch (JSONException e) {
                    throw new ApiError(400, "请求格式错误");
                }
            } else if (!type.startsWith("application/octet-stream") && body.length > 0)
                parseForm(new String(body, StandardCharsets.UTF_8), tree);
            for (Map.Entry<String, Object> e : tree.entrySet()) set(p, e.getKey(), toJson(e.getValue()));
        }

        String var(String name) {
            return vars.get(name);
        }

        /** A parameter as text (a nested value as its JSON text), or null. */
        String s(String k) {
            Object v = p.opt(k);
            return v == null ? null : String.valueOf(v);
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw new ApiError(422, "缺少参数 " + k);
            return v;
        }

        /** A list parameter sent as k[0]=..&k[1]=.., as JSON text, or as one value. */
        List<String> list(String k) {
            Object v = p.opt(k);
            if (v instanceof JSONArray) return strings((JSONArray) v);
            if (v instanceof JSONObject) {
                List<String> out = new ArrayList<>();
                for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext();) out.add(((JSONObject) v).optString(it.next()));
                return out;
            }
            String t = v == null ? "" : v.toString().trim();
            if (t.startsWith("[")) {
                try {
                    return strings(new JSONArray(t));
                } catch (JSONException e) {
                    throw new ApiError(422, "参数格式错误 " + k);
                }
            }
            return t.isEmpty() ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(t));
        }

        String token() {
            String t = s("access_token");
            if (t == null) t = ex.getRequestHeaders().getFirst("Authorization");
            return t;
        }

        /** The user of the access token; 401 without a valid one. */
        JSONObject me() {
            JSONObject u = server.userOfToken(token());
            if (u == null) throw new ApiError(401, "请先登录");
            return u;
        }

        /** The token's user, who must be the one the parameter names when it names one. */
        JSONObject actor(String param) {
            JSONObject u = me();
            String named = s(param);
            if (named != null && !named.isEmpty() && !named.equals(u.optString("_id"))) throw new ApiError(403, "无权操作");
            return u;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private static void parseForm(String form, Map<String, Object> tree) throws IOException {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                putKey(tree, k, v);
            }
        }

        /** a[b][0]=v goes to tree.a.b.0 */
        @SuppressWarnings("unchecked")
        private static void putKey(Map<String, Object> tree, String key, Object value) {
            List<String> path = new ArrayList<>();
            int i = key.indexOf('[');
            if (i <= 0 || !key.endsWith("]")) path.add(key);
            else {
                path.add(key.substring(0, i));
                Collections.addAll(path, key.substring(i + 1, key.length() - 1).split("\\]\\[", -1));
            }
            Map<String, Object> m = tree;
            for (int j = 0; j < path.size() - 1; j++) {
                Object next = m.get(path.get(j));
                if (!(next instanceof Map)) m.put(path.get(j), next = new LinkedHashMap<String, Object>());
                m = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            m.put(last.isEmpty() ? String.valueOf(m.size()) : last, value);
        }

        @SuppressWarnings("unchecked")
        private static Object toJson(Object v) {
            if (!(v instanceof Map)) return v;
            Map<String, Object> m = (Map<String, Object>) v;
            boolean array = !m.isEmpty();
            for (String k : m.keySet()) array &= k.matches("\\d{1,6}");
            if (array) {
                TreeMap<Integer, Object> sorted = new TreeMap<>();
                for (Map.Entry<String, Object> e : m.entrySet()) sorted.put(Integer.valueOf(e.getKey()), toJson(e.getValue()));
                return a(sorted.values());
            }
            JSONObject j = new JSONObject();
            for (Map.Entry<String, Object> e : m.entrySet()) set(j, e.getKey(), toJson(e.getValue()));
            return j;
        }

        private void parseMultipart(String type, Map<String, Object> tree) {
            int b = type.indexOf("boundary=");
            if (b < 0) throw new ApiError(400, "请求格式错误");
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) throw new ApiError(400, "请求格式错误");
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (fileName != null) {
                    files.put(name, data);
                    for (String line : head.split("\r\n"))
                        if (line.toLowerCase().startsWith("content-type:")) fileTypes.put(name, line.substring(13).trim());
                    putKey(tree, name + "_filename", fileName);
                } else if (name != null) putKey(tree, name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String head, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++)
                    if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
