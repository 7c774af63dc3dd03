/*
 * Shows the live text for one side of a translation, source or destination, chosen by an Int type
 * in the "data" argument. Whenever the fragment becomes visible, it looks up the language id
 * stored in preferences for that side and sends that language's name to the host's
 * RecodeMainCommonApi as the header title. Language events on the main thread append text to the
 * view or clear it, and clearEditContent empties it directly.
 */
package com.fenrorex.t3recode.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenrorex.record.util.LanguageUtils
import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.api.RecodeMainCommonApi
import com.fenrorex.t3recode.entity.DstLangyageEventMessage
import com.fenrorex.t3recode.entity.StrLangyageEventMessage
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.travel3.common.fragment.BaseFragment
import com.fenrorex.travel3.common.helper.EventBusHelper
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.initmanager.CommonInitManager
import com.fenrorex.travel3.common.mvp.IPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecodeTranslateFragment : BaseFragment<IPresenter>() {
    /**
     * type
     */
    private var mType: Int? = null
    /**
     * mApi
     */
    private var mApi: RecodeMainCommonApi? = null

    private var mTextContent: TextView? = null

    /**
     * Set only in initLayoutView. The event handlers scroll it for every event that passes the
     * content check, so initData must run first.
     */
    private lateinit var mScrollView: NestedScrollView
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host is kept only if it implements RecodeMainCommonApi. Otherwise title updates are
        // skipped.
        if (context is RecodeMainCommonApi) {
            mApi = context
        }
    }

    override fun setData(data: Any?) {

    }

    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun getTitle(): String {
        // Event subscription starts here and ends in onDestroy.
        EventBusHelper.register(this)
        return ""
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater?.inflate(R.layout.recode_module_translate_fragment_layout, null) ?: throw NullPointerException()
    }

    override fun initData(savedInstanceState: Bundle?) {
        initLayoutView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // mType is read until it is non-null. A missing "data" key gives 0, which is TYPE_STR.
        if (null == mType) {
            mType = arguments?.getInt("data")
        }
        // The title is updated only on becoming visible. Preferences are read each time, so a
        // language changed elsewhere appears the next time the page is shown.
        if (isVisibleToUser)
            when (mType) {
                TYPE_STR -> {
                    val preferences = PreferencesUtils.getInstances(CommonInitManager.getApplication())
                    val language = LanguageUtils.getLanguage(preferences.strLanguageId, CommonInitManager.getApplication())
                    // A language with a null name throws rather than leaving the old title.
                    mApi?.initHeadTitle(language.name ?: throw NullPointerException())
                }
                TYPE_DST -> {
                    val preferences = PreferencesUtils.getInstances(CommonInitManager.getApplication())
                    val language = LanguageUtils.getLanguage(preferences.dstLanguageId, CommonInitManager.getApplication())
                    mApi?.initHeadTitle(language.name ?: throw NullPointerException())
                }
            }
    }

    /**
     * Empties the shown text once a take is saved.
     */
    fun clearEditContent() {
        mTextContent?.text = ""
    }

    private fun initLayoutView() {
        mTextContent = findViewById(R.id.textview)
        mScrollView = findViewById(R.id.srollview)
    }

    companion object {

        /**
         * 0 type_str
         */
        val TYPE_STR = 0

        /**
         * type_dst
         */
        val TYPE_DST = 1

        fun newInstance(bundle: Bundle): RecodeTranslateFragment {
            return RecodeTranslateFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStrEvent(message: StrLangyageEventMessage) {
        // A clear message is let through even with empty content, unlike in
        // RecodePlayTextFragment. A non-clear message with empty content is ignored, and a null
        // clear flag throws.
        if (!(message.clear ?: throw NullPointerException()))
            if (TextUtils.isEmpty(message.content)) return
        if (mType == TYPE_STR && null != mTextContent) {
            // For example, shown "Bonjour" plus content " à tous" with clear false gives "Bonjour
            // à tous". Any clear message empties the view.
            mTextContent?.text = if (message.clear ?: throw NullPointerException()) "" else mTextContent?.text.toString() + message.content
        }
        mScrollView.fullScroll(View.FOCUS_DOWN)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDstEvent(message: DstLangyageEventMessage) {
        // The same rule as onStrEvent: clear messages always pass, and empty non-clear ones are
        // dropped.
        if (!(message.clear ?: throw NullPointerException()))
            if (TextUtils.isEmpty(message.content)) return
        // Only the fragment whose type is TYPE_DST changes its text. Every instance still scrolls.
        if (mType == TYPE_DST && null != mTextContent) {
            mTextContent?.text = if (message.clear ?: throw NullPointerException()) "" else mTextContent?.text.toString() + message.content
        }
        mScrollView.fullScroll(View.FOCUS_DOWN)
    }

}
