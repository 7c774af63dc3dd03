/*
 * Shows one side of a recording, either the source or the destination text, chosen by an Int type
 * in the arguments, and lets that text be edited and saved back to its file. setUserVisibleHint
 * reads the type and the RecodeRelationData from the arguments and sends the matching language
 * name to the host's RecodePlayApi. initData then loads the matching file into both a TextView and
 * an EditText. Language events on the main thread append to or clear the shown text, and openEdite
 * and saveText switch between the two views, copying text across and writing edits to the file.
 */
package com.fenrorex.t3recode.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.api.RecodePlayApi
import com.fenrorex.t3recode.entity.DstLangyageEventMessage
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.entity.StrLangyageEventMessage
import com.fenrorex.t3recode.utils.FileUtil
import com.fenrorex.travel3.common.fragment.BaseFragment
import com.fenrorex.travel3.common.helper.EventBusHelper
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil
import com.fenrorex.travel3.common.utils.UIUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecodePlayTextFragment : BaseFragment<IPresenter>() {
    /**
     * type
     */
    private var mType: Int? = null

    /**
     * Read once from the "data" argument. mType decides whether its str or dst path and language
     * are used.
     */
    private var mDataBean: RecodeRelationData? = null
    /**
     * mApi
     */
    private var mApi: RecodePlayApi? = null

    /**
     * The text view and the editor take turns being visible: openEdite shows the editor and
     * saveText shows the text view again.
     */
    private var mTextContent: TextView? = null

    private var mEditeContent: EditText? = null

    /**
     * Set only in initLayoutView. Both event handlers scroll it even when they skip the text, so
     * initData must run before any event arrives.
     */
    private lateinit var mScrollView: NestedScrollView
    /**
     * The host is kept only if it implements RecodePlayApi. Otherwise every title update is
     * skipped through the safe call.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is RecodePlayApi) {
            mApi = context
        }
    }

    override fun setData(data: Any?) {

    }

    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun getTitle(): String {
        // Event subscription starts when the title is requested and lasts until onDestroy
        // unregisters it.
        EventBusHelper.register(this)
        return ""
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent. A null inflater throws instead of returning a view.
        return inflater?.inflate(R.layout.recode_module_translate_fragment_layout, null) ?: throw NullPointerException()
    }

    override fun initData(savedInstanceState: Bundle?) {
        initLayoutView()
        // Depends on setUserVisibleHint having already filled mType and mDataBean. If mType is
        // still null, or any value other than 0 or 1, nothing is loaded.
        when (mType) {
            TYPE_STR -> {
                val stringFromFile = FileUtil.getStringFromFile(mDataBean?.strPath)
                mTextContent?.text = stringFromFile
                mEditeContent?.setText(stringFromFile)
            }
            TYPE_DST -> {
                val stringFromFile = FileUtil.getStringFromFile(mDataBean?.dstPath)
                mTextContent?.text = stringFromFile
                mEditeContent?.setText(stringFromFile)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Arguments are read only while mDataBean is null. If "data_1" is absent, getInt returns
        // 0, which selects TYPE_STR.
        if (mDataBean == null) {
            mType = arguments?.getInt("data_1")
            mDataBean = arguments?.getParcelable("data")
        }
        // The title is sent whether or not the fragment is becoming visible. A null bean or
        // language name throws.
        when (mType) {
            TYPE_STR -> {
                mApi?.initHeadTitle(mDataBean?.strLanguage ?: throw NullPointerException())
            }
            TYPE_DST -> {
                mApi?.initHeadTitle(mDataBean?.dstLanguage ?: throw NullPointerException())
            }
        }
    }

    private fun initLayoutView() {
        mTextContent = findViewById(R.id.textview)
        mEditeContent = findViewById(R.id.edittext)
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

        fun newInstance(bundle: Bundle): RecodePlayTextFragment {
            return RecodePlayTextFragment().apply {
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
        // Empty content ends the handler before the clear flag is checked, so a clear message with
        // no content leaves the text as it is.
        if (TextUtils.isEmpty(message.content)) return
        if (mType == TYPE_STR && null != mTextContent) {
            // A null clear flag throws. For example, shown "Hello" plus content " world" with
            // clear false gives "Hello world", and clear true gives "".
            mTextContent?.text = if (message.clear ?: throw NullPointerException()) "" else mTextContent?.text.toString() + message.content
        }
        mScrollView.fullScroll(View.FOCUS_DOWN)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDstEvent(message: DstLangyageEventMessage) {
        if (TextUtils.isEmpty(message.content)) return
        if (mType == TYPE_DST && null != mTextContent) {
            mTextContent?.text = if (message.clear ?: throw NullPointerException()) "" else mTextContent?.text.toString() + message.content
        }
        mScrollView.fullScroll(View.FOCUS_DOWN)
    }

    fun saveText() {
        // Nothing is saved when the edited text is empty, and the editor stays visible.
        if (TextUtils.isEmpty(mEditeContent?.text.toString()))
            return
        // The path follows mType: strPath for 0, dstPath for 1, and null for any other value.
        var path: String? = null
        when (mType) {
            TYPE_STR -> path = mDataBean?.strPath
            TYPE_DST -> path = mDataBean?.dstPath
        }
        val saveStringToFile = FileUtil.saveStringToFile(mEditeContent?.text.toString(), path)
        // On failure a toast is shown and the text view keeps its previous text. The editor is
        // closed in both cases.
        if (saveStringToFile) {
            mTextContent?.text = mEditeContent?.text.toString()
        } else {
            UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_moduel_is_save_failed))
        }
        mTextContent?.visibility = View.VISIBLE
        mEditeContent?.visibility = View.GONE
    }

    fun openEdite() {
        // With no shown text, the editor is not opened and the view stays in text mode.
        if (TextUtils.isEmpty(mTextContent?.text.toString()))
            return
        // The editor starts from the shown text, which may have grown since the file was loaded.
        mEditeContent?.setText(mTextContent?.text)
        mTextContent?.visibility = View.GONE
        mEditeContent?.visibility = View.VISIBLE
    }
}
