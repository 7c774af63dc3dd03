package com.fenrorex.t3recode.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrorex.logger.Logger
import com.fenrorex.model.ai.translate.TranslateReply
import com.fenrorex.record.entity.RecordModel
import com.fenrorex.record.recorder.AudioRecorder
import com.fenrorex.record.service.IRecordServiceCallback
import com.fenrorex.record.util.LanguageUtils
import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.activity.RecodeFileManagerActivity
import com.fenrorex.t3recode.activity.RecodeMainActivity
import com.fenrorex.t3recode.api.RecodeMainCommonApi
import com.fenrorex.t3recode.application.RecodeInitManager
import com.fenrorex.t3recode.constant.RecodeConstant
import com.fenrorex.t3recode.contract.RecodeMainFragmentContract
import com.fenrorex.t3recode.customview.RecodeView
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.entity.DstLangyageEventMessage
import com.fenrorex.t3recode.entity.LanguageEventMessage
import com.fenrorex.t3recode.entity.RecodeBean
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.entity.StrLangyageEventMessage
import com.fenrorex.t3recode.entity.ToggleEventMessage
import com.fenrorex.t3recode.helper.TimerTaskHelper
import com.fenrorex.t3recode.presenter.RecodeMainFragmentPresenter
import com.fenrorex.t3recode.utils.FileUtil
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.t3recode.utils.RecodeUtils
import com.fenrorex.t3recode.utils.SynthesisUtils
import com.fenrorex.t3recode.utils.TimeUtils
import com.fenrorex.travel3.common.helper.CenterDialog
import com.fenrorex.travel3.common.helper.DialogHelper
import com.fenrorex.travel3.common.helper.EventBusHelper
import com.fenrorex.travel3.common.initmanager.CommonInitManager
import com.fenrorex.travel3.common.utils.NetUtils
import com.fenrorex.travel3.common.utils.SkinManagerUtil
import com.fenrorex.travel3.common.utils.UIUtils
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.speech.InterimRecognizeResult
import com.fenrorex.universal.speech.RecognitionResult
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract's view side and handles clicks on the history, record and stop buttons
 * itself through onClick.
 */
