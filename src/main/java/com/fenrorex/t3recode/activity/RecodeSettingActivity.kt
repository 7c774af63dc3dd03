/*
 * Shows and edits the recognition and translation settings: two on/off toggles and two language
 * rows. initData loads the saved audio and translation language ids from PreferencesUtils and the
 * switch states from RecodeInitManager. It then wires listeners and fills each row's labels.
 * Tapping a row opens RecodeSelectLanguageActivity with the current id under "data".
 * onActivityResult reads the chosen id back, refreshes the labels, saves the id and posts a
 * LanguageEventMessage, while toggle changes are posted as ToggleEventMessage through
 * EventBusHelper.
 */
package com.fenrorex.t3recode.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.fenrorex.bridge.arouterservice.setting.SystemLanguageService
import com.fenrorex.record.util.LanguageUtils
import com.fenrorex.t3recode.R
import com.fenrorex.t3recode.application.RecodeInitManager
import com.fenrorex.t3recode.entity.LanguageEventMessage
import com.fenrorex.t3recode.entity.ToggleEventMessage
import com.fenrorex.t3recode.utils.PreferencesUtils
import com.fenrorex.travel3.common.activity.BaseActivity
import com.fenrorex.travel3.common.helper.EventBusHelper
import com.fenrorex.travel3.common.helper.PresenterHelper
import com.fenrorex.travel3.common.mvp.IPresenter
import com.fenrorex.travel3.common.utils.SkinManagerUtil
import com.fenrorex.universal.utils.ConfigUtils

class RecodeSettingActivity : BaseActivity<IPresenter>(), View.OnClickListener {
    override fun initPresenter(): IPresenter {
        return PresenterHelper()
    }

    private var mAudioButton:ConstraintLayout? = null
    private var mTranslateButton:ConstraintLayout? = null
    private var mAudioTextDiapaly:TextView? = null
    private var mAudioTextName:TextView? = null
    private var mTranslatTextName:TextView? = null
    private var mTranslatTextDisplay:TextView? = null
    private var mTranslateToggle:CheckBox? = null
    private var mRecogionToggle:CheckBox? = null
    /**
     * Language ids for the audio row and the translation row. They stay null until initData runs,
     * and the !! reads further down depend on that.
     */
    private var mStrLanguageId: Int? = null
    private var mDstLanguageId: Int? = null
    override fun initContextView(savedInstanceState: Bundle?): Int {
        return R.layout.recode_module_recode_setting_layout
    }

    override fun initTitle(): String {
        return SkinManagerUtil.getString(R.string.recode_module_recode_setting_title)!!
    }

