/*
 * Declares callbacks to refresh the activity, set the recording state and set the title.
 */
package com.fenrorex.t3recode.api

interface RecodeMainCommonApi {

    fun refreshActivity()

    fun setRecodeStatus(isRecode: Boolean)

    /**
     * init recode title
     */
    fun initHeadTitle(title: String)
}
