package com.fenrorex.logger;

import android.util.Log;

/**
 * Stand-in for the maker's logger library: writes to android.util.Log.
 */
public class Logger {
    private static final String TAG = "Fenrorex";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
