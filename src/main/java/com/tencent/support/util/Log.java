/*
 * Static logger over android.util.Log. Each level method forwards to println, which joins the
 * message and arguments into one line and writes it to logcat. When an output stream is set,
 * println also writes the line there with a "W/tag: " style prefix. sPriority and sOut are shared
 * static state that setLogPriority and setOutputStream change for every caller.
 */
package com.tencent.support.util;

import android.util.SparseArray;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Log封装类, 支持连续传入多个参数, 并可同时输出到指定的输出流.
 */
public final class Log {
    private static final boolean LOG_SWITCH_ON = true;// 是否开启log
    
    /**
     * Maps an android.util.Log priority to the letter used in the stream prefix; priorityIntToTag
     * turns unknown values into "?".
     */
    private static final SparseArray PRIORITY_TAG = new SparseArray();// 用于log2sd
    static {
        PRIORITY_TAG.put(android.util.Log.VERBOSE, "V");
        PRIORITY_TAG.put(android.util.Log.DEBUG, "D");
        PRIORITY_TAG.put(android.util.Log.INFO, "I");
        PRIORITY_TAG.put(android.util.Log.WARN, "W");
        PRIORITY_TAG.put(android.util.Log.ERROR, "E");
    }
    
    private static final String SEPARATOR = " ";
    
    /**
     * When set, replaces every call's level for logcat only. After setLogPriority(ERROR), Log.d
     * reaches logcat as an error, while the stream still shows "D/".
     */
    private static Integer sPriority = null;
    private static PrintStream sOut = null;
    
    public static void d(String tag, String msg, Object... args) {
        println(android.util.Log.DEBUG, tag, msg, args);
    }
    
    public static void e(String tag, String msg, Object... args) {
        println(android.util.Log.ERROR, tag, msg, args);
    }
    
    public static void i(String tag, String msg, Object... args) {
        println(android.util.Log.INFO, tag, msg, args);
    }
    
    static void println(int priority, String tag, String msg, Object... args) {
        // msg must be non-null. Each piece is followed by a space, so i(t, "open", "a", 3) logs
        // "open a 3 ".
        final StringBuilder sb = new StringBuilder(msg).append(SEPARATOR);
        
        final int len = args.length;
        for (int i = 0; i != len; i++) {
            // Only a Throwable in the last position is expanded to its stack trace; a Throwable
            // anywhere else is appended through its toString.
            if (len - 1 == i && args[i] instanceof Throwable) {
                sb.append(android.util.Log.getStackTraceString((Throwable) args[i])).append(SEPARATOR);
            } else {
                sb.append(args[i]).append(SEPARATOR);
            }
        }
        
        android.util.Log.println(sPriority != null ? sPriority : priority, tag, sb.toString());
        printlnInternal(priority, tag, sb.toString());
    }

    private static void printlnInternal(int priority, String tag, String msg) {
        try {
            if (sOut != null) {
                sOut.println(String.format("%1$s/%2$s: %3$s", priorityIntToTag(priority), tag, msg));
            }
        } catch (Throwable tr) {
            // A stream that fails once is dropped, so later calls stop writing to it; the error
            // itself goes to logcat only.
            sOut = null;
            android.util.Log.e(tag, "printlnInternal err: ", tr);
        }
    }

    private static String priorityIntToTag(int priority) {
        String result = (String) PRIORITY_TAG.get(priority);
        if (result == null) {
            result = "?";
        }

        return result;
    }

    public static void setLogPriority(int priority) {
        sPriority = priority;
    }
    
    public static void setOutputStream(OutputStream out) {
        // Null turns stream output off; a stream that is not a PrintStream is wrapped in one.
        if (out == null) {
            sOut = null;
        } else if (out instanceof PrintStream) {
            sOut = (PrintStream) out;
        } else {
            sOut = new PrintStream(out);
        }
    }
    
    public static void v(String tag, String msg, Object... args) {
        println(android.util.Log.VERBOSE, tag, msg, args);
    }
    
    public static void w(String tag, String msg, Object... args) {
        println(android.util.Log.WARN, tag, msg, args);
    }
}
