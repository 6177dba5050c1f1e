/*
 * Static wrappers over the hidden ActivityManagerNative and IActivityManager calls that turn every
 * failure into a logged boolean or null result instead of an exception. Each public method rejects
 * null input with a warning and logs the request. Where AndroidCompat.isCompatMultiUser() is true,
 * it calls the overload that takes a user id and passes USER_ALL. startActivity picks a call
 * signature from Build.VERSION.SDK_INT. When that signature is missing at run time, it falls back
 * to reflection. The reflective path keeps the found Method, a reusable argument array and the
 * Intent's slot index in static fields: the first call fills them and later calls reuse them,
 * replacing only the Intent. getRunningAppProcPid and killBackgroundProcesses build on
 * getRunningAppProcesses.
 */
package com.tencent.support.app;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityController;
import android.app.IActivityManager;
import android.content.IIntentReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.support.os.AndroidCompat;
import com.tencent.support.util.Log;

import java.lang.reflect.Method;
import java.util.List;

/**
 * ActivityManagerNative 兼容类 \n
 * 
 */
public class ActivityManagerNativeCompat {
    /**
     * Returned by getRunningAppProcPid when the process list is null or has no matching name.
     */
    private static final int    INVALID_PID                 = -1;
    /** 所有用户 */
    private static final int    USER_ALL                    = -1;
    private static final String LOG_TAG                     = "appdev:ActivityManagerNativeCompat";
    /**
     * startActivityCompatImpl logs every IActivityManager method whose name starts with this text,
     * but it keeps only the method whose name equals it exactly.
     */
    private static final String METHOD_NAME_startActivity   = "startActivity";
    /**
     * Found by the first reflective fallback and reused afterwards; it stays null if no method has
     * exactly this name, so each later fallback repeats the search.
     */
    private static Method       METHOD_startActivity        = null;
    /**
     * Slot in sVarArgs that receives the Intent. initVarArgs sets it to the last parameter whose
     * type equals the intent's exact runtime class, so it stays 0 if no parameter matches.
     */
    private static int          sIndexOfIntent              = 0;
    /**
     * Built once by initVarArgs and shared by all later reflective calls: boolean primitives hold
     * FALSE, other primitives hold 0, the Intent slot holds the latest intent, and the remaining
     * slots stay null.
     */
    private static Object[]     sVarArgs;

    /**
     * 发送STICKY Intent
     * 
     * @param intent
     *            - Intent
     * @param receiverPermission
     *            - 接收端权限
     * @return 是否成功
     */
    public static boolean broadcastStickyIntent(Intent intent,
            String receiverPermission) {
        boolean rtn = false;

        if (null == intent) {
            Log.w(LOG_TAG, "broadcastStickyIntent null");
        } else {
            try {
                Log.i(LOG_TAG, "broadcastStickyIntent " + intent.toString());
                // Multi-user builds take an extra user id, so USER_ALL sends the sticky broadcast
                // to all users; other builds use the two-argument overload.
                if (AndroidCompat.isCompatMultiUser()) {
                    ActivityManagerNative.broadcastStickyIntent(intent,
                            receiverPermission, USER_ALL);
                } else {
                    ActivityManagerNative.broadcastStickyIntent(intent,
                            receiverPermission);
                }
                // True only means the call returned without throwing; delivery is not confirmed.
                rtn = true;
            } catch (Throwable e) {
                Log.e(LOG_TAG,
                        String.format("broadcastStickyIntent intent: %1$s err: ",
                                intent.toString()), e);
            }
        }

        return rtn;
    }

