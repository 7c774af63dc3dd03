/*
 * Lists stored recording records as either audio files or text files, depending on the integer
 * "data" argument, and lets the user select and delete them. initData loads records through
 * getData into mDatas, which backs the BaseQuickAdapter. The adapter, the click handlers and
 * deleteData all read and change that same list. The host switches management mode through
 * refreshList: in that mode item taps toggle selection, and otherwise they open AudioPlayActivity.
 * After loading and after each deletion, the item count is sent to the host through
 * RecodeFileAudioApi when the attaching context implements it.
 */
package com.fenrorex.t3recode.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.activity.AudioPlayActivity
import com.fenrorex.t3recode.constant.RecodeConstant
import com.fenrorex.t3recode.database.RecodeRelationDataDB
import com.fenrorex.t3recode.entity.RecodeRelationData
import com.fenrorex.t3recode.utils.AudioPlayer
import com.fenrorex.t3recode.utils.FileUtil
import com.fenrorex.travel3.common.fragment.BaseFragment
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import java.io.File

/**
 * Managers Audio files and text files Fragment
 * 音频文件和文本文件管理的Fragment
 */
class RecodeFileAudioFragment : BaseFragment<IPresenter>(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private var mRecyclerView: RecyclerView ?= null
    private lateinit var mAllSelected: LinearLayout
    private lateinit var mDeletedButton: LinearLayout
    private lateinit var mAllSelectedImageView: ImageView
    /**
     * One list shared by the adapter, getData and the selection and delete logic; it is changed in
     * place, so the adapter reflects changes after notifyDataSetChanged.
     */
    private var mDatas: ArrayList<RecodeRelationData> = ArrayList()
    private var mAdapter: BaseQuickAdapter<RecodeRelationData, BaseViewHolder>?= null
    /**
     * Every branch that filters, labels, reports or deletes switches on this value.
     */
    private var mType: Int?= null
    /**
     * Set only by refreshList; it decides whether checkboxes show and whether a tap selects an
     * item or opens it.
     */
    private var mDisplay: Boolean = false
    /**
     * Stays null when the host context does not implement the interface; every call on it is
     * null-safe.
     */
    private var mApi: RecodeFileAudioApi?= null
    private lateinit var mBottomContains: ConstraintLayout
    private lateinit var mDb: RecodeRelationDataDB
    private var mAudioPlayer: AudioPlayer? = null

    companion object {
        /**
         * The bundle is expected to carry the integer "data" key that initData reads as the list
         * type.
         */
        fun newInstance(bundle: Bundle): Fragment {
            val audioManagerFragment = RecodeFileAudioFragment()
            audioManagerFragment.arguments = bundle
            return audioManagerFragment
        }

        val FILE_TYPE_AUDIO = 0
        /**
         * The text value is also passed to AudioPlayActivity under FILE_TYPE when a text item is
         * opened.
         */
        val FILE_TYPE_TEXT = 1

        /**
         * Sent to the host together with the list size, telling it which tab's count changed.
         */
        val EDIT_AUDIO_KEY = "file_audio"
        val EDIT_TEXT_KEY = "file_text"
        val FILE_TYPE = "file_type"
    }
    override fun setData(data: Any?) {
        return
    }

    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is RecodeFileAudioApi) {
            mApi = context
        }
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater?.inflate(R.layout.recode_module_audio_file_manager_fragment, null)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        mAudioPlayer = AudioPlayer()
        mDb = RecodeRelationDataDB(mContext)
        arguments?.let {

            // The tab type comes from the "data" argument; getInt returns 0 when absent, which selects
            // the audio tab.
            // The list type comes from the "data" argument; if it is neither FILE_TYPE_AUDIO nor
            // FILE_TYPE_TEXT, no items load and no count is reported.
            mType = it.getInt("data")

        }
        // Views must be found before the RecyclerView and bottom bar are used below, and mDb must
        // exist before getData queries it.
        initLayoutView()
        getData(mDatas)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        // The adapter holds mDatas itself, so removals made by deleteData appear after
        // notifyDataSetChanged without a new adapter.
        mAdapter = object : BaseQuickAdapter<RecodeRelationData, BaseViewHolder>(R.layout.recode_module_file_manager_item, mDatas) {
            override fun convert(helper: BaseViewHolder?, item: RecodeRelationData?) {
                val position = helper?.layoutPosition
                when(mType) {
                    FILE_TYPE_TEXT -> helper?.setImageResource(R.id.image_str_image, R.mipmap.recode_module_text_icon)
                    FILE_TYPE_AUDIO -> helper?.setImageResource(R.id.image_str_image, R.mipmap.recode_module_icon_fileimage)
                }
                val seleImag = helper?.getView<ImageView>(R.id.image_selected_flag)
                // The layout position is stored on the checkbox as its tag, and the checkbox is
                // registered as a child click target.
                seleImag?.tag = position
                helper?.addOnClickListener(R.id.image_selected_flag)
                if (mDisplay) {
                    seleImag?.visibility = View.VISIBLE
                } else {
                    seleImag?.visibility = View.GONE
                }
                // The checkbox mirrors the record's isSelected flag, so selection state lives in
                // the data and survives view recycling.
                seleImag?.isSelected = item!!.isSelected

                var audioName: String?= ""
                var txtName: String?= ""
                try {
                    // Only the last path segment is shown; a null path becomes an empty name.
                    audioName = File(item?.recodePath?:"").name
                } catch (e : Exception) {

                }

                try {
                    txtName = File(item?.strPath?:"").name
                } catch (e : Exception) {

                }
                helper?.setText(R.id.file_name, when(mType) {
                    // Audio names without a .wav or .mp3 suffix are shown with the mp3 suffix
                    // appended, and text names without .txt get .txt, so the list always shows an
                    // extension.
                    // For example, "rec01" is shown as "rec01" plus the mp3 ending.
                    FILE_TYPE_AUDIO -> if (audioName!!.endsWith(RecodeConstant.AUDIO_FILE_TYPE_WAV)
                            || audioName.endsWith(RecodeConstant.AUDIO_FILE_TYPE_MP3)) audioName else "$audioName${RecodeConstant.AUDIO_FILE_TYPE_MP3}"
                    else -> if (txtName!!.endsWith(RecodeConstant.TEXT_FILE_TYPE_TXT)) txtName else "$txtName${RecodeConstant.TEXT_FILE_TYPE_TXT}"
                })
            }

        }
        mRecyclerView?.setAdapter(mAdapter)
        initListeners()
    }

    /**
     *get Data From database
     *
     *@param listData
     */
    private fun getData(listData: ArrayList<RecodeRelationData>) {
        // Walks every stored record and adds to listData those with a non-empty path for the
        // current type. For example, a record with only strPath set appears in the text list but
        // not the audio list.
        val list = mDb.queryAll()
        for (bean in list!!) {
            when(mType) {
                FILE_TYPE_AUDIO -> {
                    if (!TextUtils.isEmpty(bean?.recodePath)) {
                        listData.add(bean)
                    }
                }
                FILE_TYPE_TEXT -> {
                    if (!TextUtils.isEmpty(bean?.strPath)) {
                        listData.add(bean)
                    }
                }
            }
            // This cleanup runs for every record whatever the type, so loading either list removes
            // rows whose three paths are all empty.
            if (TextUtils.isEmpty(bean?.recodePath) &&
                    TextUtils.isEmpty(bean?.strPath) &&
                    TextUtils.isEmpty(bean?.dstPath)) {
                mDb.delete(bean)
            }
        }
        // Reports how many items this list holds so the host can update its edit state.
        when(mType) {
            FILE_TYPE_TEXT -> { // Update edit status
                mApi?.updateEditStatus(EDIT_TEXT_KEY, listData.size)
            }
            FILE_TYPE_AUDIO -> mApi?.updateEditStatus(EDIT_AUDIO_KEY, listData.size)
        }
    }

    /**
     * init layout View
     *
     */
    private fun initLayoutView() {
        mRecyclerView = findViewById(R.id.recyclerview)
        mAllSelected = findViewById(R.id.reocde_module_selecte_all_contais)
        mAllSelectedImageView = findViewById(R.id.recode_module_selecte_all_image)
        mDeletedButton = findViewById(R.id.recode_module_delete_contains)
        mBottomContains = findViewById(R.id.bottom_constains)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //If it is R.id.reocde_module_selecte_all_contais, you need to check all or cancel all
            //如果是R.i.reocde_module_selecte_all_contais，需要全选或者取消全选
            R.id.reocde_module_selecte_all_contais -> {
//            全选
                // Every item takes the opposite of the current select-all state, and then the
                // select-all flag itself is flipped, keeping both in step.
                for (recodeRelationData in mDatas) {
                    recodeRelationData.isSelected = !mAllSelectedImageView.isSelected
                }
                mAllSelectedImageView.isSelected = !mAllSelectedImageView.isSelected
                mAdapter?.notifyDataSetChanged()
            }

            R.id.recode_module_delete_contains //If you are deleting
            //如果是如果删除
            -> {
//            删除
                deleteData()
                // No selected items remain in mDatas after deleteData, so the select-all flag is
                // cleared.
                mAllSelectedImageView.isSelected = false
                mAdapter?.notifyDataSetChanged()
                // The bottom bar hides only when the list becomes empty; otherwise management mode
                // stays visible.
                if (mDatas.size == 0) {
                    mBottomContains.visibility = View.GONE
                }
                // Reports the reduced count, then requests a media rescan because files were
                // removed from storage.
                updateStatus()
                refreshSystemFile()
            }
        }
    }

    fun refreshSystemFile() {

        // An explicit intent names the media provider's scanner service with volume "external",
        // asking it to rescan external storage so deleted files leave the media index.
        val intentService = Intent()
        val bundle = Bundle()
        bundle.putString("volume", "external")
        intentService.putExtras(bundle)
        intentService.component = ComponentName("com.android.providers.media",
                "com.android.providers.media.MediaScannerService")
        mContext?.startService(intentService)
    }

    /**
     * update edit Status
     *
     */
    private fun updateStatus() {
        when (mType) {
            FILE_TYPE_TEXT -> mApi?.updateEditStatus(EDIT_TEXT_KEY, mDatas.size)// Update edit status
            FILE_TYPE_AUDIO -> mApi?.updateEditStatus(EDIT_AUDIO_KEY, mDatas.size)
        }
    }

    /**
     * deletedData from database
     *
     * This delete operation is to delete the local media files and database records selected
     */
    private fun deleteData() {
        var tempDatas = ArrayList<RecodeRelationData>()
        var newDatas = ArrayList<RecodeRelationData>()
        // Records are loaded again from the database, and selection flags are copied across by id.
        // For example, if ids 3 and 7 are selected in mDatas, the newly loaded records 3 and 7 are
        // marked too.
        getData(newDatas)
        for (recodeRelationData in mDatas) { // Mark, take one more time, this time corresponding to the TXT and mp3 identification
            for (newData in newDatas) {
                if (recodeRelationData.id == newData.id) {
                    newData.isSelected = recodeRelationData.isSelected
                }
            }
        }
        // For text, both the strPath and dstPath files are deleted; for audio, only the recording
        // is deleted.
        for (recodeRelationData in newDatas) {
            if (recodeRelationData.isSelected) {
                when(mType) {
                    FILE_TYPE_TEXT -> {
                        FileUtil.deleteFile(recodeRelationData.dstPath)
                        FileUtil.deleteFile(recodeRelationData.strPath)
                        recodeRelationData.dstPath = null
                        recodeRelationData.strPath = null
                    }
                    FILE_TYPE_AUDIO -> {
                        FileUtil.deleteFile(recodeRelationData.recodePath)
                        recodeRelationData.recodePath = null
                    }
                }
                // A row is kept while any path remains. Deleting the audio of a record that also
                // has strPath updates the row, so its text entry stays in the text list.
                if (TextUtils.isEmpty(recodeRelationData.recodePath) && TextUtils.isEmpty(recodeRelationData.strPath) && TextUtils.isEmpty(recodeRelationData.dstPath)) {
                    mDb.delete(recodeRelationData)
                } else {
                    mDb.update(recodeRelationData)
                }
            }
        }
        // Mark that the first list needs to be deleted
        // 标记，需要删除的从第一个list中

        for (recodeRelationData in mDatas) {
            // Selected items are collected first and removed afterward, because removing from
            // mDatas while iterating it would throw ConcurrentModificationException.
            if (recodeRelationData.isSelected) {
                tempDatas.add(recodeRelationData)
            }
        }
        for (recodeRelationData in tempDatas) {
            mDatas.remove(recodeRelationData)
        }
    }

    private fun initListeners() {
        mAllSelected.setOnClickListener(this)
        mDeletedButton.setOnClickListener(this)
        mAdapter?.setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position indexes mDatas directly, since the adapter shows that list in the same
        // order.
        var recodeData: RecodeRelationData = mDatas[position]
        if (mDisplay) {
//            可删除状态
            recodeData.isSelected = !recodeData.isSelected
            mAdapter?.notifyDataSetChanged()
            // isEnable stays true only if every item is selected; with 3 of 3 selected it is true,
            // and one unselected item makes it false.
            var isEnable = true
            for (data in mDatas) {
                if (data.isSelected) {
                    continue
                } else {
                    isEnable = false
                    break
                }
            }
            // 管理状态时判断全选是否显示
            mAllSelectedImageView.isSelected = isEnable

        } else {
            //非管理状态下。进行跳转显示
            val myIntent = Intent(mContext, AudioPlayActivity::class.java)
            // Passes the record with its 1-based position and the total count; for example, the
            // second of five items sends 2 and 5.
            myIntent.putExtra("data", recodeData)
            myIntent.putExtra("data_1", position + 1)
            myIntent.putExtra("data_2", mDatas.size)
            // Audio items omit FILE_TYPE, so the receiver sees no type extra for them.
            if (mType == FILE_TYPE_TEXT) {
                myIntent.putExtra(FILE_TYPE, FILE_TYPE_TEXT)
            }
            launchActivity(myIntent)
        }
    }

    fun refreshList(display: Boolean) {
        // With an empty list the call is ignored, so mDisplay and the bottom bar stay unchanged.
        if (mDatas.size <= 0) {
            return
        }
        mDisplay = display
        mAdapter?.notifyDataSetChanged()
        if (mDisplay) {
            mBottomContains.visibility = View.VISIBLE
        } else {
            mBottomContains.visibility = View.GONE
        }
    }

    /**
     * Implemented by the host activity to receive a key and the item count for that list.
     */
    interface RecodeFileAudioApi {
        fun updateEditStatus(key: String, value: Int)
    }
}
