package com.fenrorex.t3recode.constant

import android.os.Environment

/**
 * Storage paths, file name parts and limits shared by the recording module.
 */
class RecodeConstant {
    companion object {
        /** 翻录音频文件存储父目录*/
        val BASE_ROOT_FILE_PATH: String = Environment.getExternalStorageDirectory().absolutePath
        /**
         * 源语言录音文件夹
         */
        val STR_RECODE_FILE_PATH = BASE_ROOT_FILE_PATH + "/fenrorex/TPen/voice/"
        /**
         * 源语言文字文件夹
         */
        val STR_LANGUAGE_FILE_PATH: String =
            BASE_ROOT_FILE_PATH + "/fenrorex/TPen/document/"
        /**
         * 翻译文字文件夹
         */
        val DST_LANGUAGE_FILE_PATH: String =
            BASE_ROOT_FILE_PATH + "/fenrorex/TPen/document/"
        /**
         * 文件命名前缀
         */
        val FILE_BASE_PREFIX_NAME = "LY_"
        /**
         * 源语言文件名字后缀
         */
        val STR_FILE_SUFFIX_NAME = "_str"
        /**
         * 翻译语言文件名字后缀
         */
        val DST_FILE_SUFFIX_NAME = "_dst"

        /**
         * 文件类型
         */
        val TEXT_FILE_TYPE_TXT = ".txt"

        /* 原音频文件类型 */
        val AUDIO_FILE_TYPE_MP3 = ".mp3"
        /* 外借模式-原音频文件类型 */
        val AUDIO_FILE_TYPE_WAV = ".wav"


        /**
         * 文件有效期七天
         */
        val RECODE_FILE_VALIDITY: Long = 7 * 24 * 3600 * 1000
        /**
         * recode translate db name
         */
        val RECODE_DB_NAME = "recode_translate_db_name"

        /* 开始录音时的最小电量 */
        val MIN_BATTERY_VALUE: Int = 5
    }
}
