/*
 * Hosts the recording screen as a ViewPager of up to three pages: an optional recognition page,
 * the main recording page (always present) and an optional translation page, with radio buttons
 * that follow the selected page. initData sets up the views, the settings button, the adapter and
 * the back handler, then calls initViewpager, which copies the stored switches into the shared
 * RecodeInitManager property and rebuilds the page list from them. The mIsRecoding flag, set
 * through setRecodeStatus, decides whether settings can open and whether the back button finishes
 * at once or first asks whether to keep the recording.
 */
package com.fenrorex.t3recode.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrorex.logger.Logger
import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.api.RecodeMainCommonApi
import com.fenrorex.t3recode.application.RecodeInitManager
import com.fenrorex.t3recode.fragment.RecodeMainFragment
import com.fenrorex.t3recode.fragment.RecodeTranslateFragment
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.audioManager.AudioManagerMessage
import com.fenrorex.travel3.common.helper.CenterDialog
import com.fenrorex.travel3.common.helper.DialogHelper
import com.fenrorex.travel3.common.helper.EventBusHelper
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.initmanager.CommonInitManager
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil
import com.fenrorex.travel3.common.utils.UIUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 录音转写+翻译
 */
@Route(path = "/record/main")
class RecodeMainActivity : BaseActivity<IPresenter>(), ViewPager.OnPageChangeListener, RecodeMainCommonApi {

    /**
     * Only stores the flag; the settings click and the back handler read it when they are tapped.
     */
    override fun setRecodeStatus(isRecode: Boolean) {
        mIsRecoding = isRecode
    }

    /**
     * Re-reads the stored switches and rebuilds the pages; it needs initData to have run first,
     * because mAdapter is lateinit.
     */
    override fun refreshActivity() {
        initViewpager()
    }

    override fun initHeadTitle(title: String) {
        initHeader(title)
    }

    private var mRadioButtonOne: RadioButton? = null
    private var mRadioButtonTwo: RadioButton? = null


    /**
     * Rebuilt in place by initFragments in the fixed order recognition, main, translation. The
     * adapter reads this list directly, so the main page is at index 0 or 1.
     */
    private var mFragmentList = ArrayList<Fragment>()
    private var mViewPager: ViewPager? = null


    private val STR_TAG = "str_fragment"
    private val DST_TAG = "dst_fragment"
    private val MAIN_TAG = "main_fragment"

    /**
     * Public so callers can read it; true blocks the settings screen and turns the back button
     * into the save dialog.
     */
    var mIsRecoding = false

    private lateinit var mAdapter: FragmentPagerAdapter

    /**
     * Each page fragment is created once and reused on every rebuild, so its state survives the
     * switches being toggled.
     */
    private var mStrFragment: RecodeTranslateFragment? = null
    private var mMainFragment: RecodeMainFragment? = null
    private var mDstFragment: RecodeTranslateFragment? = null
    private var mRadioButtonThree: RadioButton? = null


    override fun initTitle(): String {
        return SkinManagerUtil.getString(R.string.common_module_recode_translate_title)!!
    }


    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.recode_module_activity_main_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        //注册eventbus
        EventBusHelper.register(this)
        // Views must be found before initViewpager, because initFragments changes radio button
        // visibility and onPageSelected reads it.
        initView()

