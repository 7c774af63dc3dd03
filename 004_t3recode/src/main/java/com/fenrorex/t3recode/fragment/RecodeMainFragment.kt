package com.fenrorex.t3recode.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrorex.logger.Logger
import com.fenrorex.model.common.freshview.header.MonoRefreshHeader
import com.fenrorex.record.entity.RecordModel
import com.fenrorex.record.recorder.AudioRecorder
import com.fenrorex.record.service.IRecordServiceCallback
import com.fenrorex.record.util.LanguageUtils
import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.activity.RecodeFileManagerActivity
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
import com.fenrorex.universal.entity.translate.TransRespone
import com.fenrorex.universal.speech.RecognitionResult
import com.fenrorex.universal.utils.PrefsUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

class RecodeMainFragment : RecodeMainFragmentContract.RecodeMainFragmentViewApi(), View.OnClickListener {

    companion object {
        fun newInstance(bundle: Bundle): RecodeMainFragment {
            val fg = RecodeMainFragment()
            fg.arguments = bundle
            return fg
        }
    }

    private var mApi: RecodeMainCommonApi? = null
    private var mRecordModel: RecordModel? = null
    private var mDstLanguage: Language? = null
    private var mStrLanguage: Language? = null
    private var mStrLanguageId: Int? = null
    private var mDstLanguageId: Int? = null
    private var TIME_DELAY: Long = 0
    private val TIME_INTERVAL: Long = 1
    private var mTaskHelper: TimerTaskHelper? = null
    private var mDatas: ArrayList<RecodeBean>? = ArrayList<RecodeBean>()
    private var mImageArray: IntArray? = null
    private var mImageViewMene: ImageView? = null
    private var mRecodButton: ImageView? = null
    private var mStopButton: ImageView? = null
    private var mTimerTextView: TextView? = null
    private var mTimerAudioName: TextView? = null
    private var mRecodeView: RecodeView? = null
    private var mDisplayImage: ImageView? = null//播放录音的图片
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: BaseQuickAdapter<RecodeBean, BaseViewHolder>? = null
    private var mHandler: Handler = Handler()
    private val LIMIT_TIME: String = "00:00:00"
    private var mDb: RecodeRelationDataDB? = null

