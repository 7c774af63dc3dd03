package com.fenrorex.universal.app;

import android.app.Application;

/**
 * Stand-in for the maker's universal library: framework start-up. It keeps the application and
 * the device description it is given; nothing is contacted.
 */
public class Framework {
    private static Application sApplication;
    private static DeviceInfo sDeviceInfo;

    public static void initFramework(Application application, DeviceInfo deviceInfo) {
        sApplication = application;
        sDeviceInfo = deviceInfo;
    }
}
