package com.fenrorex.t3recode.fragment

internal class MyCallBackOnTranslationScrollRunnable(private val runnable: MyCallBackOnTranslationRunnable) : Runnable {
    override fun run() {
        // Rows may have been cleared by a stop since the refresh was posted; there is then nothing
        // to scroll to.
        if (runnable.callBack.mView?.get()?.mDatas?.size == 0) return
        // size - 1 is the index of the newest entry, e.g. 5 items scroll to position 4.
        runnable.callBack.mView?.get()?.mRecyclerView
                ?.smoothScrollToPosition(runnable.callBack.mView?.get()?.mDatas?.size!! - 1)
    }
}
