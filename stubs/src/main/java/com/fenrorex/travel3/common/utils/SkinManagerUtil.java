package com.fenrorex.travel3.common.utils;

import com.fenrorex.travel3.common.initmanager.CommonInitManager;

/**
 * Stand-in for the maker's common library: reads the app's strings through the application kept
 * by CommonInitManager.
 */
public final class SkinManagerUtil {

    private SkinManagerUtil() {
    }

    public static String getString(int resId) {
        return CommonInitManager.Companion.getApplication().getString(resId);
    }
}
