package com.fenrorex.t3recode.constant

import android.os.Environment

class RecodeConstant {
    companion object {

        /**
         * All paths below resolve against external storage, read once when the companion object
         * loads.
         */
        val BASE_ROOT_FILE_PATH: String = Environment.getExternalStorageDirectory().absolutePath

        /**
         * Paths end with "/" so a file name can be appended directly.
         */
        val STR_RECODE_FILE_PATH: String = BASE_ROOT_FILE_PATH + "/fenrorex/t3recode/recode/"

        val RECODE_SYNTHESIS_FILE_PATH: String = BASE_ROOT_FILE_PATH + "/fenrorex/t3recode/synthesis/"

        val STR_LANGUAGE_FILE_PATH: String = BASE_ROOT_FILE_PATH + "/fenrorex/t3recode/str_text/"

        val DST_LANGUAGE_FILE_PATH: String = BASE_ROOT_FILE_PATH + "/fenrorex/t3recode/dst_text/"

        val FILE_BASE_PREFIX_NAME = "recode_"

        val STR_FILE_SUFFIX_NAME = "_str"

        val DST_FILE_SUFFIX_NAME = "_dst"

        val TEXT_FILE_TYPE_TXT = ".txt"

        val AUDIO_FILE_TYPE_MP3 = ".mp3"

        val AUDIO_FILE_TYPE_WAV = ".wav"

        /**
         * Seven days in milliseconds: 1000*60*60*24*7 = 604800000, which fits in Int before the
         * Long conversion.
         */
        val RECODE_FILE_VALIDITY = (1000 * 60 * 60 * 24 * 7).toLong()//7天

        val RECODE_DB_NAME = "recode_translate_db_name"

        val MIN_BATTERY_VALUE = 1

        val RECOGION_SWITCH = "recode_module_recogion_switch"

        val TRANSLATE_SWITCH = "recode_module_translate_switch"

        val RECODE_MODULE_INIT_FIRST = "recode_module_init_first"

    }
}