class RecodeMainFragment :
    RecodeMainFragmentContract.RecodeMainFragmentViewApi(),
    View.OnClickListener
{

    // Raised by one each time startRecodeOptions starts recognition, so the first take uses
    // session 1. Both result callbacks compare a reply's session with the current value, so after
    // a second start (value 2) a late reply tagged 1 is dropped.
    private var mSession = AtomicInteger(0)


    // The host activity, set in onAttach only when it implements RecodeMainCommonApi. It stays
    // null otherwise, and every use checks it first.
    private var mApi:RecodeMainCommonApi?=null
    // Built once per view in initData from the shared property and destroyed in onDestroyView. Its
    // STATUS_PAUSE state counts as recording in isRecoding and on the stop button.
    private var mRecordModel : RecordModel?=null

    ///目标语言
    private var mDstLanguage:Language?=null
    ////原语言
    private var  mStrLanguage:Language?=null

    // Read from preferences in initData and unwrapped with !!, so both ids must be set before the
    // view is built.
    private var mStrLanguageId: Int? = null
    private  var mDstLanguageId: Int? = null

    //////计时器延迟时长
    private var TIME_DELAY = 0L
    ////计时器间隔时长
    private val TIME_INTERVAL = 1L
    ///计时器呼叫类
    private var mTaskHelper: TimerTaskHelper? = null

    // Rows for the adapter created in initRecyclerView. MyCallBack appends to it or edits its last
    // row, and stopRecodeOptions empties it when a take ends.
    var mDatas:ArrayList<RecodeBean> = ArrayList<RecodeBean>()
    ////录音时动画
    private var mImageArray: IntArray? = null
    // History button; onClick refuses to open the file list while isRecoding is true.
    private var mImageViewMene: ImageView? = null
    ////开始按钮
    private var mRecodButton:ImageView?=null
    ///停止按钮
    private var mStopButton:ImageView? = null
    //// 计时器
    private var mTimerTextView:TextView? = null
    ////当前录音名称
    private var mTimerAudioName:TextView? = null
    ////动画
    private var mRecodeView: RecodeView? = null
    ///动画背景图
    private var mDisplayImage:ImageView? = null
    ////中间intemLayout
    var mRecyclerView: RecyclerView? = null
    ////adpter
    var mAdapter: BaseQuickAdapter< RecodeBean, BaseViewHolder>? =null
    // Made on the thread that builds the fragment, and used only to turn the record button back on
    // two seconds after a tap.
    private var mHandler: Handler = Handler()

    ////默认录音时间
    private val LIMIT_TIME = "00:00:00"

    // Created in initData; it holds one row for each take, looked up by audio path in the save
    // dialog and in deleteCurrentRecode.
    private var mDb:RecodeRelationDataDB?=null
    // True only while actively recording. Pausing and stopping both clear it, so paused and
    // stopped are told apart by the recorder state.
    private var mIsRecoding = false
    // Base name plus the audio suffix, set in startRecodeOptions and shown as the default text in
    // the save dialog.
    private var mCurrentName:String?=null
    // Audio path of the take in progress; the key for finding its database row and the source path
    // for renaming the file.
    private var mCurrentRecodePath:String?=null

    companion object {
        /**
         * Attaches the given bundle as arguments; no shown method reads them back.
         */
        fun newInstance(bundle: Bundle): RecodeMainFragment {
            val frag = RecodeMainFragment()
            frag.arguments = bundle
            return frag
        }
    }

    // Ignores its argument.
    override fun setData(data: Any?) {
    }

    ////获取activity 的 fragment 接口对象
    override fun onAttach(context: Context?) {
        // When the host implements RecodeMainCommonApi it is kept as mApi and its header title is
        // set to the module name right away.
        super.onAttach(context)
        // Registered here and again in initData, and unregistered in onDestroyView, so the
        // fragment gets language and toggle events while it has a view.
        EventBusHelper.register(this)

        if (context is RecodeMainCommonApi) {
            mApi = context
            if (mApi!=null){
                val string = getString(R.string.recode_module_module_name)
                mApi!!.initHeadTitle(string)
            }
        }
    }

    /////初始化presenter对象
    override fun initPresenter(): RecodeMainFragmentContract.RecodeMainFragmentPresenterApi {
        // A new presenter is made for each call.
        return RecodeMainFragmentPresenter()
    }

    /////标题 暂时为空
    override fun getTitle(): String {
        // The header title is set through mApi.initHeadTitle, not through this value.
        return ""
    }

    ////是否可见
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the page becomes visible the header title is set again, because another page
        // may have changed it.
        if (isVisibleToUser){
            if (mApi!=null){
                val string = getString(R.string.recode_module_module_name)
                mApi!!.initHeadTitle(string)
            }

            ////fragment可以见时 如果正在录音的时候 动画继续运行
            // The animation is paused and resumed only while recording, so a paused session does
            // not start animating when the page is shown again.
            if (mIsRecoding){
                mRecodeView?.resume()
            }
        }else{
            ////处理不可见事件
            // Only the animation is paused or resumed with visibility; the recorder and timer keep
            // running.
            if (mIsRecoding){
                mRecodeView?.pause()
            }
        }
    }

    /////fragment 添加或者移除
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only logs the change; hiding the fragment does not pause anything.
        Logger.i("recode_module:onhidechanged被调用")

    }

    /////初始化View
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, and the !! makes a null inflater throw instead
        // of returning an empty view.
        val inflate = inflater?.inflate(R.layout.recode_module_main_fragment, null)
        return inflate!!
    }

    /////初始化View 的 数据
    override fun initData(savedInstanceState: Bundle?) {
        // A view built again without a new attach registers again here.
        EventBusHelper.register(this)
        // The database helper is made again for each view, from the fragment's context.
        mDb = RecodeRelationDataDB(mContext)
        //获取源语言与目标语言信息
        mStrLanguageId = PreferencesUtils.getInstances(mContext).strLanguageId
        mDstLanguageId = PreferencesUtils.getInstances(mContext).dstLanguageId
        // The stored ids are turned into Language objects; these are what the model is built with
        // and what new rows record as their language names.
        mStrLanguage = LanguageUtils.getLanguage(mStrLanguageId!!, mContext)
        mDstLanguage = LanguageUtils.getLanguage(mDstLanguageId!!, mContext)
        //初始化布局
        initLayoutView()
        // Must follow initLayoutView, because it and initListeners work on views that are found
        // there.
        initRecyclerView()
        //初始化事件
        initListeners()

        //设置是否进行识别，是否进行翻译
        RecodeInitManager.getProperty()!!.recognitionSwitch(PreferencesUtils.getInstances(mContext).recogition)
        // The recognition and translation switches from preferences go onto the shared property
        // before the model is built; startRecodeOptions and the save dialog later read them to
        // decide which text paths to store.
        RecodeInitManager.getProperty()!!.translationSwitch(PreferencesUtils.getInstances(mContext).translation)

        /////创建引擎对象并赋值
        mRecordModel = RecodeInitManager
                .getProperty()!!
                .recogitionLanguage(mStrLanguage)
                .translationLanguage(mDstLanguage)
                .recordFilePath(RecodeUtils.getRecodePath(currentTime()))
                .callback(MyCallBack(this))
                .build(mContext)

        //////////////定时器/////////////////////////////////////////////////////
        // TIME_DELAY is 0, so the timer ticks at once, once every TIME_INTERVAL; onTimer gets
        // whole seconds, turned to ms for formatting (e.g. 65 gives 65000).
        mTaskHelper = TimerTaskHelper(TIME_DELAY, TIME_INTERVAL)
        //设置计时器参数
        if (mTaskHelper != null) {
            // The callback only writes the timer text, and only when that view exists; timer is
            // unwrapped with !!.
            mTaskHelper!!.setCallBack(object : TimerTaskHelper.TimerTaskCallBack {
                override fun onTimer(timer: Long?) {
                    ///给string赋值time
                    if (mTimerTextView!=null){
                        mTimerTextView!!.setText(TimeUtils.getNormalTime(timer!! * 1000))
                    }
                }})
        }

        // Fills mImageArray, which must happen before setmImageArray below or the view would get
        // null frames.
        initRecodeViewSource()
        if (mRecodeView!=null){
            // The speed is set only when setmImageArray returns an object.
            val setmImageArray = mRecodeView!!.setmImageArray(mImageArray)
            if (setmImageArray != null) {
                ///录音时动画切换效果
                setmImageArray.setmSpeed(100)
            }
        }

        //设置合成回调
        initSynthesis()
    }

    // Removes this fragment's callback from the shared property, which otherwise would still hold
    // the MyCallBack set in initData.
    override fun onDestroy() {
        super.onDestroy()
        RecodeInitManager.getProperty()!!.callback(null)
    }

    /**
     * 合成引擎回调设置
     */
    private fun initSynthesis() {
        // 设置TTS回调
        SynthesisUtils.newInstance()
                .setCallback(RecodeMainFragmentSynthesisCallback())
    }

    /////录制内容 列表 初始化
    private fun initRecyclerView() {
        // Each row shows the source text in textview1 and the target text in textview2. Rows added
        // by onRecognition carry no target text, so their second line is hidden.
        mAdapter = object : BaseQuickAdapter<RecodeBean , BaseViewHolder> (R.layout.recode_module_recode_item_layut, mDatas) {

            override fun  convert(helper: BaseViewHolder?, item: RecodeBean?) {
                val textView1 = helper?.getView<TextView>(R.id.textview1)
                val textView2 = helper?.getView<TextView>(R.id.textview2)
                textView1?.text = item?.strText
                textView2?.text = item?.dstText
                ////若翻译的结果为空则不显示
                if (item?.dstText != null && item?.dstText != "") {
                    textView2?.visibility = View.VISIBLE
                } else {
                    textView2?.visibility = View.GONE
                }
            }
        }
        // A vertical list; new rows show after the callbacks post MyCallBackOnTranslationRunnable.
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * 录音时动效切图资源初始化
     */
    private fun initRecodeViewSource() {
        // Twelve frames, stored in order so that index 0 is frame 1 and index 11 is frame 12.
        mImageArray = IntArray(12)
       mImageArray!![0]=R.mipmap.recode_module_recoding_icon_1
        mImageArray!![1]=R.mipmap.recode_module_recoding_icon_2
        mImageArray!![2]=R.mipmap.recode_module_recoding_icon_3
        mImageArray!![3]=R.mipmap.recode_module_recoding_icon_4
        mImageArray!![4]=R.mipmap.recode_module_recoding_icon_5
        mImageArray!![5]=R.mipmap.recode_module_recoding_icon_6
        mImageArray!![6]=R.mipmap.recode_module_recoding_icon_7
        mImageArray!![7]=R.mipmap.recode_module_recoding_icon_8
        mImageArray!![8]=R.mipmap.recode_module_recoding_icon_9
        mImageArray!![9]=R.mipmap.recode_module_recoding_icon_10
        mImageArray!![10]=R.mipmap.recode_module_recoding_icon_11
        mImageArray!![11]=R.mipmap.recode_module_recoding_icon_12
    }

    /////获取当前时间
    fun currentTime():Long{
        // Called once per take in startRecodeOptions and reused for every path, so the audio, text
        // and database entries share one timestamp.
        val currentTimeMillis = System.currentTimeMillis()
        Logger.i("recode_module:currenttime=$currentTimeMillis")
        return currentTimeMillis
    }

    //// 电池是否足够
    fun checkBatter(context: Context): Boolean {
        // registerReceiver with a null receiver returns the current sticky ACTION_BATTERY_CHANGED
        // intent without registering anything, which gives a one-time reading.
        val batteryInfoIntent = context.getApplicationContext()
                .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        //get the battery level right now
        // A missing "level" extra reads as 0, which counts as not enough battery.
        val level: Int = batteryInfoIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

        // Strictly greater: a level equal to MIN_BATTERY_VALUE still counts as too low.
        if (level > RecodeConstant.MIN_BATTERY_VALUE) return true
        return false
    }

    //// 显示电量不足弹框
    override fun showNoBatteryDialog(content: String) {
        // A one-button dialog whose button only dismisses it; nothing else is stopped here.
        val dialog = DialogHelper(mContext)
                .createCommonHitSingleDialog(object : CenterDialog.onCenterItemClickListener {
                    override fun OnCenterItemClick(dialog: CenterDialog?, view: View?) {
                        dialog?.dismiss()
                    }
                },
                content, SkinManagerUtil.getString(R.string.recode_module_close))
        dialog.show()
    }

    ////停止录音操作 集中在一块
    override fun stopRecodeOptions() {
        // Called from the stop button, autoSaveRecode, startRecodeOptions and the max-time,
        // storage and battery callbacks. It does not change the record button icon, so each caller
        // sets that icon itself.
        if (mRecodeView != null) {
            mRecodeView!!.stop()
        }
        if (mRecodeView != null) {
            mRecodeView!!.reset()
        }
        if (mTimerTextView != null) {
            // Resetting the text to LIMIT_TIME is why callers read the timer text before they call
            // this method.
            mTimerTextView!!.setText(LIMIT_TIME)
        }
        if (mTaskHelper != null) {
            mTaskHelper!!.stop()
        }
        // After stopRecord the recorder state decides what isRecoding reports, since mIsRecoding
        // is cleared just below.
        if (mRecordModel!=null)mRecordModel!!.stopRecord()
        ////处理数据
        mIsRecoding = false
        if (mTimerAudioName != null) {
            mTimerAudioName!!.setText("")
        }
        if (mDisplayImage != null) {
            mDisplayImage!!.visibility = View.GONE
        }
        ////为了显示新数据 清空原来数据
        // Empty messages with the true flag tell listeners to clear the language text panes.
        EventBusHelper.post(StrLangyageEventMessage("",true))
        EventBusHelper.post(DstLangyageEventMessage("",true))
        // Empties the list before the next take; the callbacks also ignore replies once
        // mIsRecoding is false.
        mDatas!!.clear()
        if (mAdapter!=null)mAdapter!!.notifyDataSetChanged()
        // Asks the media scanner to rescan external storage so the new file shows up in other
        // apps.
        refreshSystemFile()
        Logger.i("recode_module:手动停止录音")
    }


    /////初始化View对象
    private fun initLayoutView() {
        // Any id missing from the layout leaves its field null; every later use checks for null.
        mImageViewMene = findViewById(R.id.history_file_menu_button)
        mRecodButton = findViewById(R.id.audio_button)
        mStopButton = findViewById(R.id.audio_stop_button)
        mTimerTextView = findViewById(R.id.timer)
        mTimerAudioName = findViewById(R.id.audio_name_text)
        mRecodeView = findViewById(R.id.recode_image_animat)
        mDisplayImage = findViewById(R.id.audio_display_image)
        mRecyclerView = findViewById(R.id.recyclerview)
    }

    /////初始化监听器
    private fun initListeners() {
        // Also run from onResume, which sets the same listener again.
        if (mImageViewMene != null) mImageViewMene!!.setOnClickListener(this)
        if (mRecodButton != null) mRecodButton!!.setOnClickListener(this)
        if (mStopButton != null) mStopButton!!.setOnClickListener(this)
        // Only the history and stop buttons are made focusable; the record button keeps its
        // default.
        mImageViewMene?.isFocusable = true
        mStopButton?.isFocusable = true
    }

    ///点击事件
    override fun onClick(v: View?) {
        // The three ids map to the history list, start or pause, and stop.
        when (v?.id) {
            /*日志→文件菜单按钮*/
            R.id.history_file_menu_button ->
                ////判断正在录音时不能点击
                if (isRecoding()) {
                    UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_recoding))
                } else {
                    ////录音历史列表
                    val intent = Intent(mContext, RecodeFileManagerActivity::class.java)
                    launchActivity(intent)
                }
            /*录音→暂停和开始*/
            R.id.audio_button -> {
                ///开始录音按钮
                if (mRecodButton != null) {
                    // The button is turned off for 2000 ms so quick repeated taps cannot start and
                    // pause within a moment; the delayed runnable turns it back on.
                    mRecodButton!!.setEnabled(false)
                }
                mHandler.postDelayed(object : Runnable {
                            override fun run() {
                                if (mRecodButton != null) {
                                    mRecodButton!!.setEnabled(true)
                                }
                            }
                        }, 2000)

                // The status is read after handleAudioButton, so the activity gets the new state:
                // true after starting or resuming, and still true after pausing because the
                // recorder is in STATUS_PAUSE.
                handleAudioButton()
                if (mApi!=null) mApi!!.setRecodeStatus(isRecoding())
            }
            /*录音→结束按钮*/
            R.id.audio_stop_button -> {
                ////录音机停止按钮
                // Stop also applies while paused, because pausing clears mIsRecoding but the
                // recorder stays in STATUS_PAUSE; a stop with neither state does nothing but
                // refresh the status.
                if (mIsRecoding || mRecordModel?.getRecordState() === AudioRecorder.Status.STATUS_PAUSE) {
                    ////停止切换成初始状态
                    if (mRecodButton != null) {
                        // The icon goes back to the microphone, the same icon the callbacks set
                        // when they stop a take.
                        mRecodButton!!.setImageResource(R.mipmap.recode_module_icon_mico)
                    }
                    // Read before stopRecodeOptions resets it. A take still showing 00:00:00 loses
                    // its database row, and any other value opens the save dialog; a missing timer
                    // view gives the text "null", which leads to the dialog.
                    val limitTime = mTimerTextView?.getText().toString()
                    stopRecodeOptions()
                    if (limitTime == LIMIT_TIME) {
                        deleteCurrentRecode()
                    } else {
                        showSaveDialog()
                    }
                    //录音结束后,录音文件进行扫描
                    scanFile(CommonInitManager.application!!.applicationContext, RecodeInitManager.getProperty().recordFilePath)
                }

               // Reported even when nothing was stopped, so the activity's state matches
               // isRecoding.
               if (mApi!=null) mApi!!.setRecodeStatus(isRecoding())
            }
        }
    }

    /**
     * 录音结束后,录音文件进行扫描
     */
    fun scanFile(context: Context, filePath: String) {
        // Any exception from the scan request is printed and dropped; the completion listener does
        // nothing.
        try {
            MediaScannerConnection.scanFile(context,
                    arrayOf<String>(filePath), null,
                    object : MediaScannerConnection.OnScanCompletedListener {
                        override fun onScanCompleted(path: String?, uri: Uri?) {
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Works like the stop button but never shows the save dialog, so a take longer than 00:00:00
    // keeps its timestamp name and its row, and an empty one loses its row.
    fun autoSaveRecode() {
        if (mIsRecoding || (mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE)) {
            mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)
            val result = mTimerTextView?.text.toString()
            stopRecodeOptions()
            if (result == LIMIT_TIME) {
                deleteCurrentRecode()
            }
        }
        // Reported even when nothing was recording.
        mApi?.setRecodeStatus(isRecoding())
    }

    ////开始录音按钮事件
    /**
     * 录音控制(开始或者暂停)
     * 随后按钮图标更新 前提(电量充足)
     */
    private fun handleAudioButton() {

        //判断当前是否正在录音
        if (!mIsRecoding) {////改变录音按钮状态  图片 文字
            /////判断电量是否充足
            if (!checkBatter(mContext)) {
                //电量不够，无法录音
                UIUtils.showToast(
                        SkinManagerUtil.getString(R.string.recode_module_battery_not_engh))
                // The battery is checked only on start and resume; pausing never checks it.
                return
            }

            //更新播放状态图标
            if (mRecodButton != null) {
                // The pause icon shows that the next tap pauses.
                mRecodButton!!.setImageResource(R.mipmap.recode_module_pause_icon)
            }
            ////若暂停中的处理
            // A paused recorder is resumed into the same file; any other state starts a new take
            // with new paths.
            if (mRecordModel?.getRecordState() === AudioRecorder.Status.STATUS_PAUSE) {
                //开始计时显示动画等操作
                mTaskHelper?.start()
                // Resume path: the timer continues from where pause left it, the animation resumes
                // and the recorder continues into the same file.
                if (mRecodeView != null) {
                    mRecodeView!!.resume()
                }
                if (mRecordModel!=null)mRecordModel!!.resumeRecord()
                mIsRecoding = true
                Logger.i("recode_module:继续录音")
            } else {
                //////开始录音新建文件
                startRecodeOptions()
                // startRecodeOptions sets mIsRecoding itself.
                Logger.i("recode_module:开始")
            }

        } else {
            ///若录音中 暂停处理
            if (mTaskHelper != null) {
                // Pause path: timer, animation and recorder are paused and mIsRecoding is cleared,
                // but the recorder's STATUS_PAUSE keeps isRecoding true.
                mTaskHelper!!.pause()
            }
            if (mRecodeView != null) {
                mRecodeView!!.pause()
            }
            if (mRecodButton != null) {
                mRecodButton!!.setImageResource(R.mipmap.recode_module_play_icon)
            }

            //暂停录音
            if (mRecordModel != null){
                mRecordModel!!.pauseRecord()
            }
            mIsRecoding = false
            Logger.i("recode_module:暂停")
        }
    }

    /////显示第一次保存录音文件弹框
    private fun showSaveDialog() {
        // The default text is mCurrentName, which includes the audio suffix; the suffix is removed
        // again below if the user keeps it.
        val dialog = DialogHelper(mContext).createEditSignButtonDialog(object : CenterDialog.onCenterItemClickListener {

            override fun OnCenterItemClick(dialog: CenterDialog?, view: View?) {
                try {
                    // A null dialog or null text becomes empty, which is rejected with a toast and
                    // leaves the dialog open.
                    var editextContent = dialog?.editextContent ?: ""
                    if (TextUtils.isEmpty(editextContent)) {
                        UIUtils.showToast(
                                SkinManagerUtil.getString(
                                        R.string.recode_module_file_name_not_null))
                        return
                    }

                    // When the name ends with either audio suffix constant, its last four
                    // characters are removed, so the stored name has no suffix.
                    if (editextContent.endsWith(RecodeConstant.AUDIO_FILE_TYPE_WAV) || editextContent.endsWith(
                                    RecodeConstant.AUDIO_FILE_TYPE_MP3)) {
                        editextContent = editextContent.substring(0, editextContent.length - 4)
                    }
                    /////名字不能重复
                    val recodRelationDatas = mDb?.queryAll()
                    // A name is rejected only when another row (with a path different from the
                    // current take) already uses it, so saving the same take again under its own
                    // name is allowed.
                    if (recodRelationDatas != null && recodRelationDatas.size != 0) {
                        for (recodBean in recodRelationDatas) {
                            if (recodBean.recodeName == editextContent && RecodeInitManager.getProperty().recordFilePath != recodBean.recodePath) {
                                UIUtils.showToast(
                                        SkinManagerUtil.getString(
                                                R.string.recode_module_file_name_exist))
                                return
                            }
                        }
                    }

                    ///修改文件名称
                    val fileName = RecodeConstant.STR_RECODE_FILE_PATH!! + editextContent
                    // The new audio path is STR_RECODE_FILE_PATH plus the bare name. Only this
                    // rename's result decides whether the row is updated; the two text renames
                    // below are not checked.
                    val isSucceed = FileUtil.rename(mCurrentRecodePath!!, fileName)

                    //改名识别结果文件
                    val strTextPath = RecodeConstant.STR_LANGUAGE_FILE_PATH!! + editextContent+RecodeConstant.TEXT_FILE_TYPE_TXT
                    // The text files are renamed whether or not the switches are on, but the row
                    // stores their new paths only for a switch that is on.
                    FileUtil.rename(RecodeInitManager.property!!.recogStrPath, strTextPath)

                    //改名翻译结果文件
                    val dstTextPath = RecodeConstant.DST_LANGUAGE_FILE_PATH!! + editextContent+RecodeConstant.TEXT_FILE_TYPE_TXT
                    FileUtil.rename(RecodeInitManager.property!!.transStrPath, dstTextPath)


                    //////修改名称成功
                    if (isSucceed) {
                        // mCurrentRecodePath still holds the old path, which is what the row was
                        // inserted with.
                        val recodRelationDatas = mDb?.queryWithRecodeFilePath(mCurrentRecodePath)
                        // The row was inserted in startRecodeOptions and is found by the old path,
                        // so renaming must happen before the path is replaced in the row.
                        // If no row matches the old path, the files are renamed but the dialog
                        // stays open and the row is left unchanged.
                        if (recodRelationDatas == null || recodRelationDatas.size <= 0) return
                        val recodeRelationData = recodRelationDatas.get(0)
                        recodeRelationData.recodePath = fileName
                        recodeRelationData.recodeName = editextContent
                        if (RecodeInitManager.property!!.isRecognitionSwitch) recodeRelationData.strPath = strTextPath
                        if (RecodeInitManager.property!!.isTranslationSwitch) recodeRelationData.dstPath = dstTextPath
                         // The row is updated in place with the new name and paths.
                         mDb?.update(recodeRelationData)
                        // The context is cast to RecodeMainActivity; with any other host the cast
                        // throws, and the catch below closes the dialog.
                        if (mContext != null) {
                            (mContext as RecodeMainActivity).clearEdit()
                        }
                    }
                    // Runs whether or not the rename succeeded.
                    refreshSystemFile()

                    if (dialog != null) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    // Any exception is logged and the dialog closed, and renames already done stay
                    // as they are.
                    Logger.i("recode_module:保存出错")
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
            }}, SkinManagerUtil.getString(R.string.recode_module_save_file_name), mCurrentName)

        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false)
        // Puts the cursor after the default name so typing adds to its end.
        val editextContent = dialog.contentView.findViewById<EditText>(R.id.et_center_content)
        val length = editextContent.length()
        editextContent.setSelection(length)
        editextContent.setTextColor(resources.getColor(R.color.common_module_main_color))
        dialog.show()
    }

    fun refreshSystemFile() {
        // An explicit intent to the media provider's scanner service with volume "external"; it is
        // sent only when mContext is not null.
        val bundle = Bundle()
        bundle.putString("volume", "external")
        val intent = Intent()
        intent.putExtras(bundle)
        intent.setComponent(ComponentName("com.android.providers.media",
                "com.android.providers.media.MediaScannerService"))
        mContext?.startService(intent)
    }

    /**
     * 删除当前录音文件
     */
    fun deleteCurrentRecode() {
        // Removes only the first row whose path matches the current take; no file is deleted here.
        val recodRelationDatas = mDb?.queryWithRecodeFilePath(mCurrentRecodePath)
        if (recodRelationDatas != null && recodRelationDatas.size > 0) {
            val recodRelationData = recodRelationDatas.get(0)
            mDb?.delete(recodRelationData)
        }
    }

    ////开始录音操作 集中在一块执行
    private fun startRecodeOptions() {
        //如果当前模式为记录模式则不进行任何操作
        if (mIsRecoding) return
        // Any state other than STATUS_STOP is closed through stopRecodeOptions first, so a new
        // take never starts over a live one.
        if (mRecordModel?.getRecordState() !== AudioRecorder.Status.STATUS_STOP) {
            stopRecodeOptions()
        }
        ///根据时间创建路径
        // One timestamp drives the audio, source text and target text paths and the database row,
        // so all four stay matched for the later rename and lookup.
        val currentTime = currentTime()
        // With the audio suffix, this is the dialog's default name; the row below stores the base
        // name without it.
        mCurrentName = RecodeUtils.getRecodeBaseName(currentTime) + RecodeConstant.AUDIO_FILE_TYPE_MP3
        mCurrentRecodePath = RecodeUtils.getRecodePath(currentTime)

        //重新初始化文件存储路径
        // Paths are set on the shared property before updateRecordFilePathChange, so the recorder
        // writes to the new file and not the one from initData.
        RecodeInitManager.property!!.recordFilePath(RecodeUtils.getRecodePath(currentTime))
                .recogitionStrPath(RecodeUtils.getStrPath(currentTime))
                .translationStrPath(RecodeUtils.getDstPath(currentTime))

        ////保存数据
        val recodeRelationData = RecodeRelationData()
        // The row is written when the take starts, so an empty take has a row until the stop
        // button deletes it.
        recodeRelationData.recodeName = RecodeUtils.getRecodeBaseName(currentTime)
        recodeRelationData.recodePath = RecodeUtils.getRecodePath(currentTime)
        if (RecodeInitManager.property!!.isRecognitionSwitch) recodeRelationData.strPath = RecodeUtils.getStrPath(currentTime)
        if (RecodeInitManager.property!!.isTranslationSwitch) recodeRelationData.dstPath = RecodeUtils.getDstPath(currentTime)
        recodeRelationData.saveTime = currentTime
        recodeRelationData.strLanguage = mStrLanguage?.getName()
        recodeRelationData.dstLanguage = mDstLanguage?.getName()
        // Languages are stored by name from the current fields, so a language change applies to
        // the next take's row.
        mDb?.insert(recodeRelationData)
        val audioName = RecodeUtils.getRecodeBaseName(currentTime) + RecodeConstant.AUDIO_FILE_TYPE_MP3
        if (mTimerAudioName != null) {
            mTimerAudioName!!.setText(audioName)
        }
        mDisplayImage?.visibility = View.VISIBLE
        // Must run after the property paths above are set and before startRecord.
        mRecordModel?.updateRecordFilePathChange()
        //开始录音
        mRecordModel?.startRecord()

        if (RecodeInitManager.property!!.isRecognitionSwitch) {
            ////开始识别
            // Recognition must be started before the translation check below, so translation has a
            // source to work from.
            if (mRecordModel!=null)mRecordModel!!.startRecognition(mSession.addAndGet(1))

        }
        // The network is pinged only when recognition or translation is on; NetWorkCallBack shows
        // a toast if there is no connection, and translation is started without checking that
        // result.
        if (RecodeInitManager.property!!.isRecognitionSwitch || RecodeInitManager.property!!.isTranslationSwitch) {
            ////检查网络
            NetUtils.ping(NetWorkCallBack())
            if (RecodeInitManager.property!!.isTranslationSwitch) mRecordModel?.startTranslation()
        }

        //开始计时显示动画等操作
        if (mTaskHelper != null) {
            // Timer first, then the flag, then the animation; callbacks accept replies only once
            // mIsRecoding is true.
            mTaskHelper!!.start()
        }
        mIsRecoding = true
        Logger.i("recode_module:开始录音")
        //开始动画
        if (mRecodeView != null) {
            mRecodeView!!.start()
        }
    }

    // Listeners are set again every time the fragment resumes.
    override fun onResume() {
        super.onResume()
        initListeners()
    }

    //////////////////////更新广播////////////////////////
    /////语言切换时更新识别和翻译语言
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLanguageChangedEvent(message: LanguageEventMessage) {
        // languageId is unwrapped for both known types; any other type changes nothing but still
        // pushes both current languages onto the shared property. The model is not rebuilt here.
        val type = message.type
        val languageId = message.languageId
        when (type) {
            LanguageEventMessage.STR_ALNGUAGE_ID -> {
                mStrLanguage = LanguageUtils.getLanguage(languageId!!, mContext)
            }
            LanguageEventMessage.DST_LANGUAGE_ID -> {
                mDstLanguage = LanguageUtils.getLanguage(languageId!!, mContext)
            }
        }
        RecodeInitManager.property!!.recogitionLanguage(mStrLanguage).translationLanguage(mDstLanguage)
    }

    /**
     * 翻译识别开关回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToggleChangedEvent(message: ToggleEventMessage) {
        // Each toggle updates the shared property first and then the stored preference, so the
        // next take and the next initData both use it.
        val type = message.type
        val toggle = message.toggle
        if (type != null && type == ToggleEventMessage.TEXT_RECOGION_ID) {
            RecodeInitManager.getProperty().recognitionSwitch(toggle!!)
            PreferencesUtils.getInstances(mContext).recogition=toggle
        } else if (type != null && type == ToggleEventMessage.TEXT_TRANSLATE_ID) {
            RecodeInitManager.getProperty().translationSwitch(toggle!!)
            Logger.i("recode_module:翻译开关=" + toggle)
            PreferencesUtils.getInstances(mContext).translation=toggle
        }

        // Without a host API the toggle still takes effect; only the activity refresh is skipped.
        if (mApi == null) return

        mApi!!.refreshActivity()
    }
    ///销毁Fragment
    override fun onDestroyView() {
        // Ends the timer and the recorder along with the view; initData builds a new model if the
        // view is created again.
        super.onDestroyView()
        // Unregistered here, matching the register in initData, so events stop once the view is
        // gone.
        EventBusHelper.unregister(this)
        // The timer ends with the view it writes to.
        mTaskHelper?.stop()
        mRecordModel?.stopRecord()
        mRecordModel?.destroy()
    }

    ///是否录音中
    fun isRecoding(): Boolean {
        // Example: after a pause mIsRecoding is false but the state is STATUS_PAUSE, so this
        // returns true.
        return mIsRecoding || mRecordModel?.getRecordState() === AudioRecorder.Status.STATUS_PAUSE
    }

    ///callback方法
    class MyCallBack(mFragment: RecodeMainFragment?) : IRecordServiceCallback {
        private var mCurrentSessionId = -1
        /**
         * Held weakly so the recorder's callback does not keep the fragment alive; every get() may
         * return null, and most uses check for that.
         */
        var mView: WeakReference<RecodeMainFragment>? = null

        init {
            mView =  WeakReference<RecodeMainFragment>(mFragment)
        }

        /**
         * No action on start; the UI was already updated by startRecodeOptions.
         */
        override fun onRecordStart() {
        }

        /**
         * Finish and error events for recognition and translation are only logged; they neither
         * stop the take nor change the UI.
         */
        override fun onRecognitionFinish(sessionId: Int) {
            Logger.i("recode_module:onRecognitionFinish")
        }

        override fun onRecognitionError(sessionId: Int, errorCode: Int) {
            Logger.i("recode_module:onRecognitionError")
        }

        override fun onTranslationError(sessionId: Int, errorCode: Int) {
            Logger.i("recode_module:翻译出错+$errorCode")
        }

        override fun onInterimResult(result: InterimRecognizeResult?) {
            Logger.i("recode_module:onRecognitionFinish")
        }

        override fun onTranslateFinish(sessionId: Int) {
            Logger.i("recode_module=======:onTranslateFinish")
        }

        /**
         * Moved to the main thread, then the take is stopped and the icon reset as the stop button
         * does. No save dialog or delete follows, so the file keeps its timestamp name.
         */
        override fun onMaxTime() {
            Logger.i("recode_module:onMaxTime")
            CommonInitManager.getMainHandler().post(object : Runnable {
                override fun run() {
                    if (mView?.get() != null) mView?.get()!!.stopRecodeOptions()
                    mView?.get()?.mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)
                    mView?.get()?.mApi?.setRecodeStatus(mView?.get()?.isRecoding() == true)
                }
            })
        }

        /**
         * Only logs; the save or delete decision is made by the callers of stopRecodeOptions.
         */
        override fun onRecordFinish(path: String?) {
            Logger.i("recode_module:录音结束")
        }

        override fun onNetworkChange(state: Int) {
            Logger.i("recode_module:onNetworkChange")
        }

        /**
         * Like onMaxTime: the take is stopped on the main thread and keeps its timestamp name.
         */
        override fun onNoStorage() {
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                    mView?.get()?.mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)
                    mView?.get()?.mApi?.setRecodeStatus(mView?.get()?.isRecoding() == true)
                }
            })
            Logger.i("recode_module:存储不够")
        }

        /**
         * Does nothing unless the fragment reports recording or paused; otherwise, on the main
         * thread, it stops the take, resets the icon and shows the battery dialog.
         */
        override fun onNoBattery(level: Int) {
            //弹窗提示电量不足,停止录音
            Logger.i("recode_module:电量不够")
            if(!mView?.get()!!.isRecoding()){
                return
            }
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                    mView?.get()?.mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)
                    if (mView?.get() != null) {
                        val content = SkinManagerUtil.getString(R.string.recode_module_no_battery_hint)
                        mView?.get()!!.showNoBatteryDialog(content!!)
                    }
                    mView?.get()?.mApi?.setRecodeStatus(mView?.get()?.isRecoding()!!)
                }
            })
        }

        override fun onTranslation(result: TranslateReply?) {
            // Replies may come on the recorder's thread; mDatas is only changed on the main thread,
            // where the stop button clears it.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                CommonInitManager.getMainHandler().post(object : Runnable { override fun run() { onTranslation(result) } })
                return
            }
            // Logged before any filtering, so dropped replies still show in the log.
            Logger.i("recode_module:识别结果=" + result?.srcText)
            Logger.i("recode_module:翻译结果=" + result?.resultText)

            // Results are dropped unless this fragment is still alive, is actively recording
            // rather than paused, and the reply has non-empty translated text.
            if (mView?.get() == null || !mView?.get()!!.mIsRecoding!! || TextUtils.isEmpty(
                            result?.resultText)) return

            // Replies from an earlier session are dropped: with mSession at 3, a reply tagged 2 is
            // ignored.
            if (mView?.get() == null || mView?.get()!!.mSession.get() != result?.session) return

            if (mView?.get() == null || !mView?.get()!!.isRecoding()) return

            var dstText = result?.resultText
            var srcText = result?.srcText

            ////更新翻译目标语言
            EventBusHelper.post(DstLangyageEventMessage(dstText))
            // The pattern comes from a string resource and is compiled again for each reply.
            val regex = SkinManagerUtil.getString(R.string.recode_module_regix)
            val pattern: Pattern = Pattern.compile(regex)
            // Row count before this reply; it chooses between joining the last row and adding a
            // new one.
            val size = mView?.get()?.mDatas?.size
            // A one-character source that matches the pattern is added to the last row and ends
            // the method. With no rows yet, or with no match, it falls through and becomes a new
            // row.
            if (srcText?.length == 1) {
                val find = pattern.matcher(srcText).find()
                if (find) {
                    if (size!! > 0) {
                        val recodeBean = mView?.get()?.mDatas?.get(size - 1)
                        recodeBean?.strText = recodeBean?.strText + srcText
                        // The translated side is extended with srcText, not dstText, so the
                        // same character goes onto both lines.
                        recodeBean?.dstText = recodeBean?.dstText + srcText
                        // The adapter notify and the scroll are posted to the main handler, so they
                        // run after this change has been made.
                        ///更新显示文字
                        CommonInitManager.getMainHandler().post(MyCallBackOnTranslationRunnable(this))
                        return
                    }
                }
            } else {
                // With at least two rows, a leading character that matches the pattern is moved
                // from each side onto the last row. Example: source "Xabc" whose first character
                // matches makes the last row end in X, and the new row gets "abc".
                if (size!! > 1) {
                    val recodeBean = mView?.get()?.mDatas?.get(size - 1)
                    if (srcText?.length!! > 1) {
                        val substring = srcText?.substring(0, 1)
                        val find = pattern.matcher(substring).find()
                        if (find) {
                            recodeBean?.strText = recodeBean?.strText + substring
                            srcText = srcText?.substring(1, srcText?.length!!)
                        }
                    }
                    if (dstText?.length!! > 1) {
                        // The translated prefix is taken from result.resultText again rather than
                        // from dstText, which is the same string at this point.
                        val substring = result?.resultText?.substring(0, 1)
                        val find1 = pattern.matcher(substring).find()
                        if (find1) {
                            recodeBean?.dstText = recodeBean?.dstText + substring
                            dstText = result?.resultText?.substring(1, result?.resultText?.length!!)
                        }
                    }
                }
            }

            ///保存数据
            val recodeBean = RecodeBean()
            // New rows start with four spaces; joined characters are added directly with no
            // spaces.
            recodeBean.strText = "    $srcText"
            recodeBean.dstText = "    $dstText"
            // Rows from translation are marked true; onRecognition marks its rows false.
            recodeBean.original = true

            ///播放文字语音文件
            recodeBean.session = SynthesisUtils.newInstance().getSession()
            // Each row gets a path under the synthesis folder named by the current milliseconds,
            // plus the synthesis session at the time of creation.
            recodeBean.filePath = RecodeConstant.RECODE_SYNTHESIS_FILE_PATH + System.currentTimeMillis()
            recodeBean.language = mView?.get()?.mStrLanguage
            // Added on the main thread, because of the thread hop at the top of this method.
            mView?.get()?.mDatas?.add(recodeBean)

            ////显示最新结果
            CommonInitManager.getMainHandler().post(MyCallBackOnTranslationRunnable(this))
        }

        /**
         * Same thread hop and the same three checks as onTranslation, applied to the recognized
         * text.
         */
        override fun onRecognition(result: RecognitionResult?) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                CommonInitManager.getMainHandler().post(object : Runnable { override fun run() { onRecognition(result) } })
                return
            }
            Logger.i("recode_module:识别结果=" + result?.text)
            if (mView?.get() == null || !mView?.get()!!.mIsRecoding!! || TextUtils.isEmpty(result?.text)) return

            if (mView?.get() == null || mView?.get()!!.mSession.get() != result?.session) return

            if (mView?.get() == null || !mView?.get()!!.isRecoding()) return

            //通知ui刷新
            EventBusHelper.post(StrLangyageEventMessage(result?.text))

            ////开启翻译时 列表由翻译结果更新
            // Recognition rows are only added when translation is off; with translation on,
            // onTranslation builds rows carrying both texts instead.
            if (RecodeInitManager.property!!.isTranslationSwitch) return

            // Unwrapped here, unlike in onTranslation, so a missing resource string throws.
            val regex: String = SkinManagerUtil.getString(R.string.recode_module_regix)!!
            val pattern: Pattern = Pattern.compile(regex)
            val size: Int? = mView?.get()?.mDatas?.size
            // A result of exactly one character is treated as a possible trailing punctuation
            // mark: if it matches the regex resource it is appended to the last row instead of
            // starting a new one.
            if (result?.text?.length == 1) {
                val find = pattern.matcher(result?.text).find()
                if (find) {
                    if (size!! > 0) {
                        val recodeBean = mView?.get()?.mDatas?.get(size - 1)
                        recodeBean?.strText = recodeBean?.strText + result?.text
                        CommonInitManager.getMainHandler().post(MyCallBackOnTranslationRunnable(this))

                        return
                    }
                }
            } else {
                // As in onTranslation, the leading-character move needs at least two rows; with
                // only one row the character stays in the new row.
                if (size!! > 1) {
                    val recodeBean = mView?.get()?.mDatas?.get(size - 1)
                    if (result?.text?.length!! > 1) {
                        val substring = result?.text?.substring(0, 1)
                        val find = pattern.matcher(substring).find()
                        if (find) {
                            recodeBean?.strText = recodeBean?.strText + substring
                            // The reply object is changed in place, so the new row below gets the
                            // text without its first character.
                            result?.text = result?.text?.substring(1, result?.text?.length!!)
                        }
                    }
                }
            }

            ///保存数据
            val recodeBean = RecodeBean()
            // Only the source side is set; dstText stays unset, which hides the second line in the
            // adapter.
            recodeBean.strText="    ${result?.text}"
            recodeBean.original = false

            ////播放文字语音文件
            recodeBean.session = SynthesisUtils.newInstance().getSession()
            recodeBean.filePath = RecodeConstant.RECODE_SYNTHESIS_FILE_PATH + System.currentTimeMillis()
            recodeBean.language = mView?.get()?.mStrLanguage
            // Then MyCallBackOnTranslationRunnable is posted to show the change.
            mView?.get()?.mDatas?.add(recodeBean)

            ////显示最新结果
            CommonInitManager.getMainHandler().post(MyCallBackOnTranslationRunnable(this))
        }

    }


    // An inner class, so each instance keeps a reference to this fragment; it is created for each
    // ping in startRecodeOptions.
    inner class NetWorkCallBack : NetUtils.NetUtilsCallBack {
        override fun netWorkResult(isConnected: Boolean) {
            ////没有连网给提示
            if (isConnected) return

            // Shown only when the ping reports no connection; recording goes on in either case.
            UIUtils.showToastSafely(
                    SkinManagerUtil.getString(R.string.recode_module_error_network_for_recode))
        }
    }

}
