// Stands in for cn.jpush.android.api.d (the JPush interface, under its obfuscated name; not on Maven Central).
// There is no push server here: init, resume and stop only keep the push state, setting the alias and tags
// keeps them and reports success on the main thread, and the app's receiver gets the broadcasts a test sends with the actions
// and extras below.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class d {
    public static final String a = "cn.jpush.android.intent.CONNECTION";
    public static final String b = "cn.jpush.android.intent.REGISTRATION";
    public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String h_3 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String m = "cn.jpush.android.REGISTRATION_ID";
    public static final String u = "cn.jpush.android.MESSAGE";
    public static final String x = "cn.jpush.android.EXTRA";
    public static final String y = "cn.jpush.android.NOTIFICATION_ID";
    public static final String t = "cn.jpush.android.ALERT";
    public static final String l_2 = "cn.jpush.android.CONNECTION_CHANGE";

    static boolean debugMode;
    static boolean initialized;
    static boolean stopped;
    /** The alias and tags the push service last registered for this device. */
    static String alias;
    static Set<String> tags;

    /** Debug logging. */
    public static void a(boolean debug) {
        debugMode = debug;
    }

    /** Init. */
    public static void a(Context context) {
        initialized = true;
    }

    /** Resumes push. */
    public static void b(Context context) {
        stopped = false;
    }

    /** Stops push. */
    public static void c(Context context) {
        stopped = true;
    }

    /** Sets the alias and tags. */
    public static void a(Context context, final String alias, final Set<String> tags, final f callback) {
        d.alias = alias;
        d.tags = tags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always reports success (0) in this stub, with no check of the alias or tags;
                    // JPush checks them and reports an error code for an alias or tag it finds
                    // invalid or too long.
                    callback.a(0, alias, tags);
                }
            });
        }
    }
}
