package com.fenrorex.t3recode.api

/**
 * Lets a playback screen receive its header title from whoever shows it.
 */
interface RecodePlayApi {
    /**
     * init recode play title
     * */
    fun initHeadTitle(title: String)
}