    /**
     * Logs the shared argument array as a comma-separated list. setLength(length - 2) drops the
     * trailing ", ", so [null, intent, 0] prints as "null, <intent>, 0".
     */
    private static void dumpVarArgs() {
        if (null != sVarArgs) {
            int length = sVarArgs.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i != length; ++i) {
                sb.append(sVarArgs[i]).append(", ");
            }
            sb.setLength(sb.length() - 2);
            sb.trimToSize();
            Log.i(LOG_TAG, String.format(
                    "METHOD_startActivity indexOfIntent: %1$d args: %2$s",
                    sIndexOfIntent, sb.toString()));
        }
    }

    /**
     * 同 ActivityManagerNative.getDefault
     * 
     * @return IActivityManager instance
     */
    public static Object getDefault() {
        // Stays null if getDefault throws, and callers pass that null on to the other helpers,
        // which reject it.
        IActivityManager result = null;

        try {
            result = ActivityManagerNative.getDefault();
        } catch (Throwable e) {
            Log.e(LOG_TAG, "getDefault err: ", e);
        }

        return result;
    }

    /**
     * 获得运行的应用进程的PID
     * 
     * @param am
     *            - IActivityManager
     * @param procName
     *            - processName/packageName
     * @return pid
     */
    public static int getRunningAppProcPid(Object am, String procName) {
        int rtn = INVALID_PID;

        // A null list, from a null am or a failed call, skips the loop and leaves INVALID_PID.
        List<ActivityManager.RunningAppProcessInfo> procs = getRunningAppProcesses(am);
        if (null != procs) {
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                // The match uses exact equals on the process name, so a lookup for "pkg" finds the
                // process named "pkg" but not "pkg:remote". The first match wins.
                if (proc.processName.equals(procName)) {
                    rtn = proc.pid;
                    break;
                }
            }
        }

        return rtn;
    }

    /**
     * 同 IActivityManager.getRunningAppProcesses
     * 
     * @param am
     *            - IActivityManager
     * @return List<RunningAppProcessInfo>
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Object am) {
        List<ActivityManager.RunningAppProcessInfo> result = null;

        if (null == am) {
            Log.w(LOG_TAG, "getRunningAppProcesses null");
        } else {
            try {
                // The cast needs an IActivityManager; any other object throws ClassCastException,
                // which the catch turns into a null result.
                result = ((IActivityManager) am).getRunningAppProcesses();
            } catch (Throwable e) {
                Log.e(LOG_TAG, "getRunningAppProcesses err: ", e);
            }
        }

        return result;
    }

    /**
     * Needs METHOD_startActivity to be set first, because it reads the parameter types from it.
     * With parameters (Object, Intent, String, int, boolean), the first call builds [null, intent,
     * null, 0, false] and sets sIndexOfIntent to 1. Later calls skip the build and only overwrite
     * slot 1.
     */
    private static void initVarArgs(Intent intent) {
        if (null != METHOD_startActivity) {
            if (null == sVarArgs) {
                final Class<?>[] params = METHOD_startActivity
                        .getParameterTypes();
                final int length = params.length;
                sVarArgs = new Object[length];
                StringBuilder sb = new StringBuilder();
                sb.append(" (");
                for (int i = 0; i != length; ++i) {
                    final Class<?> cl = params[i];
                    if (cl.isPrimitive()) {
                        if (cl.equals(Boolean.TYPE)) {
                            // Reflective invoke can't unbox null into a primitive, so every
                            // primitive slot gets a non-null default.
                            sVarArgs[i] = Boolean.FALSE;
                        } else {
                            // Autoboxes to Integer 0 for every non-boolean primitive type.
                            sVarArgs[i] = 0;
                        }
                    } else {
                        // The comparison uses the intent's runtime class, so only a parameter of
                        // exactly that class is recorded.
                        if (cl.equals(intent.getClass())) {
                            sIndexOfIntent = i;
                        }
                    }
                    sb.append(cl.getName()).append(", ");
                }
                // Replaces the comma of the trailing ", " with ')', leaving one trailing space, so
                // the log shows " (a, b) ".
                sb.setCharAt(sb.length() - 2, ')');
                Log.v(LOG_TAG, String.format(
                        "METHOD_startActivity reflect method: %1$s%2$s",
                        METHOD_startActivity.getName(), sb.toString()));
            }

            // This runs on every call, not only the first, so the cached array always carries the
            // current intent.
            sVarArgs[sIndexOfIntent] = intent;
            dumpVarArgs();
        }
    }

    /**
     * 尝试释放进程
     * 
     * @param am
     *            - IActivityManager
     * @param packageName
     *            - packageName
     * @return 是否成功
     */
    public static boolean killBackgroundProcesses(Object am, String packageName) {
        boolean rtn = false;

        // An empty package name is rejected as well as null.
        if (null == am || TextUtils.isEmpty(packageName)) {
            Log.w(LOG_TAG, "killBackgroundProcesses null");
        } else {
            try {
                Log.i(LOG_TAG, "killBackgroundProcesses pkg: " + packageName);
                if (AndroidCompat.isCompatMultiUser()) {
                    ((IActivityManager) am).killBackgroundProcesses(packageName,
                            USER_ALL);
                } else {
                    ((IActivityManager) am)
                            .killBackgroundProcesses(packageName);
                }
                // The result comes from a lookup after the kill call: true only when no process
                // with that name still has a pid above zero.
                int pid = getRunningAppProcPid(am, packageName);
                // pid <= 0 covers INVALID_PID (-1), so a missing process counts as a successful
                // kill.
                if (pid <= 0) {
                    rtn = true;
                }
            } catch (Throwable e) {
                Log.e(LOG_TAG, "killBackgroundProcesses err: ", e);
            }
        }

        return rtn;
    }

    /**
     * 注册接收者（包括 Sticky Broadcast）
     * 
     * @param am
     *            - IActivityManager
     * @param receiver
     *            - IIntentReceiver
     * @param filter
     *            - IntentFilter
     * @return 是否成功
     */
    public static boolean registerReceiver(Object am,
            IIntentReceiver receiver, IntentFilter filter) {
        // Registers with no receiver permission.
        return registerReceiver(am, receiver, filter, null);
    }

    /**
     * 注册接收者（包括 Sticky Broadcast）
     * 
     * @param am
     *            - IActivityManager
     * @param receiver
     *            - IIntentReceiver
     * @param filter
     *            - IntentFilter
     * @param receiverPermission
     *            - 接收端权限
     * @return 是否成功
     */
    public static boolean registerReceiver(Object am,
            IIntentReceiver receiver, IntentFilter filter,
            String receiverPermission) {
        boolean rtn = false;

        if (null == am || null == receiver || null == filter) {
            Log.w(LOG_TAG, "registerReceiver null");
        } else {
            try {
                Log.i(LOG_TAG, "registerReceiver " + filter.toString());
                // The first two arguments of registerReceiver are passed as null in both branches.
                // The multi-user branch adds USER_ALL.
                if (AndroidCompat.isCompatMultiUser()) {
                    ((IActivityManager) am)
                            .registerReceiver(null, null, receiver, filter,
                                    receiverPermission,
                                    USER_ALL);
                } else {
                    ((IActivityManager) am)
                            .registerReceiver(null, null, receiver, filter,
                                    receiverPermission);
                }
                // True when registration didn't throw. The Intent returned by registerReceiver is
                // not kept.
                rtn = true;
            } catch (Throwable e) {
                Log.e(LOG_TAG, "registerReceiver err: ", e);
            }
        }

        return rtn;
    }

    /**
     * 同 IActivityManager.setActivityController
     * 
     * @param am
     *            - IActivityManager
     * @param watcher
     *            - IActivityController
     * @return 是否成功
     */
    public static boolean setActivityController(Object am,
            IActivityController watcher) {
        boolean rtn = false;

        if (am == null) {
            Log.w(LOG_TAG, "setActivityController null");
        } else {
            try {
                Log.i(LOG_TAG,
                        String.format("setActivityController %1$s",
                                (watcher == null ? "null" : watcher.toString())));
                ((IActivityManager) am).setActivityController(watcher);
                rtn = true;
            } catch (Exception e) {
                // compat marks the one known denial, the missing SET_ACTIVITY_WATCHER permission,
                // so it is logged as a warning instead of an error. rtn stays false either way.
                boolean compat = false;
                /*
                 * 系统未附加 SET_ACTIVITY_WATCHER 权限，绕过
                 */
                if (e instanceof SecurityException) {
                    String msg = e.getMessage();
                    // The denial is recognised only by the permission name appearing in the
                    // exception message, so a null or differently worded message falls through to
                    // the error log.
                    if (null != msg
                            && msg.contains("android.permission.SET_ACTIVITY_WATCHER")) {
                        compat = true;
                        Log.w(LOG_TAG,
                                "SecurityException: setActivityController permission denied: android.permission.SET_ACTIVITY_WATCHER");
                    }
                }

                if (!compat) {
                    Log.e(LOG_TAG, "setActivityController err: ", e);
                }
            }
        }

        return rtn;
    }

    /**
     * 启动 Intent（自动适配）
     * 
     * @param am
     *            - IActivityManager
     * @param intent
     *            - Intent
     * @return 是否成功
     */
    public static boolean startActivity(Object am, Intent intent) {
        boolean rtn = false;

        if (am == null || intent == null) {
            Log.w(LOG_TAG, "startActivity null");
        } else {
            try {
                Log.i(LOG_TAG, "startActivity " + intent.toString());
                // The inner catch sends only missing-method failures to the reflective fallback.
                // Any other throwable is rethrown to the outer catch, which logs it and leaves rtn
                // false.
                try {
                    // SDK 18+ calls the 11-argument overload, 16–17 the 10-argument one, 15 the
                    // 13-argument one, and older builds a 10-argument form with a different
                    // parameter order.
                    if (Build.VERSION.SDK_INT >= 18) {
                        ((IActivityManager) am).startActivity(null, null,
                                intent, null, null, null, 0, 0, null, null,
                                null);
                    } else if (Build.VERSION.SDK_INT >= 16) {
                        ((IActivityManager) am).startActivity(null, intent,
                                null, null, null, 0, 0, null, null, null);
                    } else if (Build.VERSION.SDK_INT >= 15) {
                        ((IActivityManager) am).startActivity(null, intent,
                                null, null, 0, null, null, 0, false, false,
                                null, null, false);
                    } else {
                        ((IActivityManager) am).startActivity(null, intent,
                                null, null, 0, null, null, 0, false, false);
                    }
                    rtn = true;
                } catch (Throwable e) {
                    /*
                     * 找不到对应版本的接口方法，进行反射调用
                     */
                    if (e instanceof NoSuchMethodException
                            || e instanceof NoSuchMethodError) {
                        // NoSuchMethodError is raised when the platform's IActivityManager lacks
                        // the signature this code was linked against, for example on a modified
                        // build.
                        rtn = startActivityCompatImpl(am, intent);
                    } else {
                        throw e;
                    }
                }
            } catch (Throwable e) {
                Log.e(LOG_TAG, "startActivity err: ", e);
            }
        }

        return rtn;
    }

    /**
     * Reflective fallback for startActivity: it finds the interface method once, fills the shared
     * argument array, and reports success when invoke doesn't throw.
     */
    private static boolean startActivityCompatImpl(Object am, Intent intent) {
        boolean rtn = false;

        if (am == null || intent == null) {
            Log.w(LOG_TAG, "startActivity: null");
        } else {
            if (null == METHOD_startActivity) {
                Log.i(LOG_TAG, "METHOD_startActivity reflect init");
                // getMethods includes inherited public methods in no specified order, so when
                // several methods are named exactly startActivity, the first one returned is
                // chosen.
                Method[] methods = IActivityManager.class.getMethods();
                for (Method m : methods) {
                    String mName = m.getName();
                    if (mName.startsWith(METHOD_NAME_startActivity)) {
                        Log.v(LOG_TAG, String.format(
                                "CLASS_IActivityManager reflect method: %1$s",
                                mName));
                    } else {
                        continue;
                    }

                    if (mName.equals(METHOD_NAME_startActivity)) {
                        METHOD_startActivity = m;
                        break;
                    }
                }

                if (null != METHOD_startActivity) {
                    // The method is taken from a public interface, so setAccessible only skips
                    // access checks on each later invoke.
                    METHOD_startActivity.setAccessible(true);
                }
            }

            if (null == METHOD_startActivity) {
                Log.w(LOG_TAG, "METHOD_startActivity reflect: null");
            } else {
                try {
                    // initVarArgs must run after the lookup above, because it reads
                    // METHOD_startActivity's parameter types.
                    initVarArgs(intent);
                    // The result of startActivity is ignored, so true only means invoke didn't
                    // throw.
                    METHOD_startActivity.invoke(am, sVarArgs);
                    rtn = true;
                } catch (Exception e) {
                    Log.e(LOG_TAG, "startActivity err: ", e);
                }
            }
        }

        return rtn;
    }
}
