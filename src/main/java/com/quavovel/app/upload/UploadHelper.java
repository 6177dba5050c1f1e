package com.quavovel.app.upload;

import com.loopj.android.http.AsyncHttpClient;
import com.qiniu.android.storage.UpCompletionHandler;
import com.quavovel.app.api.ApiClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * lastUploadKey is set only when the server picks the key. It is static, so each later
 * server-keyed upload overwrites it.
 */
public class UploadHelper {
    public static String lastUploadKey;
    /** Where the upload tokens come from and the upload host (null: the SDK's own); a setting may point both elsewhere. */
    public static String tokenHost = System.getProperty("quavovel.tokenHost", "http://www.appserver.example");
    public static String uploadHost = System.getProperty("quavovel.uploadHost");
    /** Where uploaded files are served from (null: the hosts the code names); a setting may point it elsewhere. */
    public static String fileHost = System.getProperty("quavovel.fileHost");

    /** The public URL of an uploaded file: the one given, or its path under fileHost when that is set. */
    public static String fileUrl(String url) {
        return fileHost == null ? url : fileHost + url.substring(url.indexOf('/', 7));
    }

    /**
     * The pattern gives 17 digits at millisecond resolution. Two calls in the same millisecond
     * return the same string, and so the same upload key.
     */
    public static String currentTimestamp() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return formatter.format(currentTime);
    }

    /**
     * Needs the same timestamp that was passed to uploadAvatar, so the URL names the uploaded
     * "avatar/<timestamp>.jpg".
     */
    public static String avatarUrl(String timestamp) {
        return fileUrl("http://zone2.appserver.example/avatar/" + timestamp + ".jpg");
    }

    public static void uploadAvatar(final File data, String timestamp, UpCompletionHandler uploadHandler) {
        String key = "avatar/" + timestamp + ".jpg";
        uploadWithToken(data, key, tokenHost + "/qn/uptoken2", uploadHandler);
    }

    /**
     * Two steps: fetch an upload token from tokenUrl, then UploadTokenHandler uploads the file. A
     * null key lets the server choose it.
     */
    public static void uploadWithToken(final File data, final String key, String tokenUrl, UpCompletionHandler uploadHandler) {
        AsyncHttpClient client = ApiClient.createClient();
        client.get(tokenUrl, new UploadTokenHandler(key, data, uploadHandler));
    }

    public static void uploadImage(final File image2, String timestamp, UpCompletionHandler handler2) {
        String key3 = "image/" + timestamp + ".jpg";
        uploadWithToken(image2, key3, tokenHost + "/qn/uptoken2", handler2);
    }

    /**
     * Needs the same timestamp that was passed to uploadPassport, so it names the uploaded object.
     */
    public static String passportUrl(String timestamp) {
        return fileUrl("http://zone2.appserver.example/passport/" + timestamp + ".jpg");
    }

    public static void uploadPassport(final File data, String timestamp, UpCompletionHandler uploadHandler) {
        String key = "passport/" + timestamp + ".jpg";
        uploadWithToken(data, key, tokenHost + "/qn/uptoken2", uploadHandler);
    }

    /**
     * Passes a null key, so the key comes from the token response. Read it from lastUploadKey
     * afterwards.
     */
    public static void uploadAvatarByServerKey(final File data, String timestamp, UpCompletionHandler uploadHandler) {
        uploadWithToken(data, null, tokenHost + "/qn//uptokenAv", uploadHandler);
    }
}
