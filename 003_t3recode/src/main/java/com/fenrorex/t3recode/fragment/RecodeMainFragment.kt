package com.fenrorex.t3recode.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.entity.RecogitionBean
import com.fenrorex.t3recode.entity.StrLangyageEventMessage
import com.fenrorex.t3recode.entity.ToggleEventMessage
import com.fenrorex.t3recode.helper.TimerTaskHelper
import com.fenrorex.t3recode.presenter.RecodeMainFragmentPresenter
import com.fenrorex.t3recode.utils.FileUtil
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.t3recode.utils.RecodeUtils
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecodeMainFragment :
    RecodeMainFragmentContract.RecodeMainFragmentViewApi(),
    View.OnClickListener
{

    companion object {
        fun newInstance(bundle: Bundle) = RecodeMainFragment().apply {
            arguments = bundle
        }
    }

    private var mLastTime: Long = 0
    private var mApi: RecodeMainCommonApi? = null
    private var mRecordModel: RecordModel? = null
    private var mDstLanguage: Language? = null
    private var mStrLanguage: Language? = null
    private var mStrLanguageId: Int? = null
    private var mDstLanguageId: Int? = null
    private var TIME_DELAY: Long = 0                    //录制时间显示延时启动定时器
    private val TIME_INTERVAL: Long = 1                    //录制时间显示启动间隔
    private var mTaskHelper: TimerTaskHelper? = null
    private var mRecoginBean: RecogitionBean? = null
    private var mImageArray: IntArray? = null
    private var mImageViewMene: ImageView? = null
    private var mRecodButton: ImageView? = null
    private var mStopButton: ImageView? = null
    private var mTimerTextView: TextView? = null
    private var mTimerAudioName: TextView? = null
    private var mRecodeView: RecodeView? = null
    private var mDisplayImage: ImageView? = null

    private var mHandler = Handler()
    private val LIMIT_TIME = "00:00:00"
    private var mDb: RecodeRelationDataDB? = null
    private var mIsRecoding: Boolean = false
    private var mCurrentName: String? = null
    private var mCurrentRecodePath: String? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        EventBusHelper.register(this)
        if (context is RecodeMainCommonApi) {
            mApi = context
            mApi?.initHeadTitle(SkinManagerUtil.getString(R.string.common_module_recode_translate_title)!!)
        }
    }

    override fun setData(data: Any?) {

    }

    override fun initPresenter(): RecodeMainFragmentContract.RecodeMainFragmentPresenterApi = RecodeMainFragmentPresenter()

    override fun getTitle(): String {
        return ""
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mApi?.initHeadTitle(SkinManagerUtil.getString(R.string.common_module_recode_translate_title)!!)
            // The animation is paused and resumed only while recording, so a paused session does
            // not start animating when the page is shown again.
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
        return inflater!!.inflate(R.layout.recode_module_main_fragment, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mDb = RecodeRelationDataDB(mContext)
        //获取源语言与目标语言信息
        mStrLanguageId = PreferencesUtils.getInstances(mContext).strLanguageId
        mDstLanguageId = PreferencesUtils.getInstances(mContext).dstLanguageId
        // Both language ids are forced non-null here; missing preferences would crash this
        // fragment on creation.
        mStrLanguage = LanguageUtils.getLanguage(mStrLanguageId!!, mContext)
        mDstLanguage = LanguageUtils.getLanguage(mDstLanguageId!!, mContext)
        initLayoutView()
        initListeners()
        //设置是否进行识别，是否进行翻译
        RecodeInitManager.getProperty()!!.recognitionSwitch(PreferencesUtils.getInstances(mContext).recogition)
        RecodeInitManager.getProperty()!!.translationSwitch(PreferencesUtils.getInstances(mContext).translation)
        mRecoginBean = RecogitionBean()
        //初始化录音配置
        mRecordModel = RecodeInitManager.getProperty()!!
                .recogitionLanguage(mStrLanguage)
                .translationLanguage(mDstLanguage)
                .recordFilePath(RecodeUtils.getRecodePath(currentTime()))
                .callback(MyCallBack(mRecoginBean, this))
                .build(mContext)
        // TIME_DELAY is 0, so the timer ticks at once, once every TIME_INTERVAL; onTimer gets
        // whole seconds, turned to ms for formatting (e.g. 65 gives 65000).
        mTaskHelper = TimerTaskHelper(TIME_DELAY, TIME_INTERVAL)
        //设置计时器参数
        mTaskHelper?.setCallBack(object : TimerTaskHelper.TimerTaskCallBack {
            override fun onTimer(timer: Long?) {
                if (mTimerTextView != null) {
                    mTimerTextView!!.text = TimeUtils.getNormalTime(timer!! * 1000)
                }

            }
        })
        initRecodeViewSource()
        mRecodeView?.setmImageArray(mImageArray)?.setmSpeed(100)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared setup still holds MyCallBack, so it is cleared when the fragment goes away.
        RecodeInitManager.getProperty()!!.callback(null)
    }

    /**
     * 录音动画图片资源
     */
    private fun initRecodeViewSource() {
        mImageArray = kotlin.IntArray(12)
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
     * 获取当前时间
     */
    fun currentTime(): Long {
        val currentTime = System.currentTimeMillis()
        Logger.i("recode_module:currenttime=$currentTime")
        return currentTime
    }

    /***
     * 检测用户电量是否足够
     */
    fun checkBatter(context: Context): Boolean {
        val batteryInfoIntent = context.applicationContext
                .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // A missing "level" extra reads as 0, which counts as not enough battery.
        val level = batteryInfoIntent!!.getIntExtra("level", 0)
        // Strictly greater: a level equal to MIN_BATTERY_VALUE is refused.
        return level > RecodeConstant.MIN_BATTERY_VALUE
    }

    /**
     * 没电弹窗显示
     */
    override fun showNoBatteryDialog(content: String) {
        DialogHelper(mContext).createCommonHitSingleDialog(
                CenterDialog.onCenterItemClickListener { dialog, _ -> dialog?.dismiss() },
                content, SkinManagerUtil.getString(R.string.recode_module_close)).show()
    }


    /**
     * 停止录制操作
     */
    override fun stopRecodeOptions() {
        mRecodeView?.stop()
        mRecodeView?.reset()
        mTaskHelper?.stop()
        mRecordModel?.stopRecord()
        mIsRecoding = false
        mTimerTextView?.text = null
        mTimerAudioName?.text = ""
        mDisplayImage?.visibility = View.GONE
        // The "true" flag sent with empty text goes to the language text listeners when recording
        // stops.
        EventBusHelper.post(StrLangyageEventMessage("", true))
        EventBusHelper.post(DstLangyageEventMessage("", true))
        Logger.i("recode_module:手动停止录音")
    }

    /**
     * 初始化录音界面相关控件
     */
    private fun initLayoutView() {
        mImageViewMene = findViewById(R.id.history_file_menu_button) as ImageView
        mRecodButton = findViewById(R.id.audio_button) as ImageView
        mStopButton = findViewById(R.id.audio_stop_button) as ImageView
        mTimerTextView = findViewById(R.id.timer) as TextView
        mTimerAudioName = findViewById(R.id.audio_name_text) as TextView
        mRecodeView = findViewById(R.id.recode_image_animat) as RecodeView
        mDisplayImage = findViewById(R.id.audio_display_image) as ImageView
    }

    private fun initListeners() {
        mImageViewMene?.setOnClickListener(this)
        mRecodButton?.setOnClickListener(this)
        mStopButton?.setOnClickListener(this)
        mImageViewMene?.isFocusable = true
        mStopButton?.isFocusable = true
    }

    override fun onClick(v: View?) {
        val layoutId = v?.id
        when(layoutId) {
            /*日志→文件菜单按钮*/
            R.id.history_file_menu_button -> {
                //正在录音时不可以操作
                if (isRecoding()) {
                    UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_recoding))
                    return
                }
                val intent = Intent(mContext, RecodeFileManagerActivity::class.java)
                launchActivity(intent)
            }
            /*录音→暂停和开始*/
            R.id.audio_button -> {
                // Taps within 2000 ms of the last accepted tap are ignored, so a quick double tap
                // cannot start and then pause at once; mLastTime moves only when a tap is
                // accepted.
                if (System.currentTimeMillis() - mLastTime > 2000) {
                    handleAudioButton()
                    mApi?.setRecodeStatus(isRecoding())
                    mLastTime = System.currentTimeMillis()
                }
            }
            /*录音→结束按钮*/
            R.id.audio_stop_button -> {
                // Stop also applies while paused, because pausing clears mIsRecoding but the
                // recorder stays in STATUS_PAUSE; a stop with neither state does nothing but
                // refresh the status.
                if (mIsRecoding || (mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE)) {
                    mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)
                    // The timer text is read before stopRecodeOptions clears it; reading it
                    // afterwards would never match LIMIT_TIME.
                    val result = mTimerTextView?.text.toString()
                    stopRecodeOptions()
                    // "00:00:00" means no whole second was counted, so the row inserted at start
                    // is deleted instead of offering a save dialog.
                    if (result == LIMIT_TIME) {
                        deleteCurrentRecode()
                    } else {
                        //弹窗显示用户录音文件名.
                        showSaveDialog()
                    }
                    val mContext= CommonInitManager.application!!
                    //录音结束后,录音文件进行扫描
                    scanFile(mContext.applicationContext, RecodeInitManager.getProperty().recordFilePath)
                }
                mApi?.setRecodeStatus(isRecoding())
            }
        }
    }

    /**
     * 录音结束后,录音文件进行扫描
     */
    fun scanFile(context: Context, filePath: String) {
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

    fun autoSaveRecode() {
        // Same stop path as the stop button, without the save dialog: a recording longer than zero
        // seconds keeps its generated name and database row.
        if (mIsRecoding || (mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE)) {
            mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)
            val result = mTimerTextView?.text.toString()
            stopRecodeOptions()
            if (result == LIMIT_TIME) {
                deleteCurrentRecode()
            }
        }
        mApi?.setRecodeStatus(isRecoding())
    }


    /**
     * 录音控制(开始或者暂停)
     * 随后按钮图标更新 前提(电量充足)
     */
    private fun handleAudioButton() {
        //判断当前是否正在录音
        if (!mIsRecoding) {
            //判断当前电池电量是否充足
            if (!checkBatter(mContext)) {
                UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_battery_not_engh))
                return
            }
            //更新播放状态图标
            mRecodButton?.setImageResource(R.mipmap.recode_module_pause_icon)
            //判断当前是否为暂停模式状态
            if (mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE) {
                //开始计时显示动画等操作
                mTaskHelper?.start()
                mRecodeView?.resume()
                mRecordModel?.resumeRecord()
                mIsRecoding = true
                Logger.i("recode_module:继续录音")
            } else {
                //否则开始录音操作
                startRecodeOptions()
                Logger.i("recode_module:开始")
            }
        } else {
            //暂停开始计时定时器 则可视为暂停
            mTaskHelper?.pause()
            mRecodeView?.pause()
            mRecodButton?.setImageResource(R.mipmap.recode_module_play_icon)
            //暂停录音
            mRecordModel?.pauseRecord()
            mIsRecoding = false
            Logger.i("recode_module:暂停")
        }
    }


    /**
     * 弹窗显示用户录音文件名
     */
    private fun showSaveDialog() {
        //显示弹窗
        DialogHelper(mContext).createEditSignButtonDialog(object : CenterDialog.onCenterItemClickListener {
            override fun OnCenterItemClick(dialog: CenterDialog?, view: View?) {
                try {
                    var audioName: String? = dialog?.editextContent
                    if (TextUtils.isEmpty(audioName)) {
                        UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_file_name_not_null))
                        return
                    }
                    // A typed ".wav" or ".mp3" ending is cut off (4 characters, e.g. "talk.mp3"
                    // becomes "talk"), since the name is stored and used for paths without an
                    // extension.
                    if (audioName!!.endsWith(RecodeConstant.AUDIO_FILE_TYPE_WAV) || audioName!!.endsWith(RecodeConstant.AUDIO_FILE_TYPE_MP3)) {
                        audioName = audioName!!.substring(0, audioName!!.length - 4)
                    }
                    val allBean = mDb?.queryAll()
                    if (allBean != null && allBean.size != 0) {
                        for (bean in allBean) {
                            val bean1 = bean as RecodeRelationData
                            // A name counts as taken only when another file uses it; keeping the
                            // current recording's own name is allowed.
                            if (bean1.recodeName == audioName && RecodeInitManager.getProperty().recordFilePath != bean1.recodePath) {
                                UIUtils.showToast(SkinManagerUtil.getString(R.string.recode_module_file_name_exist))
                                return
                            }
                        }
                    }
                    val recodePath = RecodeConstant.STR_RECODE_FILE_PATH!! + audioName
                    // Only the audio rename decides whether the database row is updated; the text
                    // file renames run whatever their result.
                    val rename = FileUtil.rename(mCurrentRecodePath!!, recodePath)
                    //string文件
                    val strFilePath = RecodeConstant.STR_LANGUAGE_FILE_PATH!! + audioName + ".txt"
                    FileUtil.rename(RecodeInitManager.getProperty().recogStrPath, strFilePath)
                    //dst文件
                    val dstFilePath = RecodeConstant.DST_LANGUAGE_FILE_PATH!! + "target_" + audioName + ".txt"
                    FileUtil.rename(RecodeInitManager.getProperty().transStrPath, dstFilePath)

                    if (rename) {
                        val querys = mDb?.queryWithRecodeFilePath(mCurrentRecodePath)
                        // No row for the old path means there is nothing to update, and the dialog
                        // is left open.
                        if (querys == null || querys.size <= 0) {
                            return
                        }
                        val recodeRelationData = querys[0] as RecodeRelationData
                        recodeRelationData.recodePath = recodePath
                        recodeRelationData.recodeName = audioName
                        // Text paths are written to the row only for enabled features, matching
                        // how the row was created at start.
                        if (RecodeInitManager.getProperty().isRecognitionSwitch) {
                            recodeRelationData.strPath = strFilePath
                        }
                        if (RecodeInitManager.getProperty().isTranslationSwitch) {
                            recodeRelationData.dstPath = dstFilePath
                        }
                        if (mContext != null) {
                            (mContext as RecodeMainActivity).clearEdit()
                        }
                        mDb?.update(recodeRelationData)
                    }
                    dialog?.dismiss()
                } catch (e: Exception) {
                    // Any failure while saving just closes the dialog; the files may already be
                    // partly renamed.
                    if (dialog!!.isShowing) {
                        if (dialog != null) {
                            dialog!!.dismiss()
                        }
                    }
                }

            }
        }, SkinManagerUtil.getString(R.string.recode_module_save_file_name), mCurrentName).show()
    }

    /**
     * 删除当前录音文件
     */
    fun deleteCurrentRecode() {
        val querys = mDb?.queryWithRecodeFilePath(mCurrentRecodePath)
        if (querys != null && querys.size > 0) {
            val recodeRelationData = querys[0] as RecodeRelationData
            mDb?.delete(recodeRelationData)
        }
    }

    /**
     * 开始录音
     */
    private fun startRecodeOptions() {
        //如果当前模式为记录模式则不进行任何操作
        if (mIsRecoding) {
            return
        }
        //如果当前未处于停止状态则停止上一轮记录
        if (mRecordModel?.recordState != AudioRecorder.Status.STATUS_STOP) {
            stopRecodeOptions()
        }
        // The accumulated recognition text is shared with MyCallBack through mRecoginBean;
        // clearing it here keeps earlier sessions out of the new transcript.
        mRecoginBean!!.result = ""
        // One timestamp drives the audio, source text and target text paths and the database row,
        // so all four stay matched for the later rename and lookup.
        val currentTime = currentTime()
        mCurrentName = RecodeUtils.getRecodeBaseName(currentTime) + RecodeConstant.AUDIO_FILE_TYPE_MP3
        mCurrentRecodePath = RecodeUtils.getRecodePath(currentTime)
        //重新初始化文件存储路径
        RecodeInitManager.getProperty().recordFilePath(RecodeUtils.getRecodePath(currentTime))
                .recogitionStrPath(RecodeUtils.getStrPath(currentTime))
                .translationStrPath(RecodeUtils.getDstPath(currentTime))
        val data = RecodeRelationData()
        data.recodeName = RecodeUtils.getRecodeBaseName(currentTime)
        data.recodePath = RecodeUtils.getRecodePath(currentTime)
        // Text paths are stored only for enabled features, so a row without strPath or dstPath
        // means that feature was off for this recording.
        if (RecodeInitManager.getProperty().isRecognitionSwitch) {
            data.strPath = RecodeUtils.getStrPath(currentTime)
        }
        if (RecodeInitManager.getProperty().isTranslationSwitch) {
            data.dstPath = RecodeUtils.getDstPath(currentTime)
        }
        data.saveTime = currentTime
        data.strLanguage = mStrLanguage?.name
        data.dstLanguage = mDstLanguage?.name
        mDb?.insert(data)
        val audioName = RecodeUtils.getRecodeBaseName(currentTime) + RecodeConstant.AUDIO_FILE_TYPE_MP3
        mTimerAudioName?.text = audioName
        mDisplayImage?.visibility = View.VISIBLE
        mRecordModel?.recordState
        mRecordModel?.updateRecordFilePathChange()
        //开始录音
        mRecordModel?.startRecord()
        //开启识别
        if (RecodeInitManager.getProperty().isRecognitionSwitch) {
            // Recognition must be started before the translation check below, so translation has a
            // source to work from.
            mRecordModel?.startRecognition(1)
        }
        //检测网络并开始翻译
        if (RecodeInitManager.getProperty().isRecognitionSwitch || RecodeInitManager.getProperty().isTranslationSwitch) {
            NetUtils.ping(NetWorkCallBack())
            if (RecodeInitManager.getProperty().isTranslationSwitch) {
                mRecordModel?.startTranslation()
            }
        }
        //开始计时显示动画等操作
        mTaskHelper?.start()
        mIsRecoding = true
        Logger.i("recode_module:开始录音")
        //开始动画
        mRecodeView?.start()
    }

    override fun onResume() {
        super.onResume()
        // Listeners are set again on every resume; setting the same listener twice just replaces
        // it.
        initListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLanguageChangedEvent(message: LanguageEventMessage) {
        val type = message.type
        val languageId = message.languageId
        if (type != null && type == LanguageEventMessage.STR_ALNGUAGE_ID) {
            mStrLanguage = LanguageUtils.getLanguage(languageId!!, mContext)
        } else if (type != null && type == LanguageEventMessage.DST_LANGUAGE_ID) {
            mDstLanguage = LanguageUtils.getLanguage(languageId!!, mContext)
        }
        // The new languages are only set on the shared setup; mRecordModel was built earlier with
        // the old languages.
        RecodeInitManager.getProperty()!!.recogitionLanguage(mStrLanguage)
                .translationLanguage(mDstLanguage)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToggleChangedEvent(message: ToggleEventMessage) {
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
        mApi?.refreshActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered here, matching the register in onAttach, so events stop once the view is
        // gone.
        EventBusHelper.unregister(this)
        mRecordModel?.stopRecord()
        // The recorder is stopped before destroy, so a running session ends cleanly.
        mRecordModel?.destroy()
    }

    inner class NetWorkCallBack : NetUtils.NetUtilsCallBack {
        override fun netWorkResult(success: Boolean) {
            if (!success) {
                UIUtils.showToastSafely(SkinManagerUtil.getString(R.string.recode_module_error_network_for_recode))
            }
        }

    }

    fun isRecoding(): Boolean {
        // Paused counts as recording, so the menu stays locked until the session is stopped.
        return if (mIsRecoding || (mRecordModel?.recordState == AudioRecorder.Status.STATUS_PAUSE)) {
            true
        } else {
            false
        }
    }

    class MyCallBack(totalRecogitionResult: RecogitionBean?, fragment: RecodeMainFragment?) : IRecordServiceCallback {
        var mTotalRecogionResult: WeakReference<RecogitionBean?>? = null
        var mView: WeakReference<RecodeMainFragment?>? = null

        init {
            this.mTotalRecogionResult = WeakReference(totalRecogitionResult)
            this.mView = WeakReference(fragment)
        }

        override fun onNoBattery(level: Int) {
            //弹窗提示电量不足,停止录音
            Logger.i("recode_module:电量不足")
            // Battery warnings are ignored when no session is active; this get() is forced
            // non-null, so a collected fragment would throw here.
            if(!mView?.get()!!.isRecoding()){
                return
            }
            // The callback may come from a worker thread, so view changes are posted to the main
            // handler.
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                    mView?.get()?.mRecodButton?.setImageResource(R.mipmap.recode_module_icon_mico)
                    mView?.get()?.showNoBatteryDialog(SkinManagerUtil.getString(R.string.recode_module_no_battery_hint)!!)
                    mView?.get()?.mApi?.setRecodeStatus(mView?.get()?.isRecoding()!!)
                }
            })

        }

        override fun onRecordFinish(filePath: String) {
            Logger.i("recode_module:录音结束")
        }

        override fun onNoStorage() {
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                }
            })
            Logger.i("recode_module:存储不够")
        }

        override fun onRecognition(result: RecognitionResult?) {
            if (mTotalRecogionResult?.get() == null) return
            // Final results are appended to the running total; a null result adds the text "null".
            mTotalRecogionResult?.get()?.result = mTotalRecogionResult?.get()?.result + result?.text
            Logger.i("recode_module:识别结果=" + result?.text)
            val tempResult = mTotalRecogionResult?.get()?.result
            EventBusHelper.post(StrLangyageEventMessage(tempResult))
        }

        override fun onRecognitionError(errorCode: Int, resultCode: Int) {
            Logger.i("recode_module:识别出错")
        }

        override fun onRecognitionFinish(result: Int) {

        }

        override fun onTranslation(result: TranslateReply?) {
            Logger.i("recode_module:翻译结果=" + result?.resultText)
            EventBusHelper.post(DstLangyageEventMessage(result?.resultText))
        }

        override fun onTranslationError(errorCode: Int, resultCode: Int) {
            Logger.i("recode_module:翻译出错")
        }

        override fun onTranslateFinish(code: Int) {
            Logger.i("recode_module:翻译结束")
        }

        override fun onInterimResult(result: InterimRecognizeResult?) {
            if (mTotalRecogionResult?.get() == null) return
            // Interim text is shown after the total but not stored, so the next interim or final
            // result replaces it.
            val tempResult = mTotalRecogionResult?.get()?.result + result?.text
            EventBusHelper.post(StrLangyageEventMessage(tempResult))
        }

        override fun onMaxTime() {
            CommonInitManager.mainHandler.post(object : Runnable {
                override fun run() {
                    mView?.get()?.stopRecodeOptions()
                }
            })
        }

        override fun onNetworkChange(p0: Int) {

        }
    }
}
