/*
 * Plays one recorded audio file passed in through the fragment arguments and shows its file name,
 * language, list position, elapsed and total time, a seek bar and the current music volume.
 * initData reads the arguments and binds the views. It then starts an AudioPlayer whose callbacks
 * update the time labels and seek bar, and registers a volume broadcast receiver and an EventBus
 * subscription. The play button and session 6 EventBus messages both pause through pauseAudio,
 * which keeps the player, frame animation and button icon in step. onDestroy releases the player
 * and unregisters both subscriptions.
 */
package com.fenrorex.t3recode.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fenrorex.logger.Logger
import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.api.RecodePlayApi
import com.fenrorex.t3recode.customview.AudioPlayView
import com.fenrorex.t3recode.customview.seekbar.BubbleSeekBar
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.utils.AudioPlayer
import com.fenrorex.t3recode.utils.TimeUtils
import com.fenrorex.travel3.common.audioManager.AudioManagerMessage
import com.fenrorex.travel3.common.fragment.BaseFragment
import com.fenrorex.travel3.common.helper.EventBusHelper
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil

import java.io.File
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("InflateParams")
class RecodeAudioPlayFragment : BaseFragment<IPresenter>(), View.OnClickListener, BubbleSeekBar.OnProgressChangedListener {

    companion object {
        /**
         * The receiver filter registers this action string, and VoiceBroadcast checks it again in
         * onReceive.
         */
        val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"

        /**
         * The bundle should carry a Parcelable under "data" and ints under "data_1" (position) and
         * "data_2" (count), which initData reads; a missing int reads as 0.
         */
        fun newInstance(bundle: Bundle):RecodeAudioPlayFragment{
            val fragment =  RecodeAudioPlayFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    private var mApi:RecodePlayApi? = null

    /**
     * Only a host context that implements RecodePlayApi is kept; otherwise mApi stays null and
     * every later title call is skipped. The !! throws if the skin manager returns no string.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if(context is RecodePlayApi){
            mApi = context
            mApi?.initHeadTitle(SkinManagerUtil.getString(R.string.recode_module_audio_paly_title)!!)
        }
    }

    /**
     * This may run before initData, so the record is loaded here if still missing. The title is
     * set again on every visibility change, whether the fragment is shown or hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(mDataBean==null){
            mDataBean = arguments?.getParcelable("data")
        }
        mApi?.initHeadTitle(SkinManagerUtil.getString(R.string.recode_module_audio_paly_title)!!)
    }

    private var mDataBean : RecodeRelationData? = null

    /**
     * Shown together as "index/count" in mIndexDescription; position 3 of 10 reads "3/10".
     */
    private var mCurrentIndex:Int? = 0
    private var mCount:Int? = 0

    private lateinit var mCurrentTime : TextView //当前时间
    private lateinit var mTotalTime : TextView //总共时间
    private lateinit var mSeekBar : BubbleSeekBar
    private lateinit var mIndexDescription: TextView // 文件索引描述指挥当前播放的文件是文件列表里面的第几个
    private lateinit var mTextFileName:TextView //文件名称
    private lateinit var mStrLanguage:TextView //语言名称

    private lateinit var mCurrentVoice:TextView //当前音量
    private var mPlayButton : ImageView? = null
    private var mAudioView : AudioPlayView? = null

    private var mPlayer: AudioPlayer? = null

    /**
     * The seek bar runs from 0 to 100, and onProgress multiplies the player's progress value by
     * PROGRESS_MAX, so a progress of 0.25 puts the bar at 25.
     */
    private val PROGRESS_MAX = 100.0f
    private var PROGRESS_MIN = 0.0f

    private var currentVoice : Int? = 0
    /**
     * The music stream volume is multiplied by this to get a 0–100 figure: volume 10 gives 65, and
     * volume 15 gives 97, which setVoice shows as "100".
     */
    private val mBaseValue = 6.5

    /**
     * Stays null until the first onProgress callback, and seeking does nothing before then.
     */
    private var mTotalTimeCount:Int? = null

    override fun getTitle(): String {
        return ""
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with no parent, which is why the class suppresses InflateParams;
        // the !! throws if no inflater is passed.
        return inflater?.inflate(R.layout.recode_module_audio_play_fragmetn_layout, null)!!
    }

    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBusHelper.register(this)
        mDataBean = arguments?.getParcelable("data")
        mCurrentIndex = arguments?.getInt("data_1",0)
        mCount = arguments?.getInt("data_2",0)
        initLayoutView()
        // Sets the bar's range to 0–100 and its start position to 0 before any playback callback
        // arrives.
        mSeekBar?.configBuilder
                ?.min(PROGRESS_MIN)
                ?.max(PROGRESS_MAX)
                ?.progress(PROGRESS_MIN)
                ?.build()
        mIndexDescription.text = "${mCurrentIndex}/$mCount"

        // If the record or its path is null, the !! throws before either label is set, and the
        // exception is swallowed so both labels keep their layout text.
        try {
            mTextFileName.text = File(mDataBean?.recodePath!!).name
            mStrLanguage.text = mDataBean?.strLanguage

        } catch (e: Exception) {
        }
        //初始化声音
        setVoice()

        //音频播放
        mPlayer = AudioPlayer()
        mPlayer?.setmCallBack(object : AudioPlayer.AudioPlayerCallBack{
            override fun onPrepared(mediaPlayer: MediaPlayer?) {
                // The media duration becomes the seek bar's total value; the !! throws if the
                // callback passes no player.
                mSeekBar.setmTotalValues(mediaPlayer?.duration!!)
            }

            override fun onCompletion(mediaPlayer: MediaPlayer?) {
            }

            // Resets the elapsed label and bar to the start.
            override fun onBefore() {
                mCurrentTime?.text = "00:00:00"
                mSeekBar?.setProgress(PROGRESS_MIN)
            }

            override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
                return true
            }

            override fun onProgress(progress: Float, time: Int, totalTime: Int, mediaPlayer: MediaPlayer?) {
                Logger.i("recode_module:progress=$progress")

                mTotalTimeCount = totalTime
                //总时间
                if(TextUtils.isEmpty(mTotalTime.text.toString())){
                    mTotalTime?.text = TimeUtils.getNormalTime(1L * totalTime)
                }
                //当前时间
                mCurrentTime?.text = TimeUtils.getNormalTime( 1L * time)
                //seekbar进度
                mSeekBar?.setProgress(progress * PROGRESS_MAX)
            }

        })
        // Playback starts only when a record with a non-empty path was passed in.
        if(mDataBean!=null && !TextUtils.isEmpty(mDataBean?.recodePath!!)){
            mPlayer?.play(mDataBean?.recodePath, true)
        }
        initVoiceBroadcast()
        initListeners()

        // The animation and pause icon start right away because playback was just started above.
        initImageArray()
        mAudioView?.setmImageArray(mImageArray)
        mAudioView?.setmSpeed(200L)
        mAudioView?.start()
        mPlayButton?.setImageResource(R.mipmap.recode_module_pause_icon)

    }

