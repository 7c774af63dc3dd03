package com.fenrorex.t3recode.constant

import android.os.Environment

/**
 * Only a holder for shared constants; the paths end with "/" so a file name can be appended
 * directly.
 */
class RecodeConstant {

    companion object {

        /**
         * Resolved once, when the companion object is first touched, so every path below is fixed
         * to the storage root seen at that moment.
         */
        val BASE_ROOT_FILE_PATH = Environment.getExternalStorageDirectory().absolutePath


        /**
         * recode text and origin audio file path
         */
        val STR_RECODE_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/recode/"

        /**
         *  synthesis audio file path
         */
        val RECODE_SYNTHESIS_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/synthesis/"

        /**
         * save str_text file path
         */
        val STR_LANGUAGE_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/str_text/"

        /**
         * save dst_text file path
         */
        val DST_LANGUAGE_FILE_PATH = "$BASE_ROOT_FILE_PATH/fenrorex/t3recode/dst_text/"

        /**
         *base file prefix name
         */
        val FILE_BASE_PREFIX_NAME = "recode_"

        /**
         * str file suffix name
         */
        val STR_FILE_SUFFIX_NAME = "_str"

        /**
         * dst file suffix name
         */
        val DST_FILE_SUFFIX_NAME = "_dst"

        /**
         * text file type suffix name
         */
        val TEXT_FILE_TYPE_TXT = ".txt"

        /**
         * mp3 file type suffix name
         */
        val AUDIO_FILE_TYPE_MP3 = ".mp3"

        /**
         * t3 get audio file type suffix name
         */
        val AUDIO_FILE_TYPE_WAV = ".wav"

        /**
         * one week
         */
        val RECODE_FILE_VALIDITY: Long = 1000 * 60 * 60 * 24 * 7

        /**
         * Kept separate from the file paths above; changing this value points the module at a
         * different database name.
         */
        val RECODE_DB_NAME = "recode_translate_db_name"

        /**
         * Minimum battery value, kept as a plain Int with no unit or range enforced here.
         */
        val MIN_BATTERY_VALUE = 5

        val RECOGION_SWITCH = "recode_module_recogion_switch"

        val TRANSLATE_SWITCH = "recode_module_translate_switch"

        val RECODE_MODULE_INIT_FIRST = "recode_module_init_first"

    }

}
