/*
 * Shows the audio and text file lists as two RecodeFileAudioFragment pages in a ViewPager, with
 * two tab TextViews above them, and drives one shared edit mode from the right-hand title text.
 * Each fragment reports its file count through updateEditStatus. The activity stores that count in
 * mCounts under the page's index, and updateRightText turns the current page's count plus mEditing
 * into an empty label, "done" or "edit". A click on the label toggles editing for the visible
 * fragment only. A page change clears editing in every fragment before restyling the tabs.
 * initData fills the tab and fragment lists that every other method indexes, so it has to run
 * first.
 */
package com.fenrorex.t3recode.activity

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.fragment.RecodeFileAudioFragment
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil

/**
 * 录音文件管理：录音列表和文本列表两页，标题栏右侧的编辑按钮让当前页进入或退出编辑状态，
 * 当前页没有文件时不显示编辑按钮
 */
class RecodeFileManagerActivity : BaseActivity<IPresenter>(), ViewPager.OnPageChangeListener,
        RecodeFileAudioFragment.RecodeFileAudioApi {

    private var mViewPager: ViewPager? = null
    private var mTabs = ArrayList<TextView>()
    private var mFragmentList = ArrayList<RecodeFileAudioFragment>()
    // 每页的文件数，下标同页码：0 录音，1 文本
    private val mCounts = IntArray(2)
    /**
     * Only one flag covers both pages. onPageSelected resets it, so edit mode never carries over
     * to the page being opened.
     */
    private var mEditing = false

    override fun initPresenter(): IPresenter = PresenterHelper()

    override fun initContextView(savedInstanceState: Bundle?): Int = R.layout.recode_module_file_manager_layout

    override fun initTitle(): String = SkinManagerUtil.getString(R.string.recode_module_file_manager_title)!!

    override fun initData(savedInstanceState: Bundle?) {
        mViewPager = findViewById(R.id.viewpager)
        mTabs.add(findViewById<TextView>(R.id.file_tab_audio)!!)
        mTabs.add(findViewById<TextView>(R.id.file_tab_text)!!)
        // The fragments are created in the same order as the tabs, audio first and then text. A
        // page index therefore selects the tab, the fragment and the mCounts slot alike.
        for (type in arrayOf(RecodeFileAudioFragment.FILE_TYPE_AUDIO, RecodeFileAudioFragment.FILE_TYPE_TEXT)) {
            val bundle = Bundle()
            bundle.putInt("data", type)
            // The cast holds only while newInstance returns a RecodeFileAudioFragment; otherwise
            // it throws here during setup.
            mFragmentList.add(RecodeFileAudioFragment.newInstance(bundle) as RecodeFileAudioFragment)
        }
        mTabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { mViewPager?.currentItem = index }
        }
        // 编辑/完成：只切换当前页，当前页为空时不响应
        initRightText("") {
            // Falls back to page 0 if the pager is null.
            val page = mViewPager?.currentItem ?: 0
            // A page with no files ignores the click. For example, with mCounts[1] = 0, tapping on
            // the text page neither enters edit mode nor changes the label.
            if (mCounts[page] > 0) {
                mEditing = !mEditing
                mFragmentList[page].refreshList(mEditing)
                updateRightText()
            }
        }
        mViewPager?.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = mFragmentList[position]

            override fun getCount(): Int = mFragmentList.size
        }
        mViewPager?.addOnPageChangeListener(this)
        // Styles the tabs and sets the label for page 0 before any fragment has reported a count.
        // The label therefore starts empty and appears once updateEditStatus brings a positive
        // count.
        selectTab(0)
    }

    private fun selectTab(position: Int) {
        mTabs.forEachIndexed { index, tab ->
            val selected = index == position
            tab.isSelected = selected
            // The selected tab gets the main colour and a bold face; the others get the secondary
            // colour and the normal face.
            tab.setTextColor(ContextCompat.getColor(this, if (selected) R.color.common_module_main_color else R.color.recode_module_text_secondary))
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        updateRightText()
    }

    /**
     * 当前页有文件时显示“编辑”或“完成”，没有文件时不显示文字
     */
    private fun updateRightText() {
        val page = mViewPager?.currentItem ?: 0
        val text = when {
            mCounts[page] <= 0 -> ""
            mEditing -> SkinManagerUtil.getString(R.string.recode_module_file_manager_done)
            else -> SkinManagerUtil.getString(R.string.recode_module_edite)
        }
        initRightText(text, null)
    }

    override fun updateEditStatus(key: String, value: Int) {
        // Any key other than EDIT_TEXT_KEY is booked to the audio page, index 0.
        val page = if (key == RecodeFileAudioFragment.EDIT_TEXT_KEY) 1 else 0
        mCounts[page] = value
        // 当前页的文件删完后退出编辑状态
        if (value <= 0 && page == (mViewPager?.currentItem ?: 0)) {
            mEditing = false
        }
        updateRightText()
    }

    override fun onPageSelected(position: Int) {
        // 离开的一页退出编辑状态
        if (mEditing) {
            mEditing = false
            // Every fragment is told to leave edit mode, not only the page being left, so neither
            // list stays in edit mode.
            mFragmentList.forEach { it.refreshList(false) }
        }
        // selectTab also recomputes the label, using the new page's count and the just-cleared
        // flag.
        selectTab(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
