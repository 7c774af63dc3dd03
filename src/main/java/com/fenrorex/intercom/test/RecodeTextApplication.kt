/*
 * Application class that enables MultiDex, runs the common and recode init managers, fills a
 * DeviceInfo with push and device identity settings, passes it to Framework, and then queues AI
 * model setup on the main handler.
 */
package com.fenrorex.intercom.test

import android.content.Context
import android.support.multidex.MultiDex
import com.fenrorex.model.ai.AIModel
import com.fenrorex.t3recode.application.RecodeInitManager
import com.fenrorex.travel3.common.initmanager.CommonInitManager
import com.fenrorex.universal.app.DeviceInfo
import com.fenrorex.universal.app.FenrorexApplication
import com.fenrorex.universal.app.Framework
import com.fenrorex.universal.utils.UUIDHelper
import com.fenrorex.universal.utils.Utils

class RecodeTextApplication : FenrorexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed in attachBaseContext so classes in secondary dex files can load
        // before onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        CommonInitManager.init(this)
        RecodeInitManager.init(this)
        val deviceInfo = DeviceInfo()
        // Push device id and identification both come from the device id. The tag appends the
        // current time, so each process start produces a different tag.
        deviceInfo
            .setPushUrl("https://push-server.example/service/push")
            .setPushAccount(UUIDHelper.getUUID(this))
            .setPushDevid(Utils.getDeviceId(this))
            .setPushTags("push-" + System.currentTimeMillis())
            .setSupportBpush(true)
            .setOnlyMarkType(1)
            .setIdentification(Utils.getDeviceId(this))
            .setDevType(7)
            .setAutoUpdateConfig(true)
        // Framework receives deviceInfo only after every setter above has run.
        Framework.initFramework(this, deviceInfo)
        // Posting defers model setup to a later main-thread message, so it runs after onCreate
        // returns.
        CommonInitManager.Companion.getMainHandler().post(Runnable {
            AIModel.initModel(
                CommonInitManager.getApplication()!!.applicationContext,
                true,
                7,
                true,
                false
            )
        })
    }
}
