package com.fenrorex.travel3.common.utils;

import android.os.Looper;
import android.widget.Toast;

import com.fenrorex.travel3.common.initmanager.CommonInitManager;

/**
 * Stand-in for the maker's common library: toasts over the application kept by CommonInitManager.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /** Must be called on the main thread. */
    public static void showToast(String text) {
        Toast.makeText(CommonInitManager.Companion.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /** May be called from any thread: the toast is shown on the main thread. */
    public static void showToastSafely(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(text);
        } else {
            CommonInitManager.Companion.getMainHandler().post(() -> showToast(text));
        }
    }
}
