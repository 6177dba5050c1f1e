/*
 * Wraps the platform app-ops binder service (IAppOpsService) so callers can check, note, start and
 * finish operations, change modes, read per-package op records and watch mode changes. Op codes,
 * mode values and per-op lookup tables are static fields marked @SafeField. The first construction
 * runs init, which passes each class in the hierarchy to AnnotationUtil, checks the table lengths
 * against _NUM_OP, and builds the string-to-code map. Every String overload turns its string into
 * a code through strOpToOp and then calls the int overload. Each int overload makes one remote
 * call. The throwing variants turn MODE_ERRORED into a SecurityException, and a RemoteException
 * becomes MODE_IGNORED. startOp and finishOp share one process-wide token from getToken.
 */
package com.tencent.support.app;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.app.IAppOpsCallback;
import com.android.internal.app.IAppOpsService;
import com.tencent.support.annotation.SafeField;
import com.tencent.support.os.ServiceManagerCompat;
import com.tencent.support.util.AnnotationUtil;
import com.tencent.support.util.Log;
import com.tencent.support.util.ReflectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class AppOpsManagerComptKitKat {
    /**
     * This is a compile-time true constant. As a result, the first init always ends with a full
     * dump of every table, and the warnings in getOpPackageName and strOpToOp always log.
     */
    private static final boolean DEBUG = true;
    /**
     * This is not final. init overwrites it with "devtag:" plus the simple name of whichever class
     * is constructed first, so that class sets the tag for every later instance.
     */
    protected static String LOG_TAG = "devtag:AppOpsManagerComptKitKat";

    /**
     * The service binder is looked up by name. The Context's package becomes the package used by
     * the no-uid overloads of noteOp, startOp and finishOp.
     */
    public AppOpsManagerComptKitKat(Context context) {
        // init reads only static state and getClass(), so it does not depend on the final fields
        // assigned after it. The static sInit flag makes it a no-op after the first construction
        // in the process.
        init();

        mContext = context;
        mOpPackageName = context.getPackageName();
        mService = getAppOpsService();
    }

    /**
     * Use this for callers without a Context. mContext is null here, so getOpPackageName returns
     * opPackageName, or the empty string if that is null.
     */
    public AppOpsManagerComptKitKat(String opPackageName) {
        init();

        mContext = null;
        mOpPackageName = opPackageName;
        mService = getAppOpsService();
    }

    /**
     * The package-private variants take the service directly instead of looking it up by name.
     * This lets code in this package hand in an IAppOpsService it already holds.
     */
    AppOpsManagerComptKitKat(Context context, IAppOpsService service) {
        init();

        mContext = context;
        mOpPackageName = context.getPackageName();
        mService = service;
    }

    AppOpsManagerComptKitKat(String opPackageName, IAppOpsService service) {
        init();

        mContext = null;
        mOpPackageName = opPackageName;
        mService = service;
    }

    /**
     * Holds one token for the whole process, created lazily by getToken. The same token is passed
     * to both startOperation and finishOperation, so starts and finishes from any instance carry
     * it.
     */
    static IBinder sToken;
    /**
     * Maps the strings in sOpToString to Integer op codes. init fills it once and strOpToOp reads
     * it. It stays empty when sOpToString is null, and then every String overload throws
     * IllegalArgumentException.
     */
    private static HashMap sOpStrToOp = new HashMap();
    /**
     * Because this flag is static, init's work happens once per process, however many instances or
     * subclasses are created.
     */
    protected static boolean sInit = false;

    final Context mContext;
    final IAppOpsService mService;
    final String mOpPackageName;
    /**
     * Maps each listener to the binder callback created for it. The same stub object is reused for
     * further ops and handed back to stopWatchingMode. Every access synchronizes on the map
     * itself.
     */
    final HashMap<OnOpChangedListener, IAppOpsCallback> mModeWatchers = new HashMap<OnOpChangedListener, IAppOpsCallback>();

    /**
     * strOpToOp returns this when the lookup map is missing; opToName prints it as "NONE".
     */
    public static final int OP_NONE = -1;

    // define default op str
    @SafeField(string = "android:coarse_location", target = AppOpsManager.class)
    public static String OPSTR_COARSE_LOCATION; // android:coarse_location
    @SafeField(string = "android:fine_location", target = AppOpsManager.class)
    public static String OPSTR_FINE_LOCATION; // android:fine_location
    @SafeField(string = "android:gps", target = AppOpsManager.class)
    public static String OPSTR_GPS; // android:gps
    @SafeField(string = "android:vibrate", target = AppOpsManager.class)
    public static String OPSTR_VIBRATE; // android:vibrate
    @SafeField(string = "android:read_contacts", target = AppOpsManager.class)
    public static String OPSTR_READ_CONTACTS; // android:read_contacts
    @SafeField(string = "android:write_contacts", target = AppOpsManager.class)
    public static String OPSTR_WRITE_CONTACTS; // android:write_contacts
    @SafeField(string = "android:read_call_log", target = AppOpsManager.class)
    public static String OPSTR_READ_CALL_LOG; // android:read_call_log
    @SafeField(string = "android:write_call_log", target = AppOpsManager.class)
    public static String OPSTR_WRITE_CALL_LOG; // android:write_call_log
    @SafeField(string = "android:read_calendar", target = AppOpsManager.class)
    public static String OPSTR_READ_CALENDAR; // android:read_calendar
    @SafeField(string = "android:write_calendar", target = AppOpsManager.class)
    public static String OPSTR_WRITE_CALENDAR; // android:write_calendar
    @SafeField(string = "android:wifi_scan", target = AppOpsManager.class)
    public static String OPSTR_WIFI_SCAN; // android:wifi_scan
    @SafeField(string = "android:post_notification", target = AppOpsManager.class)
    public static String OPSTR_POST_NOTIFICATION; // android:post_notification
    @SafeField(string = "android:neighboring_cells", target = AppOpsManager.class)
    public static String OPSTR_NEIGHBORING_CELLS; // android:neighboring_cells
    @SafeField(string = "android:call_phone", target = AppOpsManager.class)
    public static String OPSTR_CALL_PHONE; // android:call_phone
    @SafeField(string = "android:read_sms", target = AppOpsManager.class)
    public static String OPSTR_READ_SMS; // android:read_sms
    @SafeField(string = "android:write_sms", target = AppOpsManager.class)
    public static String OPSTR_WRITE_SMS; // android:write_sms
    @SafeField(string = "android:receive_sms", target = AppOpsManager.class)
    public static String OPSTR_RECEIVE_SMS; // android:receive_sms
    @SafeField(string = "android:receive_emergecy_sms", target = AppOpsManager.class)
    public static String OPSTR_RECEIVE_EMERGECY_SMS; // android:receive_emergecy_sms
    @SafeField(string = "android:receive_mms", target = AppOpsManager.class)
    public static String OPSTR_RECEIVE_MMS; // android:receive_mms
    @SafeField(string = "android:receive_wap_push", target = AppOpsManager.class)
    public static String OPSTR_RECEIVE_WAP_PUSH; // android:receive_wap_push
    @SafeField(string = "android:send_sms", target = AppOpsManager.class)
    public static String OPSTR_SEND_SMS; // android:send_sms
    @SafeField(string = "android:read_icc_sms", target = AppOpsManager.class)
    public static String OPSTR_READ_ICC_SMS; // android:read_icc_sms
    @SafeField(string = "android:write_icc_sms", target = AppOpsManager.class)
    public static String OPSTR_WRITE_ICC_SMS; // android:write_icc_sms
    @SafeField(string = "android:write_settings", target = AppOpsManager.class)
    public static String OPSTR_WRITE_SETTINGS; // android:write_settings
    @SafeField(string = "android:system_alert_window", target = AppOpsManager.class)
    public static String OPSTR_SYSTEM_ALERT_WINDOW; // android:system_alert_window
    @SafeField(string = "android:access_notifications", target = AppOpsManager.class)
    public static String OPSTR_ACCESS_NOTIFICATIONS; // android:access_notifications
    @SafeField(string = "android:camera", target = AppOpsManager.class)
    public static String OPSTR_CAMERA; // android:camera
    @SafeField(string = "android:record_audio", target = AppOpsManager.class)
    public static String OPSTR_RECORD_AUDIO; // android:record_audio
    @SafeField(string = "android:play_audio", target = AppOpsManager.class)
    public static String OPSTR_PLAY_AUDIO; // android:play_audio
    @SafeField(string = "android:read_clipboard", target = AppOpsManager.class)
    public static String OPSTR_READ_CLIPBOARD; // android:read_clipboard
    @SafeField(string = "android:write_clipboard", target = AppOpsManager.class)
    public static String OPSTR_WRITE_CLIPBOARD; // android:write_clipboard
    @SafeField(string = "android:take_media_buttons", target = AppOpsManager.class)
    public static String OPSTR_TAKE_MEDIA_BUTTONS; // android:take_media_buttons
    @SafeField(string = "android:take_audio_focus", target = AppOpsManager.class)
    public static String OPSTR_TAKE_AUDIO_FOCUS; // android:take_audio_focus
    @SafeField(string = "android:audio_master_volume", target = AppOpsManager.class)
    public static String OPSTR_AUDIO_MASTER_VOLUME; // android:audio_master_volume
    @SafeField(string = "android:audio_voice_volume", target = AppOpsManager.class)
    public static String OPSTR_AUDIO_VOICE_VOLUME; // android:audio_voice_volume
    @SafeField(string = "android:audio_ring_volume", target = AppOpsManager.class)
    public static String OPSTR_AUDIO_RING_VOLUME; // android:audio_ring_volume
    @SafeField(string = "android:audio_media_volume", target = AppOpsManager.class)
    public static String OPSTR_AUDIO_MEDIA_VOLUME; // android:audio_media_volume
    @SafeField(string = "android:audio_alarm_volume", target = AppOpsManager.class)
    public static String OPSTR_AUDIO_ALARM_VOLUME; // android:audio_alarm_volume
    @SafeField(string = "android:audio_notification_volume", target = AppOpsManager.class)
    public static String OPSTR_AUDIO_NOTIFICATION_VOLUME; // android:audio_notification_volume
    @SafeField(string = "android:audio_bluetooth_volume", target = AppOpsManager.class)
    public static String OPSTR_AUDIO_BLUETOOTH_VOLUME; // android:audio_bluetooth_volume
    @SafeField(string = "android:wake_lock", target = AppOpsManager.class)
    public static String OPSTR_WAKE_LOCK; // android:wake_lock
    @SafeField(string = "android:monitor_location", target = AppOpsManager.class)
    public static String OPSTR_MONITOR_LOCATION; // android:monitor_location
    @SafeField(string = "android:monitor_high_power_location", target = AppOpsManager.class)
    public static String OPSTR_MONITOR_HIGH_POWER_LOCATION;  // android:monitor_high_power_location


    /**
     * Op codes are indices into the per-op tables below. Any code passed to opToPermission,
     * opToSwitch, opToDefaultMode, opAllowsReset or buildSecurityExceptionMsg must lie in 0 to
     * _NUM_OP - 1.
     */
    @SafeField(int32 = 0, target = AppOpsManager.class)
    public static int OP_COARSE_LOCATION; // 0
    @SafeField(int32 = 1, target = AppOpsManager.class)
    public static int OP_FINE_LOCATION; // 1
    @SafeField(int32 = 2, target = AppOpsManager.class)
    public static int OP_GPS; // 2
    @SafeField(int32 = 3, target = AppOpsManager.class)
    public static int OP_VIBRATE; // 3
    @SafeField(int32 = 4, target = AppOpsManager.class)
    public static int OP_READ_CONTACTS; // 4
    @SafeField(int32 = 5, target = AppOpsManager.class)
    public static int OP_WRITE_CONTACTS; // 5
    @SafeField(int32 = 6, target = AppOpsManager.class)
    public static int OP_READ_CALL_LOG; // 6
    @SafeField(int32 = 7, target = AppOpsManager.class)
    public static int OP_WRITE_CALL_LOG; // 7
    @SafeField(int32 = 8, target = AppOpsManager.class)
    public static int OP_READ_CALENDAR; // 8
    @SafeField(int32 = 9, target = AppOpsManager.class)
    public static int OP_WRITE_CALENDAR; // 9
    @SafeField(int32 = 10, target = AppOpsManager.class)
    public static int OP_WIFI_SCAN; // 10
    @SafeField(int32 = 11, target = AppOpsManager.class)
    public static int OP_POST_NOTIFICATION; // 11
    @SafeField(int32 = 12, target = AppOpsManager.class)
    public static int OP_NEIGHBORING_CELLS; // 12
    @SafeField(int32 = 13, target = AppOpsManager.class)
    public static int OP_CALL_PHONE; // 13
    @SafeField(int32 = 14, target = AppOpsManager.class)
    public static int OP_READ_SMS; // 14
    @SafeField(int32 = 15, target = AppOpsManager.class)
    public static int OP_WRITE_SMS; // 15
    @SafeField(int32 = 16, target = AppOpsManager.class)
    public static int OP_RECEIVE_SMS; // 16
    @SafeField(int32 = 17, target = AppOpsManager.class)
    public static int OP_RECEIVE_EMERGECY_SMS; // 17
    @SafeField(int32 = 18, target = AppOpsManager.class)
    public static int OP_RECEIVE_MMS; // 18
    @SafeField(int32 = 19, target = AppOpsManager.class)
    public static int OP_RECEIVE_WAP_PUSH; // 19
    @SafeField(int32 = 20, target = AppOpsManager.class)
    public static int OP_SEND_SMS; // 20
    @SafeField(int32 = 21, target = AppOpsManager.class)
    public static int OP_READ_ICC_SMS; // 21
    @SafeField(int32 = 22, target = AppOpsManager.class)
    public static int OP_WRITE_ICC_SMS; // 22
    @SafeField(int32 = 23, target = AppOpsManager.class)
    public static int OP_WRITE_SETTINGS; // 23
    @SafeField(int32 = 24, target = AppOpsManager.class)
    public static int OP_SYSTEM_ALERT_WINDOW; // 24
    @SafeField(int32 = 25, target = AppOpsManager.class)
    public static int OP_ACCESS_NOTIFICATIONS; // 25
    @SafeField(int32 = 26, target = AppOpsManager.class)
    public static int OP_CAMERA; // 26
    @SafeField(int32 = 27, target = AppOpsManager.class)
    public static int OP_RECORD_AUDIO; // 27
    @SafeField(int32 = 28, target = AppOpsManager.class)
    public static int OP_PLAY_AUDIO; // 28
    @SafeField(int32 = 29, target = AppOpsManager.class)
    public static int OP_READ_CLIPBOARD; // 29
    @SafeField(int32 = 30, target = AppOpsManager.class)
    public static int OP_WRITE_CLIPBOARD; // 30
    @SafeField(int32 = 31, target = AppOpsManager.class)
    public static int OP_TAKE_MEDIA_BUTTONS; // 31
    @SafeField(int32 = 32, target = AppOpsManager.class)
    public static int OP_TAKE_AUDIO_FOCUS; // 32
    @SafeField(int32 = 33, target = AppOpsManager.class)
    public static int OP_AUDIO_MASTER_VOLUME; // 33
    @SafeField(int32 = 34, target = AppOpsManager.class)
    public static int OP_AUDIO_VOICE_VOLUME; // 34
    @SafeField(int32 = 35, target = AppOpsManager.class)
    public static int OP_AUDIO_RING_VOLUME; // 35
    @SafeField(int32 = 36, target = AppOpsManager.class)
    public static int OP_AUDIO_MEDIA_VOLUME; // 36
    @SafeField(int32 = 37, target = AppOpsManager.class)
    public static int OP_AUDIO_ALARM_VOLUME; // 37
    @SafeField(int32 = 38, target = AppOpsManager.class)
    public static int OP_AUDIO_NOTIFICATION_VOLUME; // 38
    @SafeField(int32 = 39, target = AppOpsManager.class)
    public static int OP_AUDIO_BLUETOOTH_VOLUME; // 39
    @SafeField(int32 = 40, target = AppOpsManager.class)
    public static int OP_WAKE_LOCK; // 40
    @SafeField(int32 = 41, target = AppOpsManager.class)
    public static int OP_MONITOR_LOCATION; // 41
    @SafeField(int32 = 42, target = AppOpsManager.class)
    public static int OP_MONITOR_HIGH_POWER_LOCATION; // 42
    /**
     * This is the table size, not an op. init requires each table it validates to have exactly
     * this many entries. dump and the sOpToString loops in init iterate from 0 to _NUM_OP - 1.
     */
    @SafeField(int32 = 43, target = AppOpsManager.class)
    public static int _NUM_OP; // 43

    /**
     * Service results are compared against these values. MODE_ERRORED triggers the
     * SecurityException in checkOp, noteOp and startOp. MODE_IGNORED is what each check, note and
     * start method returns when the remote call fails. checkPackage demands MODE_ALLOWED.
     */
    @SafeField(int32 = 0, target = AppOpsManager.class)
    public static int MODE_ALLOWED;
    @SafeField(int32 = 1, target = AppOpsManager.class)
    public static int MODE_IGNORED;
    @SafeField(int32 = 2, target = AppOpsManager.class)
    public static int MODE_ERRORED;

    // tables read from the framework's AppOpsManager
    @SafeField(target = AppOpsManager.class)
    protected static int[] sOpToSwitch;
    @SafeField(target = AppOpsManager.class)
    protected static String[] sOpNames;
    @SafeField(target = AppOpsManager.class)
    protected static String[] sOpPerms;
    /**
     * sOpDefaultMode and sOpDisableReset may be null. opToDefaultMode and opAllowsReset fall back
     * instead of indexing them, and init validates these two only when sOpToString is present.
     */
    @SafeField(target = AppOpsManager.class)
    private static int[] sOpDefaultMode;
    @SafeField(target = AppOpsManager.class)
    private static boolean[] sOpDisableReset;
    /**
     * This is the only table init writes into. init rebuilds each entry from the prefix of
     * OPSTR_COARSE_LOCATION and the lower-cased sOpNames entry, then indexes the results in
     * sOpStrToOp.
     */
    @SafeField(target = AppOpsManager.class)
    static String[] sOpToString;

    /**
     * This indexes sOpNames directly, so op must be a valid code. For example, packageName "p",
     * uid 1000 and an op named CAMERA give "p from uid 1000 not allowed to perform CAMERA".
     */
    private String buildSecurityExceptionMsg(int op, int uid, String packageName) {
        return packageName + " from uid " + uid + " not allowed to perform " + sOpNames[op];
    }

    /**
     * Rebuilds a raw list of framework AppOpsManager.OpEntry objects as OpEntry values, copying
     * op, mode, time, reject time and duration. A null input gives null. Any exception in the loop
     * discards the partial list and also gives null, for example a ClassCastException from an
     * element of another type or a failing getter.
     */
    static List copyOpEntry(List ops) {
        if (ops == null) {
            return null;
        }

        try {
            List ret = new ArrayList();
            for (AppOpsManager.OpEntry e : (List<AppOpsManager.OpEntry>) ops) {
                ret.add(new OpEntry(e.getOp(), e.getMode(), e.getTime(), e.getRejectTime(), e.getDuration()));
            }
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works the same way for PackageOps: each element keeps its package name and uid, and its op
     * list goes through copyOpEntry. That inner copy catches its own failures, so a bad op list
     * gives a PackageOps with a null list rather than failing the whole copy.
     */
    static List copyPackageOps(List ops) {
        if (ops == null) {
            return null;
        }

        try {
            List ret = new ArrayList();
            for (AppOpsManager.PackageOps e : (List<AppOpsManager.PackageOps>) ops) {
                ret.add(new PackageOps(e.getPackageName(), e.getUid(), copyOpEntry(e.getOps())));
            }
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches the binder under the standard app-ops service name through ServiceManagerCompat and
     * wraps it in the AIDL proxy. The two public constructors use it.
     */
    static IAppOpsService getAppOpsService() {
        return IAppOpsService.Stub.asInterface(ServiceManagerCompat.getService(Context.APP_OPS_SERVICE));
    }

    /**
     * Falls back from the stored name, to the Context's package, to the empty string. The Context
     * constructors already copy the package name, so the second branch matters only when that copy
     * was null.
     */
    private String getOpPackageName() {
        if (mOpPackageName != null) {
            return mOpPackageName;
        }
        if (mContext != null) {
            return mContext.getPackageName();
        }
        if (DEBUG) Log.w(LOG_TAG, "getOpPackageName null");
        return "";
    }

    /**
     * The check and the request both run under the class lock, so only one token is ever requested
     * at a time, each for a fresh Binder. A RemoteException leaves sToken null, so this returns
     * null and the next caller retries. The service argument matters only until a token is cached;
     * after that, every caller gets the cached token whatever service it passes.
     */
    public static IBinder getToken(IAppOpsService service) {
        synchronized (AppOpsManagerComptKitKat.class) {
            if (sToken != null) {
                return sToken;
            }
            try {
                sToken = service.getToken(new Binder());
            } catch (RemoteException e) {
            }
            return sToken;
        }
    }

    public static boolean opAllowsReset(int op) {
        // Returns true only when the table was loaded and this op's entry is false. With a null
        // table, every op reports that reset is not allowed.
        return sOpDisableReset != null && sOpDisableReset[op] != true;
    }

    public static int opToDefaultMode(int op) {
        // Falls back to MODE_ERRORED when the table was not loaded. init allows that whenever
        // sOpToString is null.
        return sOpDefaultMode == null ? MODE_ERRORED : sOpDefaultMode[op];
    }

    public static String opToName(int op) {
        // Only the upper bound is checked. -1 gives "NONE", and 50 against a 43-entry table gives
        // "Unknown(50)". Other negative codes fall outside what this handles and index the array
        // directly.
        return (op == OP_NONE) ? "NONE" : ((op < sOpNames.length) ? sOpNames[op] : ("Unknown(" + op + ")"));
    }

    /**
     * There is no bounds or null check here, so op must be in range. After a successful init, the
     * length checks guarantee this table has _NUM_OP entries.
     */
    public static String opToPermission(int op) {
        return sOpPerms[op];
    }

    /**
     * This is a plain table lookup with the same range rule as opToPermission.
     */
    public static int opToSwitch(int op) {
        return sOpToSwitch[op];
    }

    /**
     * Resolves an sOpToString entry to its code through the map built in init. A missing map logs
     * a warning and yields OP_NONE, which callers then pass to the service unchanged. An unknown
     * string throws IllegalArgumentException before any remote call.
     */
    private int strOpToOp(String op) {
        if (null == sOpStrToOp) {
            if (DEBUG) Log.w(LOG_TAG, "sOpStrToOp is null");
            return OP_NONE;
        }

        Integer val = (Integer) sOpStrToOp.get(op);
        if (val == null) {
            throw new IllegalArgumentException("Unknown operation string: " + op);
        }
        return val;
    }

    /**
     * MODE_ERRORED becomes a SecurityException naming the op. A failed remote call yields
     * MODE_IGNORED, so callers cannot tell an unreachable service from an ignored op.
     */
    public int checkOp(int op, int uid, String packageName) {
        try {
            int mode = mService.checkOperation(op, uid, packageName);
            if (mode == AppOpsManagerComptKitKat.MODE_ERRORED) {
                throw new SecurityException(buildSecurityExceptionMsg(op, uid, packageName));
            }
            return mode;
        } catch (RemoteException e) {
            return MODE_IGNORED;
        }
    }

    public int checkOp(String op, int uid, String packageName) {
        return checkOp(strOpToOp(op), uid, packageName);
    }

    /**
     * Returns whatever mode the service reports, including MODE_ERRORED. MODE_IGNORED is
     * substituted only when the remote call fails.
     */
    public int checkOpNoThrow(int op, int uid, String packageName) {
        try {
            int mode = mService.checkOperation(op, uid, packageName);
            return mode;
        } catch (RemoteException e) {
            return MODE_IGNORED;
        }
    }

    public int checkOpNoThrow(String op, int uid, String packageName) {
        return checkOpNoThrow(strOpToOp(op), uid, packageName);
    }

    /**
     * A SecurityException is thrown both for any result other than MODE_ALLOWED and for a failed
     * remote call. Returning normally therefore means the service answered MODE_ALLOWED for this
     * uid and package.
     */
    public void checkPackage(int uid, String packageName) {
        try {
            if (mService.checkPackage(uid, packageName) != MODE_ALLOWED) {
                throw new SecurityException("Package " + packageName + " does not belong to " + uid);
            }
        } catch (RemoteException e) {
            throw new SecurityException("Unable to verify package ownership", e);
        }
    }

    /**
     * Debug listing. For each class from the runtime class up to this one, it has ReflectHelper
     * dump the fields, then logs every table entry by index, printing "null" for a missing table.
     * When sOpToString is absent, it stops after sOpPerms and skips the string map, default modes
     * and reset flags.
     */
    protected void dump() {
        if (DEBUG) {
            Log.i(LOG_TAG, "dump");
            Class cls = getClass();
            while (cls != null) {
                ReflectHelper.dumpFields(cls, false);
                if (cls.equals(AppOpsManagerComptKitKat.class)) {
                    break;
                }
                cls = cls.getSuperclass();
            }

            Log.i(LOG_TAG, "sOpToSwitch");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                Log.v(LOG_TAG, String.format("%1$d %2$s", i,
                        (sOpToSwitch == null ? "null" : sOpToSwitch[i])));
            }

            Log.i(LOG_TAG, "sOpNames (debug)");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                Log.v(LOG_TAG, String.format("%1$d %2$s", i,
                        (sOpNames == null ? "null" : sOpNames[i])));
            }

            Log.i(LOG_TAG, "sOpPerms");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                Log.v(LOG_TAG, String.format("%1$d %2$s", i,
                        (sOpPerms == null ? "null" : sOpPerms[i])));
            }

            if (sOpToString == null) {
                return;
            }

            Log.i(LOG_TAG, "sOpToString");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                Log.v(LOG_TAG, String.format("%1$d %2$s", i,
                        (sOpToString == null ? "null" : sOpToString[i])));
            }

            // Each key is looked up in sOpStrToOp, so a string mapped to the wrong code shows up
            // as a VALUE that differs from the row number.
            Log.i(LOG_TAG, "sOpStrToOp");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                String key = sOpToString == null ? "null" : sOpToString[i];
                Log.v(LOG_TAG, String.format("%1$d KEY:%2$s VALUE:%3$s", i, key,
                        (sOpStrToOp == null ? "?" : key == null ? "?" : sOpStrToOp.get(key))));
            }

            Log.i(LOG_TAG, "sOpDefaultMode");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                Log.v(LOG_TAG, String.format("%1$d %2$s", i,
                        (sOpDefaultMode == null ? "null" : sOpDefaultMode[i])));
            }

            Log.i(LOG_TAG, "sOpDisableReset");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                Log.v(LOG_TAG, String.format("%1$d %2$s", i,
                        (sOpDisableReset == null ? "null" : sOpDisableReset[i])));
            }
        }
    }

    /**
     * Uses the caller's own uid and package, the same pair startOp(int) uses.
     */
    public void finishOp(int op) {
        finishOp(op, android.os.Process.myUid(), getOpPackageName());
    }

    /**
     * Pass the same op, uid and package as the matching startOp. Both sides fetch the token
     * through getToken, so they send the same token once one is cached. A failed remote call is
     * ignored.
     */
    public void finishOp(int op, int uid, String packageName) {
        try {
            mService.finishOperation(getToken(mService), op, uid, packageName);
        } catch (RemoteException e) {
        }
    }

    public void finishOp(String op, int uid, String packageName) {
        finishOp(strOpToOp(op), uid, packageName);
    }

    /**
     * Returns copies made by copyPackageOps. It returns null when the remote call fails, when the
     * service returns null, or when copying throws. The ops array is passed through unchanged.
     */
    public List getOpsForPackage(int uid, String packageName, int[] ops) {
        try {
            List<PackageOps> ret = copyPackageOps(mService.getOpsForPackage(uid, packageName, ops));
            return ret;
        } catch (RemoteException e) {
        }
        return null;
    }

    /**
     * Follows the same result rules as getOpsForPackage, covering every package the service
     * reports for the given ops.
     */
    public List getPackagesForOps(int[] ops) {
        try {
            List<PackageOps> ret = copyPackageOps(mService.getPackagesForOps(ops));
            return ret;
        } catch (RemoteException e) {
        }
        return null;
    }

    /**
     * Runs once per process. It walks the class chain, handing each class to AnnotationUtil, then
     * requires sOpToSwitch, sOpNames and sOpPerms to have exactly _NUM_OP entries, throwing
     * IllegalStateException otherwise. If sOpToString is missing, it stops there and leaves
     * sOpStrToOp empty. Otherwise it also checks the remaining tables and builds the string map.
     */
    protected void init() {
        if (sInit) {
            return;
        }
        sInit = true;

        LOG_TAG = "devtag:" + this.getClass().getSimpleName();

        Class cls = getClass();
        while (cls != null) {
            AnnotationUtil.init(cls);
            if (cls.equals(AppOpsManagerComptKitKat.class)) {
                break;
            }
            cls = cls.getSuperclass();
        }

        // These checks come after the annotation pass, so they see the values it left. Passing
        // them is what lets opToName, opToPermission and opToSwitch index without their own length
        // checks for codes below _NUM_OP.
        if (sOpToSwitch == null || sOpToSwitch.length != _NUM_OP) {
            throw new IllegalStateException("sOpToSwitch length " + sOpToSwitch.length
                    + " should be " + _NUM_OP);
        }

        if (sOpNames == null || sOpNames.length != _NUM_OP) {
            throw new IllegalStateException("sOpNames length " + sOpNames.length
                    + " should be " + _NUM_OP);
        }

        if (sOpPerms == null || sOpPerms.length != _NUM_OP) {
            throw new IllegalStateException("sOpPerms length " + sOpPerms.length
                    + " should be " + _NUM_OP);

        }

        // A null sOpToString is tolerated. Construction still succeeds, but no String overload can
        // resolve an op, and the default-mode and reset tables stay unchecked.
        if (sOpToString == null) {
            if (DEBUG) dump();
            return;
        }

        if (sOpToString.length != _NUM_OP) {
            throw new IllegalStateException("sOpToString length " + sOpToString.length
                    + " should be " + _NUM_OP);
        }

        if (sOpDefaultMode == null || sOpDefaultMode.length != _NUM_OP) {
            throw new IllegalStateException("sOpDefaultMode length " + sOpDefaultMode.length
                    + " should be " + _NUM_OP);
        }

        if (sOpDisableReset == null || sOpDisableReset.length != _NUM_OP) {
            throw new IllegalStateException("sOpDisableReset length " + sOpDisableReset.length
                    + " should be " + _NUM_OP);
        }

        try {
            // The prefix is the part of OPSTR_COARSE_LOCATION before the first colon. For
            // "android:coarse_location" that is "android", and a name "CAMERA" becomes
            // "android:camera". Entries with a null name keep whatever the table already held. Any
            // exception, such as from a null OPSTR_COARSE_LOCATION, stops the rebuild part-way and
            // is only logged.
            String[] prefix = OPSTR_COARSE_LOCATION.split(":");
            for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
                if (sOpNames[i] == null) {
                    continue;
                }
                sOpToString[i] = String.format("%1$s:%2$s", prefix[0], sOpNames[i].toLowerCase(Locale.ROOT));
            }
        } catch (Exception e) {
            if (DEBUG) Log.w(LOG_TAG, "init sOpToString err: ", e);
        }

        // Null entries are skipped. If two indices produce the same string, the later index wins
        // in the map.
        for (int i = 0; i < AppOpsManagerComptKitKat._NUM_OP; i++) {
            if (sOpToString[i] == null) {
                continue;
            }

            sOpStrToOp.put(sOpToString[i], i);
        }

        if (DEBUG) dump();
    }

    /**
     * Records an access for the caller's own uid and package, the pair resolved by
     * getOpPackageName.
     */
    public int noteOp(int op) {
        return noteOp(op, android.os.Process.myUid(), getOpPackageName());
    }

    /**
     * Works like checkOp but through noteOperation. MODE_ERRORED throws SecurityException, and a
     * failed remote call yields MODE_IGNORED.
     */
    public int noteOp(int op, int uid, String packageName) {
        try {
            int mode = mService.noteOperation(op, uid, packageName);
            if (mode == AppOpsManagerComptKitKat.MODE_ERRORED) {
                throw new SecurityException(buildSecurityExceptionMsg(op, uid, packageName));
            }
            return mode;
        } catch (RemoteException e) {
            return MODE_IGNORED;
        }
    }

    public int noteOp(String op, int uid, String packageName) {
        return noteOp(strOpToOp(op), uid, packageName);
    }

    /**
     * Returns MODE_ERRORED as a value instead of throwing. MODE_IGNORED still stands in for a
     * failed remote call.
     */
    public int noteOpNoThrow(int op, int uid, String packageName) {
        try {
            int mode = mService.noteOperation(op, uid, packageName);
            return mode;
        } catch (RemoteException e) {
            return MODE_IGNORED;
        }
    }

    public int noteOpNoThrow(String op, int uid, String packageName) {
        return noteOpNoThrow(strOpToOp(op), uid, packageName);
    }

    /**
     * Remote failures are swallowed here and in setMode, so neither reports whether the change
     * took effect.
     */
    public void resetAllModes() {
        try {
            mService.resetAllModes();
        } catch (RemoteException e) {
        }
    }

    /**
     * mode is sent as given. Nothing here checks it against MODE_ALLOWED, MODE_IGNORED or
     * MODE_ERRORED.
     */
    public void setMode(int op, int uid, String packageName, int mode) {
        try {
            mService.setMode(op, uid, packageName, mode);
        } catch (RemoteException e) {
        }
    }

    /**
     * Pairs with finishOp(int), which takes its uid and package from the same sources.
     */
    public int startOp(int op) {
        return startOp(op, android.os.Process.myUid(), getOpPackageName());
    }

    /**
     * Sends the shared process token, the same one the matching finishOp sends. If getToken could
     * not obtain a token, null is sent as is.
     */
    public int startOp(int op, int uid, String packageName) {
        try {
            int mode = mService.startOperation(getToken(mService), op, uid, packageName);
            if (mode == AppOpsManagerComptKitKat.MODE_ERRORED) {
                throw new SecurityException(buildSecurityExceptionMsg(op, uid, packageName));
            }
            return mode;
        } catch (RemoteException e) {
            return MODE_IGNORED;
        }
    }

    public int startOp(String op, int uid, String packageName) {
        return startOp(strOpToOp(op), uid, packageName);
    }

    /**
     * This non-throwing form returns MODE_ERRORED as a value.
     */
    public int startOpNoThrow(int op, int uid, String packageName) {
        try {
            int mode = mService.startOperation(getToken(mService), op, uid, packageName);
            return mode;
        } catch (RemoteException e) {
            return MODE_IGNORED;
        }
    }

    public int startOpNoThrow(String op, int uid, String packageName) {
        return startOpNoThrow(strOpToOp(op), uid, packageName);
    }

    /**
     * Each listener gets one stub. The first call creates it, and later calls, even for other ops
     * or packages, register that same stub again, which is how stopWatchingMode finds it. The
     * remote registration happens inside the lock, and its failure is ignored, so the map entry
     * stays either way.
     */
    public void startWatchingMode(int op, String packageName, final OnOpChangedListener callback) {
        synchronized (mModeWatchers) {
            IAppOpsCallback cb = mModeWatchers.get(callback);
            if (cb == null) {
                cb = new IAppOpsCallback.Stub() {
                    public void opChanged(int op, int uid, String packageName) {
                        // A null callback is accepted as a map key. It still gets a stub, but that
                        // stub drops every change it receives.
                        if (callback != null) {
                            callback.onOpChanged(op, uid, packageName);
                        }
                    }
                };
                mModeWatchers.put(callback, cb);
            }
            try {
                mService.startWatchingMode(op, packageName, cb);
            } catch (RemoteException e) {
            }
        }
    }

    public void startWatchingMode(String op, String packageName, final OnOpChangedListener callback) {
        startWatchingMode(strOpToOp(op), packageName, callback);
    }

    /**
     * Looks up the stub that startWatchingMode created for this listener and unregisters it with
     * the service. A listener never passed to startWatchingMode causes no remote call. The map
     * entry is kept, so a later startWatchingMode for the same listener reuses that stub.
     */
    public void stopWatchingMode(OnOpChangedListener callback) {
        synchronized (mModeWatchers) {
            IAppOpsCallback cb = mModeWatchers.get(callback);
            if (cb != null) {
                try {
                    mService.stopWatchingMode(cb);
                } catch (RemoteException e) {
                }
            }
        }
    }
}
