/*
 * Lists the selectable languages and hands the tapped one's id back to the calling activity.
 * initData reads the current id from the "data" extra and builds the list by filtering
 * LanguageUtils' languages against a resource id array. It then binds an adapter that marks the
 * current language and only after that registers the click listener. onItemClick returns the
 * chosen id under the same "data" key with RESULT_OK and closes the screen.
 */
package com.fenrorex.t3recode.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrorex.model.common.image.strategyManager.ImagerStrategyManager
import com.fenrorex.record.util.LanguageUtils
import com.fenrorex.t3recode.R
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil
import com.fenrorex.universal.entity.language.Language
import com.fenrorex.universal.utils.ConfigUtils

class RecodeSelectLanguageActivity: BaseActivity<IPresenter>(),BaseQuickAdapter.OnItemClickListener  {
    private var mDatas: List<Language> = ArrayList()
    private var mCurrentLanguageId: Int? = null
    private var mRecycelrview: RecyclerView? = null
    private var mAdapter: BaseQuickAdapter<Language, BaseViewHolder>? = null


    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.recode_modlule_select_language_layout
    }

    override fun initTitle(): String {
        return SkinManagerUtil.getString(R.string.recode_module_select_language)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        // A missing extra yields 0, so this is never null here, and no row is marked unless some
        // language has id 0.
        mCurrentLanguageId = intent.getIntExtra("data", 0)
        val languageIds = resources.getIntArray(R.array.recode_module_language_list_ids)
        // getAllLanguage returns null when LanguageUtils yields no languages, so this throws in
        // that case rather than showing an empty list.
        mDatas = getAllLanguage(languageIds)!!

        mRecycelrview?.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<Language, BaseViewHolder>(
                R.layout.recode_module_select_language_item, mDatas) {
            override fun convert(helper: BaseViewHolder?, item: Language?) {
                val id = item!!.id
                val flag = ConfigUtils.getFlag(mContext, id)
                ImagerStrategyManager.newInstance().loadImagerByUrl(mContext
                        , flag?.flag, helper?.getView<ImageView>(R.id.image_flag))
                helper?.setText(R.id.language_name, item?.name)
                helper?.setText(R.id.language_subname, item?.subname)

                // Visibility is set in both branches because rows are recycled; setting it only
                // when true would leave a stale mark on reused rows.
                if (null == mCurrentLanguageId || mCurrentLanguageId != item.id) {
                    helper?.setVisible(R.id.image_selected_flag, false)
                } else {
                    helper?.setVisible(R.id.image_selected_flag, true)
                }
            }

        }
        mRecycelrview?.adapter = mAdapter

        initListeners()
    }

    private fun initView() {
        mRecycelrview = findViewById(R.id.recyclerview)
    }

    private fun initListeners() {
        mAdapter?.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        // position indexes mDatas, the same list the adapter was built from, so the row and the id
        // match.
        intent.putExtra("data", mDatas[position].id)
        setResult(Activity.RESULT_OK, intent)
        killMyself()
    }


    /**
     * Keeps each language whose id appears in allLang, following the language collection's order
     * rather than allLang's. An id repeated in allLang adds that language twice.
     */
    private fun getAllLanguage(allLang: IntArray): List<Language>? {
        var items: ArrayList<Language>? = null
        val languages = LanguageUtils.getLanguages(this)
        // A null result from LanguageUtils counts as zero languages, which makes the method return
        // null instead of an empty list.
        val count = languages?.size() ?: 0
        if (count > 0) {
            items = ArrayList()
            for (i in 0 until count) {
                val language = languages?.valueAt(i)
                if (language != null) {
                    for (langid in allLang) {
                        if (langid == language.id) {
                            items.add(language)
                        }
                    }
                }
            }
        }
        return items
    }
}