    private var mIsRecoding: Boolean = false
    private var mCurrentName: String? = null
    private var mCurrentRecodePath: String? = null


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        EventBusHelper.register(this)
        if (context is RecodeMainCommonApi) {
            mApi = context
            mApi?.initHeadTitle("语音转译")
        }
    }

    override fun setData(data: Any?) {
    }

    override fun initPresenter(): RecodeMainFragmentContract.RecodeMainFragmentPresenterApi {
        return RecodeMainFragmentPresenter()
    }

    override fun getTitle(): String {
        return ""
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mApi?.initHeadTitle("语音转译")
            // Only the animation is paused or resumed with visibility; the recorder and timer keep
            // running.
            if (mIsRecoding) {
                mRecodeView?.resume()
            }
        } else {
            if (mIsRecoding) {
                mRecodeView?.pause()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.i("recode_module:onhidechanged被调用")
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView: View = inflater!!.inflate(R.layout.recode_module_main_fragment, null)
        return contentView
    }

    override fun initData(savedInstanceState: Bundle?) {
        mDb = RecodeRelationDataDB(mContext)//上下文赋值

        mStrLanguageId = PreferencesUtils.getInstances(MonoRefreshHeader.mContext).getStrLanguageId()
        mDstLanguageId = PreferencesUtils.getInstances(MonoRefreshHeader.mContext).getDstLanguageId()
        mStrLanguage = LanguageUtils.getLanguage(mStrLanguageId!!, mContext)
        mDstLanguage = LanguageUtils.getLanguage(mDstLanguageId!!, mContext)
        //初始化布局
        initLayoutView()
        initRecyclerView()
        //初始化事件
        initListeners()

        // On the very first launch recognition and translation are both forced on regardless of
        // the stored switches, and the flag is then cleared.
        val isfirst: Boolean = PrefsUtil.getPrefs(mContext,RecodeConstant.RECODE_MODULE_INIT_FIRST,true)

        val againRecogion:Boolean = PrefsUtil.getPrefs(mContext,RecodeConstant.RECOGION_SWITCH,false)
        val againTransta:Boolean = PrefsUtil.getPrefs(mContext, RecodeConstant.TRANSLATE_SWITCH,false)

        //录音器初始化
        mRecordModel = RecodeInitManager
                .getProperty()!!
                .recogitionLanguage(mStrLanguage)
                .translationLanguage(mDstLanguage)
                .recordFilePath(RecodeUtils.getRecodePath(currentTime()))
                .recognitionSwitch(if (isfirst)true else againRecogion)
                .translationSwitch(if (isfirst)true else againTransta)
                .callback(MyCallBack(this))
                .build(mContext)
        if (isfirst){
            PrefsUtil.setPrefs(mContext,RecodeConstant.RECODE_MODULE_INIT_FIRST,false)
        }

        //录音时间任务初始化
        mTaskHelper = TimerTaskHelper(TIME_DELAY, TIME_INTERVAL)
        mTaskHelper?.setCallBack(object : TimerTaskHelper.TimerTaskCallBack{
            override fun onTimer(time: Long?) {
                mTimerTextView?.let {
                    // The timer reports whole seconds, converted to milliseconds for formatting;
                    // e.g. 65 becomes 65000 and displays as one minute five seconds.
                    val timeStr: String = TimeUtils.getNormalTime(time!! * 1000)
                    it.text = timeStr
                }
            }
        })

        initRecodeViewSource()

        mRecodeView?.setmImageArray(mImageArray)?.setmSpeed(100)

        //设置合成回调
        initSynthesis()

    }


    /**
     * 合成引擎回调设置
     */
    private fun initSynthesis() {
        // 设置TTS回调

        SynthesisUtils.newInstance()
                .setCallback(
                        object : SynthesisUtils.SynthesisCallBack {
                        }
                )
    }

    /**
     * RecyclerView适配器初始化
     */
    private fun initRecyclerView() {

        mAdapter = object : BaseQuickAdapter<RecodeBean, BaseViewHolder>(R.layout.recode_module_recode_item_layut, mDatas) {
            override fun convert(helper: BaseViewHolder?, item: RecodeBean?) {
                val tv1: TextView? = helper?.getView(R.id.textview1)
                val tv2: TextView? = helper?.getView(R.id.textview2)
                tv1?.text = item?.getStrText()
                tv2?.text = item?.getDstText()
                if (item?.getDstText() != null && item?.getDstText() != "") {
                    tv2?.visibility = View.VISIBLE
                } else {
                    tv2?.visibility = View.GONE
                }
            }
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * 录音时动效切图资源初始化
     */
    private fun initRecodeViewSource() {
        mImageArray = IntArray(12)
        mImageArray!![0] = R.mipmap.recode_module_recoding_icon_1
        mImageArray!![1] = R.mipmap.recode_module_recoding_icon_2
        mImageArray!![2] = R.mipmap.recode_module_recoding_icon_3
        mImageArray!![3] = R.mipmap.recode_module_recoding_icon_4
        mImageArray!![4] = R.mipmap.recode_module_recoding_icon_5
        mImageArray!![5] = R.mipmap.recode_module_recoding_icon_6
        mImageArray!![6] = R.mipmap.recode_module_recoding_icon_7
        mImageArray!![7] = R.mipmap.recode_module_recoding_icon_8
        mImageArray!![8] = R.mipmap.recode_module_recoding_icon_9
        mImageArray!![9] = R.mipmap.recode_module_recoding_icon_10
        mImageArray!![10] = R.mipmap.recode_module_recoding_icon_11
        mImageArray!![11] = R.mipmap.recode_module_recoding_icon_12
    }

    /**
     * @return 获取当前录音时间戳
     */
    fun currentTime(): Long {
        val curTime: Long = System.currentTimeMillis()
        Logger.i("recode_module:currenttime=" + curTime)
        return curTime
    }


    /**
     * 检测电量是否能够录音
     */
    fun checkBatter(context: Context): Boolean {
        val batteryInfoIntent: Intent? = context.applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level: Int = batteryInfoIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        // The battery level is read from the sticky ACTION_BATTERY_CHANGED intent without
        // registering a receiver; a missing level counts as 0 and blocks recording.
        return level > RecodeConstant.MIN_BATTERY_VALUE
    }

    /**
     * 显示电量不足的弹窗
     */
    override fun showNoBatteryDialog(content: String) {
        val dialog: CenterDialog = DialogHelper(mContext).createCommonHitSingleDialog(object : CenterDialog.onCenterItemClickListener {
            override fun OnCenterItemClick(dialog: CenterDialog?, view: View?) {
                if (dialog?.isShowing!!) dialog.cancel()
            }
        }, content, SkinManagerUtil.getString(R.string.recode_module_close))
        dialog.show()
    }


    /**
     * 停止录音走这个
     */
    override fun stopRecodeOptions() {
        mRecodeView?.stop()
        mRecodeView?.reset()
        mTimerTextView?.text = "00:00:00"
        mTaskHelper?.stop()
        mRecordModel?.stopRecord()
        mIsRecoding = false
        mTimerAudioName?.text = ""
        mDisplayImage?.visibility = View.GONE
        // Empty messages with the true flag tell listeners to clear the language text panes.
        EventBusHelper.post(StrLangyageEventMessage("", true))
        EventBusHelper.post(DstLangyageEventMessage("", true))
        mDatas?.clear()
        mAdapter?.notifyDataSetChanged()
        Logger.i("recode_module:手动停止录音")
    }

    private fun initLayoutView() {
        mImageViewMene = findViewById(R.id.history_file_menu_button)
        mRecodButton = findViewById(R.id.audio_button)
        mStopButton = findViewById(R.id.audio_stop_button)
        mTimerTextView = findViewById(R.id.timer)
        mTimerAudioName = findViewById(R.id.audio_name_text)
        mRecodeView = findViewById(R.id.recode_image_animat)
        mDisplayImage = findViewById(R.id.audio_display_image)
        mRecyclerView = findViewById(R.id.recyclerview)
    }

    private fun initListeners() {
        mImageViewMene?.setOnClickListener(this)
        mRecodButton?.setOnClickListener(this)
        mStopButton?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.history_file_menu_button -> {//历史文件
                if (isRecoding()) {
                    UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_recoding))
                    return
                }
                val fileIntent: Intent = Intent(mContext, RecodeFileManagerActivity::class.java)
                launchActivity(fileIntent)
            }
            R.id.audio_button -> {//启动/暂停按钮
                // The record button is disabled for 2000 ms after each tap, so rapid taps cannot
                // start and pause the recorder in quick succession.
                mRecodButton?.isEnabled = false
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        mRecodButton?.isEnabled = true
                    }
                }, 2000)
                handleAudioButton()
                mApi?.setRecodeStatus(isRecoding())
            }
            R.id.audio_stop_button -> {
                //停止按钮
                if (mIsRecoding || mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE) {
                    mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)//点击运行时的图标
                    // The timer text must be read before stopRecodeOptions, which resets it to
                    // "00:00:00".
                    val times: String = mTimerTextView?.text.toString()
                    stopRecodeOptions()
                    // A text still equal to "00:00:00" means the timer never ticked a full second,
                    // so the database row is removed instead of offering a save.
                    if (times == LIMIT_TIME) {//录音时间小于1秒 删除
                        deleteCurrentRecode()
                    } else {
                        showSaveDialog()
                    }
                }
                mApi?.setRecodeStatus(isRecoding())
            }
        }
    }

    /**
     * 操作按钮处理
     */
    private fun handleAudioButton() {
        if (!mIsRecoding) {
            if (!checkBatter(mContext)) {
                //电量不够，无法录音
                UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_battery_not_engh));
                return;
            }

            mRecodButton?.setImageResource(R.mipmap.recode_module_pause_icon)
            // A paused recorder is resumed on the same file; any other state starts a new
            // recording with a new timestamp.
            if (mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE) {
                //录音继续
                mTaskHelper?.start()
                mRecodeView?.resume()
                mRecordModel?.resumeRecord()
                mIsRecoding = true
                Logger.i("recode_module:继续录音")
            } else {
                startRecodeOptions()
                Logger.i("recode_module:开始")
            }
        } else {
            //录音暂停
            mTaskHelper?.pause()
            mRecodeView?.pause()
            mRecodButton?.setImageResource(R.mipmap.recode_module_play_icon)
            mRecordModel?.pauseRecord()
            mIsRecoding = false
            Logger.i("recode_module:暂停")
        }

    }

    private fun showSaveDialog() {
        DialogHelper(mContext).createEditSignButtonDialog(object : CenterDialog.onCenterItemClickListener {
            override fun OnCenterItemClick(dialog: CenterDialog?, view: View?) {
                try {
                    var editText: String? = dialog?.getEditextContent()
                    if (TextUtils.isEmpty(editText)) {
                        UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_file_name_not_null))
                        return
                    }
                    // A typed ".wav" or ".mp3" suffix is stripped by cutting four characters,
                    // which assumes both suffix constants are four characters long.
                    if (editText!!.endsWith(RecodeConstant.AUDIO_FILE_TYPE_WAV) || editText!!.endsWith(RecodeConstant.AUDIO_FILE_TYPE_MP3)) {
                        editText = editText!!.substring(0, editText!!.length - 4)
                    }
                    val datas: List<RecodeRelationData>? = mDb?.queryAll()
                    // A name already used by any saved recording file is rejected before renaming
                    // anything.
                    if (datas != null && datas.size != 0) {
                        for (data in datas) {
                            val file: File = File(data?.getRecodePath())
                            if (file.name == editText) {
                                UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_file_name_exist))
                                return
                            }
                        }
                    }

                    val newPath: String = RecodeConstant.STR_RECODE_FILE_PATH!! + editText
                    // Only the audio rename result gates the database update; the recognition and
                    // translation file renames are not checked.
                    val status: Boolean = FileUtil.rename(mCurrentRecodePath!!, newPath)

                    //改名识别结果文件
                    val newStrPath: String = RecodeConstant.STR_LANGUAGE_FILE_PATH!! + editText
                    FileUtil.rename(RecodeInitManager.getProperty().getRecogStrPath(), newStrPath)

                    //改名翻译结果文件
                    val newDstPath: String = RecodeConstant.DST_LANGUAGE_FILE_PATH!! + editText
                    FileUtil.rename(RecodeInitManager.getProperty().getTransStrPath(), newDstPath)

                    if (status) {
                        val relations: List<RecodeRelationData>? = mDb?.queryWithRecodeFilePath(mCurrentRecodePath)
                        // If no row matches the old path, the files are renamed but the dialog
                        // stays open and the row is left unchanged.
                        if (relations == null || relations.size <= 0) return
                        val relation: RecodeRelationData = relations[0]
                        relation.setRecodePath(newPath)
                        relation.setRecodeName(editText)
                        // The text paths are stored only for switches that are on, matching what
                        // startRecodeOptions inserted.
                        if (RecodeInitManager.getProperty().isRecognitionSwitch()) {
                            relation.setStrPath(newStrPath)
                        }
                        if (RecodeInitManager.getProperty().isTranslationSwitch()) {
                            relation.setDstPath(newDstPath)
                        }
                        mDb?.update(relation)
                    }
                    // The dialog closes only after the whole rename and update succeed; any
                    // exception leaves it open silently.
                    dialog?.dismiss()
                } catch (e: Exception) {

                }
            }
        }, SkinManagerUtil.getString(R.string.recode_module_save_file_name), mCurrentName).show()
    }

    /**
     * 删除当前录音
     */
    fun deleteCurrentRecode() {
        val relations: List<RecodeRelationData>? = mDb?.queryWithRecodeFilePath(mCurrentRecodePath)
        if (relations != null && relations.size > 0) {
            val relation: RecodeRelationData = relations[0]
            mDb?.delete(relation)
        }
    }

    /**
     * 开启录音
     */
    private fun startRecodeOptions() {
        if (mIsRecoding) return
        // A leftover paused or running session is stopped first so a new file path is never set on
        // an active recorder.
        if (mRecordModel?.recordState != AudioRecorder.Status.STATUS_STOP) stopRecodeOptions()
        val timeTmp: Long = currentTime()
        mCurrentName = RecodeUtils.getRecodeBaseName(timeTmp) + RecodeConstant.AUDIO_FILE_TYPE_MP3
        // The timestamp is taken once so the audio, recognition and translation paths and the
        // database row all share the same base name.
        mCurrentRecodePath = RecodeUtils.getRecodePath(timeTmp)
        RecodeInitManager.getProperty()
                .recordFilePath(RecodeUtils.getRecodePath(timeTmp))
                .recogitionStrPath(RecodeUtils.getStrPath(timeTmp))
                .translationStrPath(RecodeUtils.getDstPath(timeTmp))

        //信息持久化数据库
        val data: RecodeRelationData = RecodeRelationData()
        data.setRecodeName(RecodeUtils.getRecodeBaseName(timeTmp))
        data.setRecodePath(RecodeUtils.getRecodePath(timeTmp))
        if (RecodeInitManager.getProperty().isRecognitionSwitch()) {
            data.setStrPath(RecodeUtils.getStrPath(timeTmp))
        }
        if (RecodeInitManager.getProperty().isTranslationSwitch()) {
            data.setDstPath(RecodeUtils.getDstPath(timeTmp))
        }
        data.setSaveTime(timeTmp)
        data.setStrLanguage(mStrLanguage?.name)
        data.setDstLanguage(mDstLanguage?.name)
        // The row is inserted at start, so an aborted or too-short recording must be removed by
        // deleteCurrentRecode.
        mDb?.insert(data)

        //录音控制
        val audioName: String = RecodeUtils.getRecodeBaseName(timeTmp) + RecodeConstant.AUDIO_FILE_TYPE_MP3
        mTimerAudioName?.setText(audioName)
        mRecordModel?.recordState
        // The path configured above must be applied to the recorder before startRecord, or the new
        // session would write to the previous file.
        mRecordModel?.updateRecordFilePathChange()
        mRecordModel?.startRecord()
        if (RecodeInitManager.getProperty().isRecognitionSwitch()) {
            mRecordModel?.startRecognition(1)
        }
        if (RecodeInitManager.getProperty().isTranslationSwitch()) {
            mRecordModel?.startTranslation()
            // The network check only runs when translation is on, and only shows a toast on
            // failure; recording continues either way.
            NetUtils.ping(NetWorkCallBack())
        }
        mTaskHelper?.start()
        mIsRecoding = true
        Logger.i("recode_module:开始录音")
        mRecodeView?.start()
    }

    /**
     * 语言更改回调使用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLanguageChangedEvent(message: LanguageEventMessage) {
        val type: Int? = message.getType()
        val languageId: Int? = message.getLanguageId()
        when (type) {
            LanguageEventMessage.STR_ALNGUAGE_ID -> {
                mStrLanguage = LanguageUtils.getLanguage(languageId!!, mContext)
            }
            LanguageEventMessage.DST_LANGUAGE_ID -> {
                mDstLanguage = LanguageUtils.getLanguage(languageId!!, mContext)
            }
        }
        // Changing a language only updates the shared property; it affects the recorder at its
        // next build or path update, not the session in progress.
        RecodeInitManager.getProperty()!!.recogitionLanguage(mStrLanguage)
                .translationLanguage(mDstLanguage)
    }

    /**
     * 翻译识别开关回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToggleChangedEvent(message: ToggleEventMessage) {
        val type: Int? = message.getType()
        val toggle: Boolean? = message.getToggle()
        when (type) {
            ToggleEventMessage.TEXT_RECOGION_ID -> RecodeInitManager.getProperty().recognitionSwitch(toggle!!)

            ToggleEventMessage.TEXT_TRANSLATE_ID -> RecodeInitManager.getProperty().translationSwitch(toggle!!)
        }
        // A toggle change refreshes the host activity, which is expected to rebuild with the new
        // switches.
        mApi?.refreshActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here pairs with the registration in onAttach; the recorder is stopped and
        // destroyed with the view.
        EventBusHelper.unregister(this)
        mRecordModel?.stopRecord()
        mRecordModel?.destroy()
    }

    /**
     * Paused counts as recording, so history navigation stays blocked until the session is
     * stopped.
     */
    fun isRecoding(): Boolean {
        return if (mIsRecoding || mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE) true else false
    }


    /**
     * Holds the fragment through a WeakReference so the recorder callback does not keep a
     * destroyed fragment alive; every access goes through get() and becomes a no-op once it is
     * collected.
     */
    class MyCallBack : IRecordServiceCallback {

        var mView: WeakReference<RecodeMainFragment>? = null

        constructor(mFragment: RecodeMainFragment?) {
            mView = WeakReference<RecodeMainFragment>(mFragment)
        }

        override fun onRecognitionFinish() {
            Logger.i("recode_module:识别结束")
        }

        override fun onRecordFinish(path: String?) {
            Logger.i("recode_module:录音结束")
        }

        override fun onRecognition(result: RecognitionResult?) {
            Logger.i("recode_module:识别结果=" + result?.getText())
            EventBusHelper.post(StrLangyageEventMessage(result?.getText()))//通知ui刷新
            // Recognition rows are only added when translation is off; with translation on,
            // onTranslation builds rows carrying both texts instead.
            if (!RecodeInitManager.getProperty().isTranslationSwitch()) {
                val regex: String = SkinManagerUtil.getString(R.string.recode_module_regix)!!
                val pattern: Pattern = Pattern.compile(regex)
                val size: Int? = mView?.get()?.mDatas?.size
                val englishText: String? = result?.getText()
                // A result of exactly one character is treated as a possible trailing punctuation
                // mark: if it matches the regex resource it is appended to the last row instead of
                // starting a new one. Longer or null text goes the other way and only its first
                // character is checked.
                if (englishText == null || englishText.length != 1) {
                    // Requires more than one row, so the first row never absorbs a leading
                    // character here; the single-character branch below only needs one row. With a
                    // null text this branch still reaches the non-null assertion on the next
                    // lines.
                    if (size!! > 1) {
                        val tmpData: RecodeBean? = mView?.get()?.mDatas?.get(size - 1)
                        val tmpEnglishText: String = result?.getText()!!
                        if (tmpEnglishText.length > 1) {
                            // Example: for text ",hello" with a matching comma, "," is appended to
                            // the previous row and the result is shortened to "hello" before a new
                            // row is built from it.
                            val nextString: String = tmpEnglishText.substring(0, 1)
                            val matcher: Matcher = pattern.matcher(nextString)
                            if (matcher.find()) {
                                tmpData?.setStrText(tmpData?.getStrText() + nextString)
                                result?.setText(tmpEnglishText.substring(1, tmpEnglishText.length))
                            }
                        }
                    }
                } else {
                    val matcher: Matcher = pattern.matcher(englishText)
                    if (matcher.find()) {
                        if (size!! > 0) {
                            val tmpData: RecodeBean? = mView?.get()?.mDatas?.get(size - 1)
                            tmpData?.setStrText(tmpData?.getStrText() + result?.getText())
                            // Callbacks may arrive off the main thread, so adapter refresh and
                            // scrolling are posted to the main handler; the list itself is already
                            // changed on the calling thread.
                            CommonInitManager.mainHandler.post(object : Runnable {
                                override fun run() {
                                    mView?.get()?.mAdapter?.notifyDataSetChanged()
                                    mView?.get()?.mRecyclerView?.smoothScrollToPosition(mView?.get()?.mDatas?.size!! - 1)
                                }
                            })
                            // Returning here skips building a new row, so the lone matched
                            // character never shows as its own line.
                            return
                        }
                    }
                }

                val data: RecodeBean = RecodeBean()
                // New rows start with four spaces as a visual indent; appended characters from
                // later results go after this text.
                data.setStrText("    " + result?.getText())
                data.setOriginal(false)
                data.setSession(SynthesisUtils.newInstance().getSession())
                data.setFilePath(RecodeConstant.RECODE_SYNTHESIS_FILE_PATH + System.currentTimeMillis())
                data.setLanguage(mView?.get()?.mStrLanguage)

                mView?.get()?.mDatas?.add(data)
                CommonInitManager.mainHandler.post(object : Runnable {
                    override fun run() {
                        mView?.get()?.mAdapter?.notifyDataSetChanged()
                        mView?.get()?.mRecyclerView?.smoothScrollToPosition(mView?.get()?.mDatas?.size!! - 1)
                    }
                })
            }
        }

        override fun onTranslation(result: TransRespone?) {
            Logger.i("recode_module:识别结果=" + result?.getSrcText())
            Logger.i("recode_module:翻译结果=" + result?.getText())

            //通知ui刷新
            EventBusHelper.post(DstLangyageEventMessage(result?.getText()))
            val regex: String = SkinManagerUtil.getString(R.string.recode_module_regix)!!
            val pattern: Pattern = Pattern.compile(regex)
            val size: Int? = mView?.get()?.mDatas?.size
            val nextEnglishText: String? = result?.getSrcText()
            // Same merge rule as recognition, but applied to both source and translated text. A
            // null result enters this branch and then fails the non-null assertion when size is
            // above one.
            if (result == null || nextEnglishText == null || nextEnglishText.length != 1) {
                if (size!! > 1) {
                    val tmpData: RecodeBean? = mView?.get()?.mDatas?.get(size - 1)
                    val tmpEnglishText: String = result?.getSrcText()!!
                    if (tmpEnglishText.length > 1) {
                        val nextString: String = tmpEnglishText.substring(0, 1)
                        val matcher: Matcher = pattern.matcher(nextString)
                        if (matcher.find()) {
                            tmpData?.setStrText(tmpData?.getStrText() + nextString)
                            result?.setSrcText(tmpEnglishText.substring(1, tmpEnglishText.length))
                        }
                    }
                    // The translated text is trimmed separately from the source text, so the two
                    // may lose a leading character independently.
                    val tmpText: String = result?.getText()!!
                    if (tmpText.length > 1) {
                        val nextString: String = tmpText.substring(0, 1)
                        val matcher: Matcher = pattern.matcher(nextString)
                        if (matcher.find()) {
                            tmpData?.setDstText(tmpData?.getDstText() + nextString)
                            result?.setText(tmpText.substring(1, tmpText.length))
                        }
                    }
                }
            } else {
                val matcher: Matcher = pattern.matcher(nextEnglishText)
                val found: Boolean = matcher.find()
                // This match result is never read; only the source-side match decides whether to
                // merge.
                val dstMatcher: Matcher = pattern.matcher(result.getText()!!)
                dstMatcher.find()
                if (found) {
                    if (size!! > 0) {
                        val tmpData: RecodeBean? = mView?.get()?.mDatas?.get(size - 1)
                        tmpData?.setStrText(tmpData?.getStrText() + result.getSrcText())
                        // The translated column is extended with the source character, not the
                        // translated one, so both columns get the same punctuation.
                        tmpData?.setDstText(tmpData?.getDstText() + result.getSrcText())
                        CommonInitManager.mainHandler.post(object : Runnable {
                            override fun run() {
                                mView?.get()?.mAdapter?.notifyDataSetChanged()
                                mView?.get()?.mRecyclerView?.smoothScrollToPosition(mView?.get()?.mDatas?.size!! - 1)
                            }
                        })
                        return
                    }
                }
            }

            val data: RecodeBean = RecodeBean()
            data.setStrText("    " + result?.getSrcText())
            data.setDstText("    " + result?.getText())
            data.setOriginal(true)
            data.setSession(SynthesisUtils.newInstance().getSession())
            data.setFilePath(RecodeConstant.RECODE_SYNTHESIS_FILE_PATH + System.currentTimeMillis())
            data.setLanguage(mView?.get()?.mStrLanguage)

            mView?.get()?.mDatas?.add(data)
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.mAdapter?.notifyDataSetChanged()
                    mView?.get()?.mRecyclerView?.smoothScrollToPosition(mView?.get()?.mDatas?.size!! - 1)
                }
            })

        }

        override fun onTranslateFinish(code: Int) {
            Logger.i("recode_module:翻译结束")
        }

        override fun onRecognitionError(errorCode: Int) {

        }

        override fun onTranslationError(errorCode: Int) {
            Logger.i("recode_module:翻译出错")
        }

        override fun onNoBattery(remain: Int) {
            Logger.i("recode_module:电量不够")
            // Stopping runs on the main thread because it touches views; the dialog is shown after
            // stop so the UI is already reset.
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                    mView?.get()?.showNoBatteryDialog(SkinManagerUtil.getString(R.string.recode_module_no_battery_hint)!!)
                }
            })
        }

        override fun onNoStorage() {
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                }
            })
            Logger.i("recode_module:存储不够")
        }

        override fun onMaxTime() {
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                }
            })
        }

        override fun onNetworkChange(state: Int) {

        }

    }

    inner class NetWorkCallBack : NetUtils.NetUtilsCallBack {
        override fun netWorkResult(boolean: Boolean) {
            if (!boolean) {
                UIUtils.showToastSafely(SkinManagerUtil.getString(R.string.recode_module_error_network_for_recode))
            }
        }
    }
}
