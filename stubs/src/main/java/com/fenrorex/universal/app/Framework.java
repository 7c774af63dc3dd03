package com.fenrorex.universal.app;

import android.app.Application;

/**
 * Stand-in for the maker's universal library: framework start-up. Nothing is started and
 * nothing is contacted.
 */
public class Framework {
    public static void initFramework(Application application, DeviceInfo deviceInfo) {
    }
}
