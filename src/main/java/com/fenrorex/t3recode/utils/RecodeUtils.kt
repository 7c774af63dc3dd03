/*
 * Derives every name and path of one recording from its start time in milliseconds.
 * getRecodeBaseName formats the time and adds a fixed prefix. The path builders put that same base
 * name under the recording, source-text or target-text directory, and the text paths add a suffix
 * and an extension. Calling them with the same time therefore yields files that can be matched to
 * each other by base name.
 */
package com.fenrorex.t3recode.utils

import com.fenrorex.t3recode.constant.RecodeConstant
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the names and paths of one take from its start time; all four share one base name.
 */
class RecodeUtils {

    companion object {

        /**
         * 录音文件的基础名称（不带扩展名），例如 recode_20240105_093012
         */
        fun getRecodeBaseName(time: Long): String {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps the digits ASCII, and the time is formatted in the device's default
            // time zone.
            val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            // Precision is whole seconds, so two recordings started within the same second get the
            // same base name.
            return RecodeConstant.FILE_BASE_PREFIX_NAME + format.format(Date(time))
        }

        /**
         * 录音文件路径（不带扩展名）
         */
        fun getRecodePath(time: Long): String {
            // Adds no extension; callers append one.
            return RecodeConstant.STR_RECODE_FILE_PATH + getRecodeBaseName(time)
        }

        /**
         * 识别文本文件路径
         */
        fun getStrPath(time: Long): String {
            // Built as directory + base name + source suffix + text extension, so recordings and
            // source texts can be matched by base name.
            return RecodeConstant.STR_LANGUAGE_FILE_PATH + getRecodeBaseName(time) +
                    RecodeConstant.STR_FILE_SUFFIX_NAME + RecodeConstant.TEXT_FILE_TYPE_TXT
        }

        /**
         * 翻译文本文件路径
         */
        fun getDstPath(time: Long): String {
            // Same pattern as the source text, but with the target directory and target suffix, so
            // each recording's translation can also be found by base name.
            return RecodeConstant.DST_LANGUAGE_FILE_PATH + getRecodeBaseName(time) +
                    RecodeConstant.DST_FILE_SUFFIX_NAME + RecodeConstant.TEXT_FILE_TYPE_TXT
        }
    }
}
