package com.fenrorex.t3recode.constant

import android.os.Environment

/**
 * Storage paths, file name parts and limits shared by the recording module.
 * Only a holder for shared constants; the paths end with "/" so a file name can be appended
 * directly.
 */
class RecodeConstant {

    companion object {

        /** 翻录音频文件存储父目录*/
        /**
         * Resolved once, when the companion object is first touched, so every path below is fixed
         * to the storage root seen at that moment.
         */
        val BASE_ROOT_FILE_PATH: String = Environment.getExternalStorageDirectory().absolutePath


        /**
         * recode text and origin audio file path
         * 源语言录音文件夹
         */
        val STR_RECODE_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/recode/"

        /**
         *  synthesis audio file path
         */
        val RECODE_SYNTHESIS_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/synthesis/"

        /**
         * save str_text file path
         * 源语言文字文件夹
         */
        val STR_LANGUAGE_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/str_text/"

        /**
         * save dst_text file path
         * 翻译文字文件夹
         */
        val DST_LANGUAGE_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/dst_text/"

        /**
         *base file prefix name
         * 文件命名前缀
         */
        val FILE_BASE_PREFIX_NAME = "recode_"

        /**
         * str file suffix name
         * 源语言文件名字后缀
         */
        val STR_FILE_SUFFIX_NAME = "_str"

        /**
         * dst file suffix name
         * 翻译语言文件名字后缀
         */
        val DST_FILE_SUFFIX_NAME = "_dst"

        /**
         * text file type suffix name
         * 文件类型
         */
        val TEXT_FILE_TYPE_TXT = ".txt"

        /* 原音频文件类型 */
        /**
         * mp3 file type suffix name
         */
        val AUDIO_FILE_TYPE_MP3 = ".mp3"

        /* 外借模式-原音频文件类型 */
        /**
         * t3 get audio file type suffix name
         */
        val AUDIO_FILE_TYPE_WAV = ".wav"

        /**
         * one week
         * 文件有效期七天
         * Seven days in milliseconds: 1000*60*60*24*7 = 604800000, which fits in Int before the
         * Long conversion.
         */
        val RECODE_FILE_VALIDITY = (1000 * 60 * 60 * 24 * 7).toLong()//7天

        /**
         * recode translate db name
         * Kept separate from the file paths above; changing this value points the module at a
         * different database name.
         */
        val RECODE_DB_NAME = "recode_translate_db_name"

        /* 开始录音时的最小电量 */
        /**
         * Minimum battery value, kept as a plain Int with no unit or range enforced here.
         */
        val MIN_BATTERY_VALUE: Int = 5

        val RECOGION_SWITCH = "recode_module_recogion_switch"

        val TRANSLATE_SWITCH = "recode_module_translate_switch"

        val RECODE_MODULE_INIT_FIRST = "recode_module_init_first"

    }

}
