package com.fenrorex.t3recode.fragment

// Refreshes the list, then scrolls to the newest entry once the view has laid out.
internal class MyCallBackOnTranslationRunnable(val callBack: RecodeMainFragment.MyCallBack) : Runnable {
    override fun run() {
        callBack.mView?.get()?.mAdapter?.notifyDataSetChanged()
        // Posting defers the scroll until the adapter change has been laid out, so the new last
        // item exists.
        callBack.mView?.get()?.mRecyclerView?.post(MyCallBackOnTranslationScrollRunnable(this))
    }
}
