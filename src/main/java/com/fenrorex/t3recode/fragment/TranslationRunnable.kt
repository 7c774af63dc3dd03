package com.fenrorex.t3recode.fragment

class TranslationRunnable(private val outer:RecodeMainFragment.MyCallBack):Runnable{
    override fun run() {
        // Refreshes the adapter first so the scroll below targets the newly added last item.
        outer.mView?.let {
            val fragment = it.get()
            fragment?.mAdapter?.notifyDataSetChanged()
        }
        // The scroll is posted so it runs after the refresh is laid out.
        outer.mView?.let {
            val fragment = it.get()
            fragment?.mRecyclerView?.post({
                // the fragment is looked up again, it may be gone by the time this runs
                val fragment1 = outer.mView?.get()
                fragment1?.mRecyclerView?.let {
                    // The `!!` throws a NullPointerException if the fragment or its mDatas is gone
                    // by now. An empty list gives position -1.
                    val fragment2 = outer.mView?.get()
                    it.smoothScrollToPosition(
                            fragment2?.mDatas?.size!! - 1
                    )
                }
            })
        }
    }
}