    private var mImageArray : IntArray? = null
    @SuppressLint("Recycle")
    private fun initImageArray() {
        // Eight frame drawables in playback order, which AudioPlayView cycles through at the speed
        // set in initData.
        mImageArray = IntArray(8)
        mImageArray?.apply {
            set(0,R.mipmap.recode_module_play_1)
            set(1,R.mipmap.recode_module_play_2)
            set(2,R.mipmap.recode_module_play_3)
            set(3,R.mipmap.recode_module_play_4)
            set(4,R.mipmap.recode_module_play_5)
            set(5,R.mipmap.recode_module_play_6)
            set(6,R.mipmap.recode_module_play_7)
            set(7,R.mipmap.recode_module_play_8)
        }
    }

    override fun setData(data: Any?) {
    }

    private fun initListeners() {
        mPlayButton?.setOnClickListener(this)
        mSeekBar.setOnProgressChangedListener(this)
    }

    /**
     * Must run before any lateinit view field is read, or that read throws.
     */
    private fun initLayoutView() {
        mCurrentTime = findViewById(R.id.current_time)
        mTotalTime = findViewById(R.id.total_time)
        mSeekBar = findViewById(R.id.seekbar)
        mIndexDescription = findViewById(R.id.index_description)
        mTextFileName = findViewById(R.id.file_name)
        mStrLanguage = findViewById(R.id.language_name)
        mCurrentVoice = findViewById(R.id.audio_vovle)
        mPlayButton = findViewById(R.id.audio_play_button)
        mAudioView = findViewById(R.id.audio_animation)
    }

