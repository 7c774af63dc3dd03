package com.fenrorex.travel3.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrorex.travel3.common.initmanager.CommonInitManager;

/**
 * Stand-in for the maker's common library: reports whether the device has a connected network,
 * as the system's ConnectivityManager sees it. No address is contacted.
 */
public final class NetUtils {

    public interface NetUtilsCallBack {
        void netWorkResult(boolean success);
    }

    private NetUtils() {
    }

    public static void ping(NetUtilsCallBack callBack) {
        ConnectivityManager manager = (ConnectivityManager) CommonInitManager.Companion.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        callBack.netWorkResult(info != null && info.isConnected());
    }
}
