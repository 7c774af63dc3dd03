/*
 * Shows a recording's content as up to three swipeable pages: source text, audio playback and
 * translated text, each paired with a radio button. initData reads the intent extras and builds
 * the page list in that fixed order. It hides the radio button of any page it skips, so page order
 * and visible-button order stay aligned. Swiping calls onPageSelected, which maps the page index
 * back to a button by counting only the visible buttons.
 */
package com.fenrorex.t3recode.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.api.RecodePlayApi
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.fragment.RecodeAudioPlayFragment
import com.fenrorex.t3recode.fragment.RecodeFileAudioFragment
import com.fenrorex.t3recode.fragment.RecodePlayTextFragment
import com.fenrorex.t3recode.fragment.RecodeTranslateFragment
import com.fenrorex.t3recode.utils.FileUtil
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil

class AudioPlayActivity: BaseActivity<IPresenter>(), ViewPager.OnPageChangeListener, RecodePlayApi{

    /**
     * Record passed in under "data". Its strPath and dstPath files decide whether the text pages
     * exist, and it is handed to every page.
     */
    var mDataBean: RecodeRelationData? = null
    /**
     * Read from the intent only to be passed unchanged to the audio page under the same key, as is
     * mCount below.
     */
    private var mCurrentIndex: Int = 0
    private var mCount: Int = 0
    private var mFileType: Int = 0
    private var mRadioButtonOne: RadioButton? = null
    private var mRadioButtonTwo: RadioButton? = null
    private var mRadioButtonThree: RadioButton? = null
    private var mRadiobuttons = ArrayList<RadioButton>()
    /**
     * Page order is the order fragments are added in initData, and both the adapter and
     * setRadioButton rely on it.
     */
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mViewPager : ViewPager? = null

    override fun initHeadTitle(title: String) {
        initHeader(title)
    }

    override fun initPresenter(): IPresenter = PresenterHelper()

    override fun initContextView(savedInstanceState: Bundle?): Int  = R.layout.recode_module_activity_main_layout

    override fun initTitle(): String = SkinManagerUtil.getString(R.string.recode_module_audio_paly_title)!!

    override fun initData(savedInstanceState: Bundle?) {

        mDataBean = intent.getParcelableExtra("data")
        mCurrentIndex = intent.getIntExtra("data_1", 0)
        mCount = intent.getIntExtra("data_2", 0)
        mFileType = intent.getIntExtra(RecodeFileAudioFragment.FILE_TYPE, 0)
        // Must run before the visibility changes below, which go through the fields initView
        // fills.
        initView()
        val strText = FileUtil.getStringFromFile(mDataBean?.strPath)
        val dstText = FileUtil.getStringFromFile(mDataBean?.dstPath)
        // An empty or unreadable source file gives no first page, and its button is hidden.
        if(!TextUtils.isEmpty(strText)){
            val bundleStr = Bundle()
            bundleStr.putInt("data_1", RecodeTranslateFragment.TYPE_STR)
            bundleStr.putParcelable("data", mDataBean)
            mFragmentList.add(RecodePlayTextFragment.newInstance(bundleStr))
        } else {
            mRadioButtonOne?.visibility = View.GONE
        }
        // Text-only files get no audio page. Instead the header gets an edit/save toggle that acts
        // on every text page.
        if(mFileType != RecodeFileAudioFragment.FILE_TYPE_TEXT) {
            val bundleAdudio = Bundle()
            bundleAdudio.putInt("data_1", mCurrentIndex)
            bundleAdudio.putInt("data_2", mCount)
            bundleAdudio.putParcelable("data", mDataBean)
            mFragmentList.add(RecodeAudioPlayFragment.newInstance(bundleAdudio))
            mRadioButtonTwo?.visibility = View.VISIBLE
        } else{
            mRadioButtonTwo?.visibility = View.GONE
            // Toggles the text pages between editing and saving
            initRightText(SkinManagerUtil.getString(R.string.recode_module_edite)){
                it ->
                if(it.isSelected){
                    mFragmentList.forEach {
                        if(it is RecodePlayTextFragment) it.saveText()
                    }
                    initRightText(SkinManagerUtil.getString(R.string.recode_module_edite), null)
                    it.isSelected = false
                }else{
                    mFragmentList.forEach {
                        if(it is RecodePlayTextFragment) it.openEdite()
                    }
                    initRightText(SkinManagerUtil.getString(R.string.recode_module_save), null)
                    it.isSelected = true
                }
            }
        }
        if(!TextUtils.isEmpty(dstText)) {
            val bundleDst = Bundle()
            bundleDst.putInt("data_1", RecodeTranslateFragment.TYPE_DST)
            bundleDst.putParcelable("data", mDataBean)
            mFragmentList.add(RecodePlayTextFragment.newInstance(bundleDst))
        } else {
            mRadioButtonThree?.visibility = View.GONE
        }
        mViewPager?.addOnPageChangeListener(this)
        mViewPager?.adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment = mFragmentList.get(position)

            override fun getCount(): Int  = mFragmentList.size

            // Leaving this empty, without calling super, means no page fragment is detached when
            // its page leaves the pager's window.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            }
        }
        // Opens on the audio page when one exists. With a source text page the pages are text 0
        // and audio 1; without it audio is 0. Text-only files open on page 0.
        mViewPager?.currentItem = if(mFileType == RecodeFileAudioFragment.FILE_TYPE_TEXT) 0 else if(mRadioButtonOne?.visibility == View.VISIBLE) 1 else 0
        // For text-only files the header shows the source language instead of the title, and a
        // null strLanguage throws here.
        if( mFileType == RecodeFileAudioFragment.FILE_TYPE_TEXT) initHeader(mDataBean?.strLanguage!!)
    }

    private fun initView() {
        mRadioButtonOne = findViewById(R.id.radiobutton_one)
        mRadioButtonTwo = findViewById(R.id.radiobutton_two)
        mRadioButtonThree = findViewById(R.id.radiobutton_three)
        mViewPager = findViewById(R.id.viewpager)
        // Button order must match page order: source, audio, translation. A missing view throws at
        // these !! calls.
        mRadiobuttons.add(mRadioButtonOne!!)
        mRadiobuttons.add(mRadioButtonTwo!!)
        mRadiobuttons.add(mRadioButtonThree!!)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the checked radio button in step with swipes.
     */
    override fun onPageSelected(index: Int) {
        setRadioButton(index)
    }

    // Page index counts only the visible radio buttons
    fun setRadioButton(index: Int){
        // Example: with button one hidden, the pages are audio then translation. Index 0 skips
        // button one and checks button two, and index 1 checks button three. An index past the
        // last visible button checks nothing.
        var temIndex = -1
        mRadiobuttons.forEach {
            if(it.visibility == View.VISIBLE){
                temIndex++
                if(temIndex == index) {
                    it.isChecked = true
                    return
                }
            }
        }
    }
}