    @SuppressLint("WrongConstant")
    private fun setVoice(){
        // Runs once from initData and again on each volume broadcast; the !! throws if no
        // AudioManager is returned.
        val am = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        //系统音量换算成0-100
        currentVoice = ((am?.getStreamVolume(AudioManager.STREAM_MUSIC)!!) * mBaseValue).toInt()
        // 处理个别机型 系统声音低于100,手动调高 无法满足100
        mCurrentVoice.text = if(currentVoice!! > 95)  "100" else currentVoice.toString()

    }

    /**
     * 注册广播接收者
     */
    private fun initVoiceBroadcast() {
        // The filter accepts only the volume action, so onReceive sees no other broadcasts.
        val filter = IntentFilter()
        filter.addAction(VOLUME_CHANGED_ACTION)
        mBroadcast = VoiceBroadcast(this)
        mContext.registerReceiver(mBroadcast, filter)
    }


    private lateinit var mBroadcast : VoiceBroadcast

    /**
     * Holds the fragment through a weak reference, so the registered receiver does not keep the
     * fragment alive. Built with the no-argument constructor, mView stays null and onReceive does
     * nothing. The secondary constructor throws when given a null fragment.
     */
    class VoiceBroadcast() : BroadcastReceiver() {

        private var mView : WeakReference<RecodeAudioPlayFragment>? = null
        constructor(view:RecodeAudioPlayFragment?):this(){
            mView = WeakReference(view!!)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (VOLUME_CHANGED_ACTION.equals(intent?.action)) {
                if( mView?.get() != null ){
                    mView?.get()?.setVoice()
                }
            }
        }

    }

    /**
     * Toggles playback: a stopped player resumes and restarts the animation with the pause icon,
     * and a playing one goes through pauseAudio.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.audio_play_button -> {
                // Null here means no player exists.
                val isPlaying = mPlayer?.isPlaying
                if (isPlaying==null) {
                    throw NullPointerException()
                } else {
                    if (!isPlaying) {
                        mPlayer?.resumePlay()
                        //开始动画
                        mAudioView?.start()
                        mPlayButton?.setImageResource(R.mipmap.recode_module_pause_icon)
                    } else {
                        pauseAudio()
                    }
                }
            }
        }
    }

    /**
     * The single pause path shared by the button and session 6 events, so the player, animation
     * and icon never disagree.
     */
    private fun pauseAudio() = run {
        // 暂停播放
        mPlayer?.pause()
        mAudioView?.stop()
        mPlayButton?.setImageResource(R.mipmap.recode_module_play_icon)
    }

    /**
     * 释放内存
     */
    override fun onDestroy() {
        // The player is released and EventBus unregistered first. Unregistering the receiver sits
        // in a try, so a failure there is ignored, including when initData never ran and
        // mBroadcast was never set.
        mPlayer?.destory()
        EventBusHelper.unregister(this)
        super.onDestroy()
        try {
            // 解除广播注册
            mContext.unregisterReceiver(mBroadcast)
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: AudioManagerMessage) {
        when(message.session){
            // 会话6: 正在播放时暂停
            6 -> {
                if (mPlayer?.isPlaying!!) {
                    pauseAudio()
                }
            }
        }
    }

    /**
     * Only logs; seeking is done when the finger lifts, in getProgressOnActionUp.
     */
    override fun onProgressChanged(progress: Int, progressFloat: Float) {
        Logger.i("recode_module1:onProgressChanged")
    }

    override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
        // Maps the seek bar's 0–100 position to a player position: 25 on a 200000 total gives
        // 50000. Does nothing until an onProgress callback has set mTotalTimeCount.
        mTotalTimeCount?.let { mPlayer?.seekTo((progressFloat / PROGRESS_MAX * it).toInt()) }
        Logger.i("recode_module1:getProgressOnActionUp")
    }

    /**
     * Only logs; it changes no player or view state.
     */
    override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
        Logger.i("recode_module1:getProgressOnFinally")
    }
}
