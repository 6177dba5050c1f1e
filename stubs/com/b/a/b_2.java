// Stands in for com.b.a.b_2, an analytics agent under an obfuscated name (not on Maven Central). Nothing is sent
// anywhere here: page and session events are dropped.
package com.b.a;

import android.content.Context;

public class b_2 {
    /** An activity pauses. */
    public static void a(Context context) {
    }

    /** An activity resumes. */
    public static void b(Context context) {
    }

    /** A page (fragment) starts. */
    public static void a(String page) {
    }

    /** A page (fragment) ends. */
    public static void b(String page) {
    }

    public static void c(Context context) {
    }

    /** The signed-in user. */
    public static void c(String userId) {
    }
}
