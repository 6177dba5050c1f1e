/*
 * Subclass of AppOpsManagerComptKitKat in which every check, note and start operation returns
 * MODE_ERRORED regardless of its arguments, and finishOp and startWatchingMode do nothing. It
 * declares two SafeField-annotated statics. init extends the superclass setup by checking
 * sOpStrict against _NUM_OP and logging each entry.
 */
package com.tencent.support.app;

import android.app.AppOpsManager;
import android.content.Context;

import com.tencent.support.annotation.SafeField;
import com.tencent.support.util.Log;

public class AppOpsManagerBase extends AppOpsManagerComptKitKat {
    /**
     * Nothing in this class assigns MODE_ASK, so as a static int it stays 0 unless it is set from
     * outside. The annotation records the value 3.
     */
    @SafeField(target = AppOpsManager.class, int32 = 3)
    public static int MODE_ASK;

    /**
     * init requires this array to be non-null and to have exactly _NUM_OP entries.
     */
    @SafeField(target = AppOpsManager.class)
    private static boolean[] sOpStrict;

    public AppOpsManagerBase(Context context) {
        super(context);
    }

    public AppOpsManagerBase(String tag) {
        super(tag);
    }

    @Override
    public int checkOp(String op, int uid, String packageName) {
        return MODE_ERRORED;
    }

    @Override
    public int checkOpNoThrow(String op, int uid, String packageName) {
        return MODE_ERRORED;
    }

    @Override
    public void finishOp(String op, int uid, String packageName) {

    }

    @Override
    protected void init() {
        // When sInit is already true, init skips both the superclass setup and the checks.
        if (!sInit) {
            super.init();

            // Fails fast with IllegalStateException before the logging loop indexes sOpStrict up
            // to _NUM_OP - 1.
            if (null == sOpStrict || sOpStrict.length != _NUM_OP) {
                throw new IllegalStateException("sOpPerms length "
                        + sOpPerms.length + " should be " + _NUM_OP);
            }

            Log.i(LOG_TAG, "sOpStrict");
            for (int i = 0; i < _NUM_OP; i++) {
                Log.v(LOG_TAG,
                        String.format(
                                "%1$d %2$s",
                                i,
                                null == sOpStrict ? "null" : sOpStrict[i]));
            }
        }
    }

    @Override
    public int noteOp(String op, int uid, String packageName) {
        return MODE_ERRORED;
    }

    @Override
    public int noteOpNoThrow(String op, int uid, String packageName) {
        return MODE_ERRORED;
    }

    @Override
    public int startOp(String op, int uid, String packageName) {
        return MODE_ERRORED;
    }

    @Override
    public int startOpNoThrow(String op, int uid, String packageName) {
        return MODE_ERRORED;
    }

    @Override
    public void startWatchingMode(String op, String packageName,
            OnOpChangedListener callback) {

    }
}
