package com.fenrorex.t3recode.helper

import android.os.Handler
import android.os.Looper

/**
 * Counts whole seconds on the main thread. The first tick comes after [delay] seconds with the
 * current count, then one tick every [interval] seconds; pause keeps the count, stop resets it.
 */
class TimerTaskHelper(private val delay: Long, private val interval: Long) {

    private val mHandler = Handler(Looper.getMainLooper())
    private var mCallBack: TimerTaskCallBack? = null
    private var mSeconds: Long = 0
    private var mRunning = false
    // 第一次回调只报告当前计数，之后每次先累加再回调
    private var mFirstTick = true

    /**
     * Reposts itself after every run, so ticks continue until pause removes the task. For example,
     * delay 0 and interval 1 report 0, 1, 2 and so on.
     */
    private val mTask = object : Runnable {
        override fun run() {
            if (mFirstTick) {
                mFirstTick = false
            } else {
                mSeconds += interval
            }
            mCallBack?.onTimer(mSeconds)
            mHandler.postDelayed(this, interval * 1000)
        }
    }

    fun setCallBack(callBack: TimerTaskCallBack) {
        mCallBack = callBack
    }

    /**
     * 开始或者暂停后继续计时
     */
    fun start() {
        if (mRunning) return
        mRunning = true
        // After a resume, the first tick repeats the kept count instead of adding to it: paused at
        // 5, it reports 5 and then 6.
        mFirstTick = true
        mHandler.postDelayed(mTask, delay * 1000)
    }

    /**
     * 暂停计时，保留已计的秒数
     */
    fun pause() {
        mRunning = false
        mHandler.removeCallbacks(mTask)
    }

    /**
     * 停止计时，秒数归零
     */
    fun stop() {
        pause()
        mSeconds = 0
    }

    interface TimerTaskCallBack {
        /**
         * timer is the elapsed whole seconds and is never null from this class.
         */
        fun onTimer(timer: Long?)
    }
}
