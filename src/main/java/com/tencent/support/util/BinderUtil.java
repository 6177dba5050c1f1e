/*
 * Sends a one-way style Binder call: the arguments are packed into a Parcel in order and passed to
 * transact with the given code.
 */
package com.tencent.support.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderUtil {
    /**
     * 跨进程transact Method.
     * @param args 需要传递的参数
     */
    public static void transact(IBinder binder, int method, Object... args) throws RemoteException {
        // A null binder sends nothing and raises nothing.
        if (binder == null) {
            return;
        }
        
        Parcel parcel = Parcel.obtain();
        try {
            for (Object arg : args) {
                parcel.writeValue(arg);
            }
            // No reply parcel and flags 0; the request parcel is recycled in finally even when
            // transact throws.
            binder.transact(method, parcel, null, 0);
        } finally {
            parcel.recycle();
        }
    }
}
