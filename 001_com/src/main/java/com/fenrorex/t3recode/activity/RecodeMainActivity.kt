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
import android.widget.RadioGroup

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
class RecodeMainActivity : BaseActivity<IPresenter>(),ViewPager.OnPageChangeListener, RecodeMainCommonApi {
    /**
     * Set by the main fragment. While true, settings and back are held off so a running recording
     * is not dropped.
     */
    override fun setRecodeStatus(isRecode: Boolean) {
        mIsRecoding = isRecode;
    }

    override fun refreshActivity() {
        initViewpager();
    }

    var mIsRecoding : Boolean = false;
    private var mRadioButtonOne: RadioButton? = null
    private var mRadioButtonTwo: RadioButton? = null
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mViewPager : ViewPager? = null
    private val STR_TAG = "str_fragment"
    private val DST_TAG = "dst_fragment"
    private val MAIN_TAG = "main_fragment"
    private lateinit var mAdapter: FragmentPagerAdapter
    private var mStrFragment : RecodeTranslateFragment? = null
    private var mMainFragment : RecodeMainFragment? = null
    private var mDstFragment : RecodeTranslateFragment? = null
    private var mRadioButtonThree: RadioButton? = null
    private var mRadioGrounp: RadioGroup? = null

    override fun initHeadTitle(title: String) {
        initHeader(title)
    }

    override fun initTitle(): String  = getString(R.string.recode_module_module_name)!!

    override fun initPresenter(): IPresenter = PresenterHelper()

    override fun initContextView(savedInstanceState: Bundle?): Int = R.layout.recode_module_activity_main_layout

    override fun initData(savedInstanceState: Bundle?) {
        initView()

        // Settings cannot be opened during recording; a toast is shown instead.
        initRightImage(R.mipmap.recode_module_icon_setting, View.OnClickListener {
          if(mIsRecoding){
              UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_recoding));
          }else{
              val intent = Intent(this, RecodeSettingActivity::class.java)
              startActivity(intent)
          }
        })
        mViewPager?.addOnPageChangeListener(this)
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment = mFragmentList.get(position)

            override fun getCount(): Int = mFragmentList.size

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            }

            // Forces the pager to rebuild its pages after the fragment list changes
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }

            // Ids come from the fragment's hash, so a fragment keeps its id when its position
            // changes. This stops the pager from reusing a page cached for another fragment at the
            // same index.
            override fun getItemId(position: Int): Long = mFragmentList[position].hashCode().toLong()
        }
        mViewPager?.adapter = mAdapter
        initViewpager()
        initListeners()
    }
    /**
     * Called again through refreshActivity after a settings change. The switches are passed on,
     * but the current initFragments ignores them and builds only the main page.
     */
    private fun initViewpager(){
        val property = RecodeInitManager.property
        val isRecognitionSwitch = property.isRecognitionSwitch
        val isTranslationSwitch = property.isTranslationSwitch
        initFragments(isRecognitionSwitch,isTranslationSwitch)
        mAdapter.notifyDataSetChanged()
        // Jumps to the main fragment, wherever it falls in the list. initFragments always creates
        // it first, so the !! holds.
        mViewPager?.currentItem = (mFragmentList.indexOf(mMainFragment!!))
    }

    private fun initListeners() {
       // Back during a recording asks whether to keep it; otherwise the activity simply closes.
       initBackListeners(View.OnClickListener{
           if(mIsRecoding){
               showSaveHitDialog()
           }else{
               finish()
           }
       })
    }

    private fun showSaveHitDialog() {
       val hitDialog: CenterDialog = DialogHelper(this).createCommonHitDialog(
           CenterDialog.onCenterItemClickListener { dialog, view ->
               val mainFragment : RecodeMainFragment? = if(mFragmentList.size > 1) mFragmentList[1] as RecodeMainFragment else mFragmentList[0] as RecodeMainFragment
               // Recording is stopped on any click in the dialog, before the choice is handled.
               mainFragment!!.stopRecodeOptions()
               Logger.i("recode_module:view.id="+view.id)
               Logger.i("recode_module:放弃id="+R.id.tv_cancel)
               when (view.id) {
                   // Keep: the stopped recording is left as it is and the activity closes.
                   R.id.tv_delete_ok -> {
                       dialog?.dismiss()
                       finish()
                       Logger.i("recode_module:保存录音")
                   }
                   // Discard: the recording just stopped is deleted before closing.
                   R.id.tv_cancel -> {
                       mainFragment.deleteCurrentRecode()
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
        // Outside taps cannot dismiss the dialog, so the user must choose keep or discard.
        hitDialog.setCanceledOnTouchOutside(false)
        hitDialog.show()
    }

    fun initFragments(isRecogintion: Boolean, isTransaction: Boolean){
        mFragmentList.clear()
        // The main fragment is created once and reused on refresh, so its recording state survives
        // a rebuild of the list.
        if(mMainFragment == null) mMainFragment = RecodeMainFragment.newInstance(Bundle())
        mFragmentList.add(mMainFragment!!)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(index: Int) {

        // Index 0 maps to button one only when it is visible, else to button two. With the group
        // hidden, these checks have no visible effect.
        when (index){
            0 ->{
                if(mRadioButtonOne?.visibility == View.VISIBLE) mRadioButtonOne?.isChecked = true else mRadioButtonTwo?.isChecked = true
            }
            1 -> {
                mRadioButtonTwo?.isChecked = true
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
        mRadioGrounp = findViewById(R.id.radiogroup)
        mViewPager = findViewById(R.id.viewpager)
        // The radio group is hidden, leaving only the main page reachable.
        mRadioGrounp?.visibility = View.GONE
    }
}
