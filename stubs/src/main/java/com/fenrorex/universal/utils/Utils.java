package com.fenrorex.universal.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the maker's universal library: device helpers.
 */
public class Utils {

    /** The device id is Settings.Secure.ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
