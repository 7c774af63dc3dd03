package com.fenrorex.travel3.common.initmanager

import android.app.Application
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the maker's common library: keeps the application and a main-thread Handler.
 * Kotlin callers use both `mainHandler` and `getMainHandler()` (and `application` and
 * `getApplication()`), so the properties' JVM getters are renamed; Java goes through `Companion`.
 */
class CommonInitManager {
    companion object {
        private lateinit var sApplication: Application
        private val sMainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

        fun init(application: Application) {
            sApplication = application
        }

        fun getApplication(): Application = sApplication

        val application: Application
            @JvmName("application") get() = sApplication

        fun getMainHandler(): Handler = sMainHandler

        val mainHandler: Handler
            @JvmName("mainHandler") get() = sMainHandler
    }
}
