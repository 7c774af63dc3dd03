package com.fenrorex.t3recode.entity

/**
 * type is STR_ALNGUAGE_ID (0) or DST_LANGUAGE_ID (1) to tell source from target.
 */
class LanguageEventMessage(var languageId: Int?, var type: Int?) {
    companion object {
        /**
         * source language id
         */
        val STR_ALNGUAGE_ID= 0
        /**
         * destination language id
         */
        val DST_LANGUAGE_ID = 1
    }
}
