/*
 * Builds one shared recording configuration the first time it is requested and caches it in
 * mProperty. init, the property getter and getProperty all return or fill the same cached
 * instance, so the defaults set here apply to every caller.
 */
package com.fenrorex.t3recode.application

import android.app.Application

import com.fenrorex.record.entity.RecordModel
import com.fenrorex.record.recorder.AUDIOTYPE
import com.fenrorex.t3recode.constant.RecodeConstant

class RecodeInitManager {

    companion object {

        var mProperty: RecordModel.Property? = null

        /**
         * Property form of getProperty(), for Kotlin callers.
         */
        val property: RecordModel.Property
            /**
             * The JVM name is changed because the default getter name would clash with the
             * getProperty function below.
             */
            @JvmName("propertyValue") get() = getProperty()

        fun init(application: Application) {
            mProperty = getProperty()
        }

        fun getProperty(): RecordModel.Property {
            // If mProperty is set back to null, the next call builds fresh defaults. For example,
            // maxTime receives 48 * 3600 = 172800.
            if (mProperty != null)
                return mProperty!!

            mProperty = RecordModel.Property()
                .recordFileSwitch(true)// 录音文件是否保存
                .audioType(AUDIOTYPE.AUDIO_WAV)         // wav文件
                .supportRecognition(true) // 是否支持文字识别
                .recognitionSwitch(false) // 是否打开文字识别
                .maxTime(48 * 3600L)// 最大录音时间:  48 * 3600
                .supportTranslation(true)// 是否支持翻译
                .translationSwitch(false)// 是否打开翻译
                .minBattery(RecodeConstant.MIN_BATTERY_VALUE)
            return mProperty!!
        }
    }
}