        initRightImage(R.mipmap.recode_module_icon_setting, View.OnClickListener {
            // While recording, the settings screen stays closed and only a toast is shown.
            if (mIsRecoding) {
                UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_recoding))
            } else {
                val intent: Intent = Intent(this@RecodeMainActivity, RecodeSettingActivity::class.java)
                startActivity(intent)
            }
        })
        mViewPager?.addOnPageChangeListener(this)

        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragmentList[position]
            }

            override fun getCount(): Int {
                return mFragmentList.size
            }

            // Leaving out the super call skips the detach, so pages that scroll out of range keep
            // their fragment attached.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                //防止fragment被销毁
            }

            // POSITION_NONE makes the ViewPager drop and re-create every page on
            // notifyDataSetChanged, so a reordered list shows up.
            override fun getItemPosition(`object`: Any): Int {
                //解决notifyDatasetChanged()刷新数据无效的问题
                return PagerAdapter.POSITION_NONE
            }

            // FragmentPagerAdapter builds each fragment tag from this id. With position ids,
            // turning recognition off would move main from 1 to 0 and match the old recognition
            // fragment's tag; a hashCode id follows the fragment itself.
            override fun getItemId(position: Int): Long {
                //返回当前fragment的hashCode而不是它的position
                //解决notifyDatasetChanged()刷新数据无效的问题
                return mFragmentList[position].hashCode().toLong()
            }

        }
        mViewPager?.adapter = mAdapter
        initViewpager()
        initListeners()
    }

    private fun initViewpager() {

        // Stored preferences are written into the shared property first, then read back below to
        // pick the pages.
        RecodeInitManager.getProperty().recognitionSwitch(PreferencesUtils.getInstances(mContext).recogition)
        RecodeInitManager.getProperty().translationSwitch(PreferencesUtils.getInstances(mContext).translation)

        val property = RecodeInitManager.property
        val isRecognitionSwitch = property.isRecognitionSwitch
        val isTranslationSwitch = property.isTranslationSwitch

        initFragments(isRecognitionSwitch,isTranslationSwitch)
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged()
            Logger.i("recode_module:选中的条目是=" + mFragmentList.indexOf(mMainFragment!!))
            // Selects the main page 300 ms later on the main handler: index 1 when recognition is
            // on, otherwise 0.
            CommonInitManager.getMainHandler().postDelayed(object : Runnable {
                override fun run() {
                    mViewPager?.setCurrentItem(mFragmentList.indexOf(mMainFragment!!))
                }
            }, 300)
        }
    }


    private fun initListeners() {
        // When not recording, back finishes at once; during a recording the dialog decides what
        // happens to it.
        initBackListeners(View.OnClickListener {
            if (mIsRecoding) {
                showSaveHitDialog()
            } else {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销eventbus
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: AudioManagerMessage) {
        // Session 6 triggers an automatic save through the main fragment; other sessions are
        // ignored.
        when (message.session) {
            6 -> {
                mMainFragment?.autoSaveRecode()
            }
        }
    }

    private fun showSaveHitDialog() {
        // Whichever dialog button is tapped, recording stops first. tv_delete_ok then finishes and
        // keeps the recording, while tv_cancel deletes it before finishing.
        val hitDialog: CenterDialog = DialogHelper(this).createCommonHitDialog(
                CenterDialog.onCenterItemClickListener { dialog, view ->
                    var recordFragment: RecodeMainFragment? = null
                    // the main fragment is second only when the recognition page precedes it
                    if (mFragmentList.size > 1 && mFragmentList.get(0) !is RecodeMainFragment) {
                        // For example, [str, main, dst] gives index 1, while [main, dst] or [main]
                        // gives index 0.
                        recordFragment = mFragmentList.get(1) as RecodeMainFragment
                    } else {
                        recordFragment = mFragmentList.get(0) as RecodeMainFragment
                    }
                    recordFragment?.stopRecodeOptions()

                    Logger.i("recode_module:view.id=" + view.id)
                    Logger.i("recode_module:放弃id=" + R.id.tv_cancel)

                    when (view.id) {
                        R.id.tv_delete_ok -> {
                            dialog?.dismiss()
                            finish()

                            Logger.i("recode_module:保存录音")
                        }
                        R.id.tv_cancel -> {
                            //放弃录音所执行的后续操作
                            recordFragment?.deleteCurrentRecode()
                            dialog?.dismiss()
                            finish()

                            Logger.i("recode_module:放弃录音")
                        }
                    }
                },
                SkinManagerUtil.getString(R.string.recode_module_is_save_recode),
                SkinManagerUtil.getString(R.string.recode_module_save),
                SkinManagerUtil.getString(R.string.recode_module_fangqi)
        )
        // The dialog cannot be closed by tapping outside it, so the user must choose keep or
        // discard.
        hitDialog.setCanceledOnTouchOutside(false)
        hitDialog.show()
    }


    /**
     * Clears the list and adds the pages in order. Only buttons one and three are hidden or shown;
     * button two always keeps its state. Example: recognition off and translation on gives [main,
     * dst], with button one GONE and button three VISIBLE.
     */
    fun initFragments(isRecogintion: Boolean, isTranslation: Boolean) {
        mFragmentList.clear()
        if (isRecogintion) {
            if (mStrFragment == null) {
                var bundleStr = Bundle()
                bundleStr.putInt("data", RecodeTranslateFragment.TYPE_STR)
                mStrFragment = RecodeTranslateFragment.newInstance(bundleStr)
            }
            // Adding the cached instance keeps the same fragment, and so the same hashCode-based
            // item id, across rebuilds.
            mFragmentList.add(mStrFragment!!)
            mRadioButtonOne?.setVisibility(View.VISIBLE)
        } else {
            mRadioButtonOne?.setVisibility(View.GONE)
        }

        if (mMainFragment == null) {
            var bundleMain = Bundle()
            mMainFragment = RecodeMainFragment.newInstance(bundleMain)
        }
        mFragmentList.add(mMainFragment!!)

        if (isTranslation) {
            if (mDstFragment == null) {
                var bundleDst = Bundle()
                bundleDst.putInt("data", RecodeTranslateFragment.TYPE_DST)
                mDstFragment = RecodeTranslateFragment.newInstance(bundleDst)
            }
            mFragmentList.add(mDstFragment!!)
            mRadioButtonThree?.setVisibility(View.VISIBLE)
        } else {
            mRadioButtonThree?.setVisibility(View.GONE)
        }
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Page indexes shift with the enabled switches, so index 0 maps to the first radio button only
     * when the recognition page is shown. Otherwise index 0 is the main page and index 1 the
     * translation page. Index 2 exists only when all three pages are present.
     */
    override fun onPageSelected(index: Int) {
        // Example: with translation off the pages are [str, main]; index 1 checks button two,
        // because button one is visible.
        when (index) {
            0 ->{
                if(mRadioButtonOne?.visibility == View.VISIBLE) mRadioButtonOne?.isChecked = true else mRadioButtonTwo?.isChecked = true
            }
            1 -> {
                if(mRadioButtonOne?.visibility == View.VISIBLE) mRadioButtonTwo?.isChecked = true else mRadioButtonThree?.isChecked = true
            }
            2 -> {
                mRadioButtonThree?.isChecked = true
            }
            else -> {
                //nothing
            }
        }
    }

    private fun initView() {
        mRadioButtonOne = findViewById(R.id.radiobutton_one)
        mRadioButtonTwo = findViewById(R.id.radiobutton_two)
        mRadioButtonThree = findViewById(R.id.radiobutton_three)
        mViewPager = findViewById(R.id.viewpager)
    }



    /**
     * Empties the text of both translate fragments; a fragment that was never created is skipped
     * by the null-safe call.
     */
    fun clearEdit() {
        mStrFragment?.clearEditContent()
        mDstFragment?.clearEditContent()
    }


}
