/*
 * Thin wrappers over android.util.Log, one for each level, passing tag and message through
 * unchanged.
 */
package com.aldelia.plugin;

import android.util.Log;

public class AldeliaLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
