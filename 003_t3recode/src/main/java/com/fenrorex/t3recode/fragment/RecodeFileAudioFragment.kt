package com.fenrorex.t3recode.fragment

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
import android.widget.TextView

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

class RecodeFileAudioFragment : BaseFragment<IPresenter>(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    companion object {


        val FILE_TYPE = "file_type"
        val FILE_TYPE_AUDIO = 0
        val FILE_TYPE_TEXT = 1

        val EDIT_AUDIO_KEY = "file_audio"
        val EDIT_TEXT_KEY = "file_text"

        fun newInstance(bundle: Bundle): Fragment {

            val fragment = RecodeFileAudioFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    interface RecodeFileAudioApi {

        fun updateEditStatus(key: String, value: Int)

    }

    private var mApi: RecodeFileAudioApi? = null


    private val mDatas = ArrayList<RecodeRelationData>()
    private var mAdapter: BaseQuickAdapter<RecodeRelationData, BaseViewHolder>? = null
    private var mType: Int? = null

    private var mRecyclerView: RecyclerView? = null

    private lateinit var mAllSelected: TextView
    private lateinit var mDeletedButton: TextView
    private lateinit var mBottomContains: ConstraintLayout

    private lateinit var mDb: RecodeRelationDataDB


    private var mAudioPlayer: AudioPlayer? = null


    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun setData(data: Any?) {

    }

    override fun getTitle(): String {
        return ""
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The host activity gets item counts only if it implements RecodeFileAudioApi; otherwise
        // the counts are silently dropped.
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

            // The list type comes from the "data" argument; if it is neither FILE_TYPE_AUDIO nor
            // FILE_TYPE_TEXT, no items load and no count is reported.
            mType = it.getInt("data")

        }

        initLayoutView()

        getData(mDatas)

        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)

        mAdapter = object : BaseQuickAdapter<RecodeRelationData, BaseViewHolder>(R.layout.recode_module_file_manager_item, mDatas) {
            override fun convert(helper: BaseViewHolder?, item: RecodeRelationData?) {

                val position = helper?.layoutPosition

                when (mType) {
                    FILE_TYPE_AUDIO -> {
                        helper?.setImageResource(R.id.image_str_image, R.mipmap.recode_module_icon_fileimage1)
                    }
                    FILE_TYPE_TEXT -> {
                        helper?.setImageResource(R.id.image_str_image, R.mipmap.recode_module_text_icon)
                    }
                }

                val mImageSelected = helper?.getView<ImageView>(R.id.image_selected_flag)
                mImageSelected?.setTag(position)

                helper?.addOnClickListener(R.id.image_selected_flag)

                if (mDisplay) {
                    mImageSelected?.visibility = View.VISIBLE
                } else {
                    mImageSelected?.visibility = View.GONE
                }

                // Throws if the item or its isSelected flag is null, so every loaded record must
                // have isSelected set.
                mImageSelected?.isSelected = item?.isSelected!!

                var recodePath = ""
                var strPath = ""

                // Paths may be null or unusable; the name then stays as an empty string instead of
                // failing the whole row.
                try {
                    recodePath = File(item?.recodePath).name
                } catch (e: Exception) {

                }

                try {
                    strPath = File(item?.strPath).name
                } catch (e: Exception) {

                }

                helper?.setText(R.id.file_name, when (mType) {

                    // Audio names keep a wav or mp3 ending and otherwise get the mp3 ending added.
                    // For example, "rec01" is shown as "rec01" plus the mp3 ending.
                    FILE_TYPE_AUDIO -> if (recodePath.endsWith(RecodeConstant.AUDIO_FILE_TYPE_WAV)) recodePath
                    else if (recodePath.endsWith(RecodeConstant.AUDIO_FILE_TYPE_MP3)) recodePath else recodePath + RecodeConstant.AUDIO_FILE_TYPE_MP3

                    else -> if (strPath.endsWith(RecodeConstant.TEXT_FILE_TYPE_TXT)) strPath.substring(0, strPath.length - 4) + RecodeConstant.TEXT_FILE_TYPE_TXT else strPath + RecodeConstant.TEXT_FILE_TYPE_TXT

                })

            }

        }

        mRecyclerView?.setAdapter(mAdapter)

        initListeners()

    }

    private fun getData(listData: ArrayList<RecodeRelationData>) {

        val list = mDb.queryAll()

        for (bean in list!!) {
            when (mType) {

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

            // Rows with no audio, text or destination path are removed from the database while
            // loading, so each load also clears out empty leftovers, whichever list type is shown.
            if (TextUtils.isEmpty(bean?.recodePath) &&
                    TextUtils.isEmpty(bean?.strPath) &&
                    TextUtils.isEmpty(bean?.dstPath)) {
                mDb.delete(bean)
            }
        }

        when (mType) {

            FILE_TYPE_AUDIO -> {
                mApi?.updateEditStatus(EDIT_AUDIO_KEY, listData.size)
            }
            FILE_TYPE_TEXT -> {
                mApi?.updateEditStatus(EDIT_TEXT_KEY, listData.size)
            }

        }

    }


    private fun initLayoutView() {

        mRecyclerView = findViewById(R.id.recyclerview) as RecyclerView?

        mAllSelected = findViewById(R.id.all_selected_button) as TextView
        mDeletedButton = findViewById(R.id.delete_button) as TextView
        mBottomContains = findViewById(R.id.bottom_constains) as ConstraintLayout

    }

    override fun onClick(v: View?) {

        if (v?.id == R.id.all_selected_button) {

//            全选
            for (bean in mDatas) {

                // Every item takes the inverse of the button's current state, and then the button
                // flips, so repeated taps switch between selecting all and selecting none.
                bean.isSelected = !mAllSelected.isSelected

            }

            mAllSelected.isSelected = !mAllSelected.isSelected

            mAdapter?.notifyDataSetChanged()

        } else if (v?.id == R.id.delete_button) {
//            删除
            deleteData()

            mAllSelected.isSelected = false

            mAdapter?.notifyDataSetChanged()

            // With nothing left to delete, the bottom bar with the select-all and delete buttons
            // is hidden.
            if (mDatas.size == 0) {
                mBottomContains.visibility = View.GONE
            }
            updateStatus()
        }
    }

    private fun updateStatus() {
        when (mType) {

            FILE_TYPE_AUDIO ->

                mApi?.updateEditStatus(EDIT_AUDIO_KEY, mDatas.size)

            FILE_TYPE_TEXT ->

                mApi?.updateEditStatus(EDIT_TEXT_KEY, mDatas.size)
        }
    }


    /***
     * This delete operation is to delete the local media files and database records selected
     */
    private fun deleteData() {

        val mTempDatas = ArrayList<RecodeRelationData>()
        val newDatas = ArrayList<RecodeRelationData>()

        // Calling getData here also re-sends the item count from the database before anything is
        // removed; the count after deletion is sent later through updateStatus.
        getData(newDatas)


        // Selection flags live on the displayed items, but the deletion works on a fresh copy read
        // from the database; this copies each item's flag onto the record with the same id so the
        // copy knows what the user picked.
        for (bean in mDatas) {

            for (child in newDatas) {

                if (bean.id == child.id) {

                    child.isSelected = bean.isSelected

                }
            }
        }


        // A record can carry both an audio file and text files. Only the paths for the current
        // list type are deleted and nulled; the row itself is dropped only when every path is
        // empty, otherwise it is updated so the other list keeps its entry.
        for (bean in newDatas) {

            if (bean.isSelected!!) {

                when (mType) {

                    FILE_TYPE_AUDIO -> {

                        FileUtil.deleteFile(bean.recodePath)

                        bean.recodePath = null

                    }

                    FILE_TYPE_TEXT -> {

                        FileUtil.deleteFile(bean.dstPath)
                        FileUtil.deleteFile(bean.strPath)

                        bean.strPath = null
                        bean.dstPath = null

                    }

                }

                if (TextUtils.isEmpty(bean.recodePath) &&
                        TextUtils.isEmpty(bean.strPath) &&
                        TextUtils.isEmpty(bean.dstPath)) {

                    mDb.delete(bean)

                } else {

                    mDb.update(bean)

                }
            }
        }


        // Selected items are gathered first and removed afterwards because removing from mDatas
        // while iterating it would throw ConcurrentModificationException.
        for (bean in mDatas) {

            if (bean.isSelected!!) {

                mTempDatas.add(bean)
            }
        }

        for (child in mTempDatas) {

            mDatas.remove(child)
        }

    }

    private fun initListeners() {

        mAllSelected.setOnClickListener(this)
        mDeletedButton.setOnClickListener(this)

        mAdapter?.setOnItemClickListener(this)

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = mDatas[position]

        // In selection mode a tap toggles the item and recomputes whether all items are selected;
        // otherwise it opens the player.
        if (mDisplay) {

//            可删除状态
            bean.isSelected = !bean.isSelected!!

            mAdapter?.notifyDataSetChanged()

            var isAllSelected = true
            for (bean in mDatas) {

                if (!bean.isSelected!!) {

                    isAllSelected = false
                    break

                }

            }
            mAllSelected.isSelected = isAllSelected

            return
        }


        val myIntent = Intent(mContext, AudioPlayActivity::class.java)
        myIntent.putExtra("data", bean)
        // The position is passed 1-based together with the total count, for example the third item
        // of five sends 3 and 5.
        myIntent.putExtra("data_1", position + 1)
        myIntent.putExtra("data_2", mDatas.size)

        // The type extra is set only for text lists, so its absence stands for audio.
        if (mType == FILE_TYPE_TEXT) {
            myIntent.putExtra(FILE_TYPE, FILE_TYPE_TEXT)
        }


        launchActivity(myIntent)
    }


    /**
     * Controls whether each row shows its selection marker and whether taps toggle selection
     * instead of opening the player.
     */
    private var mDisplay = false


    /**
     * With an empty list the selection mode stays unchanged, so the checkboxes and bottom bar
     * never show when nothing could be selected.
     */
    fun refreshList(display: Boolean) {

        if (mDatas.size <= 0) {
            return
        }

        mDisplay = display

        mAdapter?.notifyDataSetChanged()

        mBottomContains.visibility = if (mDisplay) View.VISIBLE else View.GONE

    }
}
