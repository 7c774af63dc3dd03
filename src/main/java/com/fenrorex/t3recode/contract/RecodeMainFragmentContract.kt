/*
 * Links the recording main screen's MVP types through generics. The view fragment is typed by its
 * presenter, and the presenter is typed by its model and view.
 */
package com.fenrorex.t3recode.contract

import com.fenrorex.t3recode.entity.LanguageEventMessage
import com.fenrorex.travel3.common.fragment.BaseFragment
import com.fenrorex.travel3.common.mvp.BasePresenter
import com.fenrorex.travel3.common.mvp.IModel

interface RecodeMainFragmentContract{

    abstract class RecodeMainFragmentViewApi :
        BaseFragment<RecodeMainFragmentPresenterApi>() {

        abstract fun showNoBatteryDialog(content: String)

        abstract fun stopRecodeOptions()

        abstract fun onLanguageChangedEvent(message: LanguageEventMessage)
    }

    abstract class RecodeMainFragmentPresenterApi :
        BasePresenter<RecodeMainFragmentModelApi, RecodeMainFragmentViewApi>()

    /**
     * The model adds nothing to IModel, so concrete models only need to implement that interface.
     */
    abstract class RecodeMainFragmentModelApi :
        IModel
}
