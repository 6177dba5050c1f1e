/*
 * Handles push-service broadcasts by branching on the intent action. The d.f branch parses a JSON
 * extra into a push kind and a postid, both kept in static fields. For kinds 1 and 2 it then asks
 * ToolsApi for the like or comment list, with a callback that refreshes on success. The d.g branch
 * stores a message for every other kind, and the d.h_3 branch opens a post or MessageActivity.
 * Because pushType and postId are static, each later broadcast acts on whatever the last parsed
 * message left there, starting from -1 and null.
 */
package com.quavovel.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.d;

import com.quavovel.app.activity.MessageActivity;
import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.data.user.UserDataManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.MessageHelper;
import com.quavovel.app.util.PostUtils;
import com.quavovel.app.util.PreferenceStore;
import com.quavovel.app.quavovelApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    /**
     * Kind code taken from push_type: like_post 1, comment_post 2, incomingpost 4, system_notify
     * 0. Any other value keeps the previous code.
     */
    private static int pushType = -1;
    private static String postId;

    /**
     * Reads extras under d.y as int and under d.l_2 as boolean, and every other key through
     * getString, so each typed extra is logged with its own value.
     */
    private static String buildExtrasString(Bundle bundle) {
        StringBuilder builder = new StringBuilder();

        for (String key : bundle.keySet()) {
            if (key.equals(d.y)) {
                builder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(d.l_2)) {
                builder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                builder.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }

        return builder.toString();
    }

    /**
     * Reloads streams in the shared UserDataManager through the application instance, then sends
     * an action "Jpush" broadcast. The like, comment and notification callbacks all call this
     * after their own onSuccess, so listeners act on data that has already been reloaded.
     */
    final void sendRefreshBroadcast() {
        Context context = quavovelApplication.instance;
        UserDataManager.getInstance(context).loadStreams();

        Intent i = new Intent();
        i.setAction("Jpush");
        quavovelApplication.instance.sendBroadcast(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));
        //-- 拿registerid
        if (d.b.equals(intent.getAction())) {
            String regId = bundle.getString(d.m);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (d.f.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(d.u));

            try {
                // Malformed JSON, or a missing push_type key, throws JSONException. This skips the
                // kind update and the fetch but still reaches the unread flag below.
                String extra = bundle.getString(d.x);
                JSONObject jsonObject = new JSONObject(extra);
                if (jsonObject.has("postid")) {
                    postId = jsonObject.getString("postid");
                }

                if (jsonObject.has("postimg")) {
                    String postimg = jsonObject.getString("postimg");
                }

                if (jsonObject.has("content")) {
                    String content = "评论了你的帖子" + jsonObject.getString("content");
                }
                if (jsonObject.has("commentid")) {
                    String commentid = jsonObject.getString("commentid");
                }
                if (jsonObject.has("follower")) {
                    String follower = jsonObject.getString("follower");
                }

                String push_type = jsonObject.getString("push_type");
                if (push_type.equals("like_post")) {
                    pushType = 1;
                } else if (push_type.equals("comment_post")) {
                    pushType = 2;
                } else if (push_type.equals("incomingpost")) {
                    pushType = 4;
                } else if (push_type.equals("system_notify")) {
                    pushType = 0;
                    if (jsonObject.has("content")) {
                        String content = jsonObject.getString("content");
                    }
                }

                // Only kinds 1 and 2 start a request. The callback's onSuccess then calls
                // sendRefreshBroadcast.
                switch (pushType) {
                    case 1:
                        ToolsApi.listBeLiked(context, UserInfo.getInstance().userId, "0", "100",
                                new LikeCallback(this, UserDataManager.getInstance(context), 1));
                        break;
                    case 2:
                        ToolsApi.listBeCommented(context, UserInfo.getInstance().userId, "0", "100",
                                new CommentCallback(this, UserDataManager.getInstance(context), 2));
                        break;
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // Set after every d.f broadcast, whether or not parsing succeeded.
            PreferenceStore.putBoolean("unreadmessage", true);
        } else if (d.g.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt(d.y);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            // Kinds 1 and 2 are skipped because the d.f branch already fetched their lists. The
            // check reads the static kind left by the last parsed message. The saved time is in
            // seconds, so 1700000000123 ms becomes 1700000000.
            if (pushType != 1 && pushType != 2) {
                String message = bundle.getString(d.t);
                // Missing text is stored as an empty string.
                if (message == null) {
                    message = "";
                }
                MessageHelper.saveMessageWithExtras(quavovelApplication.instance, null, System.currentTimeMillis() / 1000, 0, null, message, null, true, null, null, null, new NotificationCallback(this, new MessageHelper()));
            }
        } else if (d.h_3.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            // Kind 4 loads the post by the stored postId. Any other kind, including -1 before any
            // message has been parsed, opens MessageActivity with that kind and all the original
            // extras.
            if (pushType == 4) {
                PostUtils.loadPost(context, postId);
            } else {
                Intent i = new Intent(context, MessageActivity.class);
                i.putExtra("type", pushType);
                i.putExtras(bundle);
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP
                // removes activities stacked above an existing MessageActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        } else if (d.F.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(d.x));

        } else if (d.a.equals(intent.getAction())) {
            // Treated as disconnected when the extra is absent.
            boolean connected = intent.getBooleanExtra(d.l_2, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
