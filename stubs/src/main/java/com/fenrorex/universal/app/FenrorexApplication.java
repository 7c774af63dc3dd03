package com.fenrorex.universal.app;

import android.app.Application;

/**
 * Stand-in for the maker's universal library: the base Application class the apps extend.
 */
public class FenrorexApplication extends Application {
}
