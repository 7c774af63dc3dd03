package com.fenrorex.t3recode.utils

import java.util.Locale

/**
 * Formats durations for the timer and the player.
 */
class TimeUtils {

    companion object {

        /**
         * 把毫秒时长格式化为 HH:mm:ss，例如 65000 -> 00:01:05；超过一小时继续累加小时
         */
        fun getNormalTime(millis: Long): String {
            // Integer division drops the sub-second part, so 1999 gives 00:00:01. Hours do not
            // wrap at 24: 90000000 ms gives 25:00:00.
            val totalSeconds = millis / 1000
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }
}