    /**
     * Views must be found before the toggles are set, or the safe calls would skip silently. The
     * toggles get their saved state before initListeners, so loading them posts no events and
     * triggers no cross-updates.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mStrLanguageId = PreferencesUtils.getInstances(mContext).strLanguageId
        mDstLanguageId = PreferencesUtils.getInstances(mContext).dstLanguageId
        initLayoutView()
        mRecogionToggle?.isChecked = RecodeInitManager.getProperty().isRecognitionSwitch
        mTranslateToggle?.isChecked = RecodeInitManager.getProperty().isTranslationSwitch
        initListeners()
        mAudioTextDiapaly?.text = LanguageUtils.getLanguage(mStrLanguageId!!,mContext).name
        mAudioTextName?.text = getSubName(mStrLanguageId!!)
        mTranslatTextDisplay?.text = LanguageUtils.getLanguage(mDstLanguageId!!,mContext).name
        mTranslatTextName?.text = getSubName(mDstLanguageId!!)

    }

    private fun initLayoutView(){
        mAudioButton = findViewById(R.id.recode_audio_language)
        mTranslateButton = findViewById(R.id.recode_translate_language)
        mAudioTextDiapaly = findViewById(R.id.recode_language_display)
        mAudioTextName = findViewById(R.id.recode_language_name)
        mTranslatTextDisplay = findViewById(R.id.tranlation_text_diaplay)
        mTranslatTextName = findViewById(R.id.tranlation_text_name)
        mRecogionToggle = findViewById(R.id.checkbox_text_recogion_toggle)
        mTranslateToggle = findViewById(R.id.checkbox_text_translate_toggle)
    }


    private fun initListeners(){
        mAudioButton?.setOnClickListener(this)
        mTranslateButton?.setOnClickListener(this)
        // Turning recognition off also unchecks translation. If translation was on, its listener
        // fires first and posts a translate false event, then this one posts recognition false.
        mRecogionToggle?.setOnCheckedChangeListener({_, isChecked ->
            if (!isChecked){
                mTranslateToggle?.isChecked = false
            }
            EventBusHelper.post(ToggleEventMessage(isChecked,ToggleEventMessage.TEXT_RECOGION_ID))
        })

        // Turning translation on forces recognition on, and the recognition listener posts its own
        // true event before this one. This cannot loop: recognition turning on never touches
        // translation, and setting a CheckBox to its current value fires no listener.
        mTranslateToggle?.setOnCheckedChangeListener({_, isChecked ->
            if (isChecked){
                mRecogionToggle?.isChecked = true
            }
            EventBusHelper.post(ToggleEventMessage(isChecked,ToggleEventMessage.TEXT_TRANSLATE_ID))
        })

    }

    /**
     * The request codes reuse the LanguageEventMessage id constants, so onActivityResult can tell
     * the two rows apart by requestCode.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.recode_audio_language ->{
                val intent = Intent(this, RecodeSelectLanguageActivity::class.java)
                intent.putExtra("data",mStrLanguageId)
                launchActivityForResult(intent, LanguageEventMessage.STR_ALNGUAGE_ID)
            }

            R.id.recode_translate_language ->{
                val intent = Intent(this, RecodeSelectLanguageActivity::class.java)
                intent.putExtra("data",mDstLanguageId)
                launchActivityForResult(intent, LanguageEventMessage.DST_LANGUAGE_ID)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker leaves the shown labels and the stored
        // ids unchanged.
        when(resultCode){
            Activity.RESULT_OK ->{
                // If the result has no "data" extra, id falls back to 0.
                val id = data?.getIntExtra("data",0)
                when(requestCode){
                    LanguageEventMessage.STR_ALNGUAGE_ID ->{
                        val strLanguage = LanguageUtils.getLanguage(id!!,mContext)
                        mAudioTextDiapaly?.text = strLanguage.name
                        mAudioTextName?.text = getSubName(id)
                        mStrLanguageId = id
                        // Persisting the id means the next initData shows this choice. The event
                        // then tells listeners elsewhere about the change.
                        PreferencesUtils.getInstances(mContext).strLanguageId = mStrLanguageId!!
                        EventBusHelper.post(LanguageEventMessage(id,LanguageEventMessage.STR_ALNGUAGE_ID))
                    }
                    LanguageEventMessage.DST_LANGUAGE_ID ->{
                        val dstLanguage = LanguageUtils.getLanguage(id!!,mContext)
                        mTranslatTextDisplay?.text = dstLanguage?.name
                        mTranslatTextName?.text = getSubName(id)
                        mDstLanguageId = id
                        // Mirrors the audio branch, but writes the translation-side preference and
                        // posts the DST_LANGUAGE_ID event.
                        PreferencesUtils.getInstances(mContext).dstLanguageId = mDstLanguageId!!
                        EventBusHelper.post(LanguageEventMessage(id,LanguageEventMessage.DST_LANGUAGE_ID))
                    }
                }
            }
        }
    }

    // Picks the flag's subname matching the system language code ("0" when unset)
    fun getSubName(id:Int):String?{
        val flag = ConfigUtils.getFlag(mContext, id)
        var current = SystemLanguageService.getSystemLanguage()
        // If the system language is empty, it is treated as code "0".
        if (TextUtils.isEmpty(current)){
            current = "0"
        }
        // Codes without a branch, such as "5", return this empty string. A null flag returns null
        // for every listed code. For example, code "3" returns the flag's subname_en.
        var subname: String? = ""
        when(current){
            "0"->subname = flag?.subname_zh
            "1"->subname = flag?.subname_tw
            "2"->subname = flag?.subname_ja
            "3"->subname = flag?.subname_en
            "4"->subname = flag?.subname_ko
            "6"->subname = flag?.subname_vi
        }
        return subname
    }
}
