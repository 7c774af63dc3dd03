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
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.CenterDialog
import com.fenrorex.travel3.common.helper.DialogHelper
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil
import com.fenrorex.travel3.common.utils.UIUtils

@Route(path = "/record/main")
class RecodeMainActivity : BaseActivity<IPresenter>(), ViewPager.OnPageChangeListener,
        RecodeMainCommonApi {
    var mIsRecoding = false
    private var mRadioButtonOne: RadioButton? = null
    private var mRadioButtonTwo: RadioButton? = null
    private var mFragmentList = ArrayList<Fragment>()
    private var mViewPager: ViewPager? = null
    private val STR_TAG = "str_fragment"
    private val DST_TAG = "dst_fragment"
    private val MAIN_TAG = "main_fragment"
    private lateinit var mAdapter : FragmentPagerAdapter

    private var mStrFragment: RecodeTranslateFragment? = null
    private var mMainFragment: RecodeMainFragment? = null
    private var mDstFragment: RecodeTranslateFragment? = null
    private var mRadioButtonThree: RadioButton? = null

    override fun setRecodeStatus(isRecode: Boolean) {
        mIsRecoding = isRecode
    }

    override fun refreshActivity() {
        initViewpager()
    }

    override fun initHeadTitle(title: String) {
        initHeader(title)
    }

    override fun initTitle(): String {
        return "语音转译"
    }

    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.recode_module_activity_main_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initRightImage(R.mipmap.recode_module_icon_setting, View.OnClickListener {
            // Settings are blocked while recording so the recording session is not left running
            // behind another screen.
            if (mIsRecoding) {
                UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_recoding))
            } else {
                var intent = Intent(this@RecodeMainActivity, RecodeSettingActivity::class.java)
                startActivity(intent)
            }
        })

        // The adapter must be created before initViewpager runs, since that method dereferences
        // mAdapter.
        mViewPager?.addOnPageChangeListener(this)
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragmentList[position]
            }

            override fun getCount(): Int {
                return mFragmentList.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Fragments are kept; nothing is destroyed here.
            }

            // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, so a
            // rebuilt mFragmentList takes effect even when the same fragment objects return.
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }

            // Ids come from fragment identity rather than position, so the adapter's cached
            // fragment is matched to the same instance after the list is rebuilt and reordered.
            override fun getItemId(position: Int): Long {
                return mFragmentList[position].hashCode().toLong()
            }
        }

        mViewPager?.adapter = mAdapter
        initViewpager()
        initListeners()
    }

    private fun initViewpager() {
        val recognitionSwitch = RecodeInitManager.property.isRecognitionSwitch
        val translationSwitch = RecodeInitManager.property.isTranslationSwitch

        initFragments(recognitionSwitch, translationSwitch)
        mAdapter!!.notifyDataSetChanged()

        // mMainFragment is never null here because initFragments has just created it if needed, so
        // the page index is its position in the rebuilt list, 0 with the single-page list.
        mViewPager?.currentItem = mFragmentList.indexOf(mMainFragment!!)
    }

    private fun initListeners() {
        initBackListeners(View.OnClickListener {
            // Back while recording asks to save or discard instead of finishing straight away.
            if (mIsRecoding) {
                showSaveHitDialog()
            } else {
                finish()
            }
        })
    }

    private fun showSaveHitDialog() {
        DialogHelper(this)
                .createCommonHitDialog(CenterDialog.onCenterItemClickListener { dialog, view ->
                    val fragment: RecodeMainFragment
                    // With more than one page the main fragment is assumed to sit at index 1; with
                    // one page it is at index 0. Either cast fails if that slot holds another
                    // fragment type.
                    if (mFragmentList.size > 1) {
                        fragment = mFragmentList[1] as RecodeMainFragment
                    } else {
                        fragment = mFragmentList[0] as RecodeMainFragment
                    }
                    // Recording is stopped for any button in the dialog, before the clicked view
                    // is checked, so closing by save or discard always ends the capture first.
                    fragment!!.stopRecodeOptions()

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
                            fragment.deleteCurrentRecode()
                            dialog?.dismiss()
                            finish()
                            Logger.i("recode_module:放弃录音")
                        }
                    }
                },
                        SkinManagerUtil.getString(R.string.recode_module_is_save_recode),
                        SkinManagerUtil.getString(R.string.recode_module_save),
                        SkinManagerUtil.getString(R.string.recode_module_fangqi))
                .show()
    }

    fun initFragments(isRecogintion: Boolean, isTransaction: Boolean) {
        // The list is rebuilt on every call, but the main fragment instance is reused so its
        // recording state survives refreshActivity.
        mFragmentList.clear()
        if (mMainFragment == null) {
            mMainFragment = RecodeMainFragment.newInstance(Bundle())
        }

        mFragmentList.add(mMainFragment!!)

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(index: Int) {
        when (index) {
            // Page 0 maps to the first button only when it is shown; a hidden first button means
            // page 0 is reflected on the second one.
            0 -> if (mRadioButtonOne?.visibility == View.VISIBLE) mRadioButtonOne?.isChecked = true else mRadioButtonTwo?.isChecked = true
            1 -> mRadioButtonTwo?.isChecked = true
            2 -> mRadioButtonThree?.isChecked = true
        }
    }

    private fun initView() {
        mRadioButtonOne = findViewById(R.id.radiobutton_one)
        mRadioButtonTwo = findViewById(R.id.radiobutton_two)
        mRadioButtonThree = findViewById(R.id.radiobutton_three)
        mViewPager = findViewById(R.id.viewpager)
    }

}
