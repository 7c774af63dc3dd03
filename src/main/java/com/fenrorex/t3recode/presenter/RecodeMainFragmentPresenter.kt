package com.fenrorex.t3recode.presenter

import com.fenrorex.t3recode.contract.RecodeMainFragmentContract

/**
 * Presenter of the main recording fragment; the fragment drives the recorder itself.
 */
class RecodeMainFragmentPresenter : RecodeMainFragmentContract.RecodeMainFragmentPresenterApi()
