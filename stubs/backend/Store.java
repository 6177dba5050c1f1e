/*
 * Stands in for the data store of the app's own backend (which can't be had): tables of JSON records kept in
 * memory and, when a data folder is given, written to <dir>/store.json and <dir>/objects/ after every change.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong SEQ = new AtomicLong(RANDOM.nextInt(1 << 24));

    final Map<String, LinkedHashMap<String, JSONObject>> tables = new HashMap<>();
    /** Uploaded files by key; their metadata is the table "objects". */
    final Map<String, byte[]> blobs = new HashMap<>();
    /** Blocks of resumable uploads not yet joined into a file (not kept across starts). */
    final Map<String, java.io.ByteArrayOutputStream> blocks = new HashMap<>();
    final File dir;

    Store(File dir) throws IOException, JSONException {
        this.dir = dir;
        if (dir == null) return;
        File f = new File(dir, "store.json");
        if (f.exists()) {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = all.keys(); it.hasNext();) {
                String name = it.next();
                JSONArray rows = all.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) put(name, rows.getJSONObject(i));
            }
        }
        File[] files = new File(dir, "objects").listFiles();
        if (files != null)
            for (File o : files)
                blobs.put(URLDecoder.decode(o.getName(), "UTF-8"), Files.readAllBytes(o.toPath()));
    }

    /** Writes the tables (and a newly stored file) to the data folder, if there is one. */
    void save(String newBlobKey) throws IOException, JSONException {
        if (dir == null) return;
        JSONObject all = new JSONObject();
        for (Map.Entry<String, LinkedHashMap<String, JSONObject>> t : tables.entrySet())
            all.put(t.getKey(), new JSONArray(t.getValue().values()));
        dir.mkdirs();
        File tmp = new File(dir, "store.json.tmp");
        Files.write(tmp.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), new File(dir, "store.json").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        if (newBlobKey != null) {
            File objects = new File(dir, "objects");
            objects.mkdirs();
            Files.write(new File(objects, URLEncoder.encode(newBlobKey, "UTF-8")).toPath(), blobs.get(newBlobKey));
        }
    }

    LinkedHashMap<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JSONObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    JSONObject put(String table, JSONObject row) {
        table(table).put(row.optString("_id"), row);
        return row;
    }

    /** Stores a new record with a fresh _id and creation time. */
    JSONObject insert(String table, JSONObject row) {
        try {
            if (!row.has("_id")) row.put("_id", newId());
            if (!row.has("created")) row.put("created", now());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return put(table, row);
    }

    JSONObject remove(String table, String id) {
        return id == null ? null : table(table).remove(id);
    }

    /** Records of a table in insertion order that match the filter. */
    List<JSONObject> find(String table, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table).values())
            if (filter.test(row)) out.add(row);
        return out;
    }

    JSONObject first(String table, Predicate<JSONObject> filter) {
        for (JSONObject row : table(table).values())
            if (filter.test(row)) return row;
        return null;
    }

    int count(String table, Predicate<JSONObject> filter) {
        return find(table, filter).size();
    }

    /** 24 hex digits: seconds, then a counter, so ids of one server grow with time. */
    static String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, SEQ.incrementAndGet());
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The date form the app parses: UTC with milliseconds and a literal Z. */
    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String now() {
        return iso(System.currentTimeMillis());
    }
}
