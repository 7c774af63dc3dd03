/*
 * Keeps the recode module's language ids and recognition and translation switches in one private
 * SharedPreferences file, reached through a single lazily created instance. Each setter commits
 * its one key at once, and each getter falls back to a fixed default until a value is stored.
 */
package com.fenrorex.t3recode.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrorex.travel3.common.initmanager.CommonInitManager;

public class PreferencesUtils {
    private static PreferencesUtils preferencesUtils;
    private SharedPreferences preferences;
    private static final String SP_FILE_NAME = "recode_module_sp_file";

    private static final String STR_LANGUAGE_ID_KEY = "str_language_id";
    private static final String DST_LANGUAGE_ID_KEY = "dst_language_id";
    private static final String RECOGIONTITON_KEY = "recode_module_recogitiond_key";
    private static final String TRANSLATION_KEY = "recode_module_translation_key";

    /**
     * The context argument is ignored; the instance is built on the first call from the
     * application held by CommonInitManager, so the passed context is never kept.
     */
    public static PreferencesUtils getInstances(Context context){
        if (preferencesUtils == null){
            preferencesUtils = new PreferencesUtils(CommonInitManager.Companion.getApplication());
        }
        return preferencesUtils;
    }

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置左边的语言
     */
    public void setStrLanguageId(int languageId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(STR_LANGUAGE_ID_KEY, languageId);
        // commit writes synchronously, and its success result is discarded.
        editor.commit();
    }
    public int getStrLanguageId() {
        // Returns 0 until a source language id has been stored.
        int strLanguageId = preferences.getInt(STR_LANGUAGE_ID_KEY, 0);
        return strLanguageId;
    }

    public void setRecogition(boolean recogition) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(RECOGIONTITON_KEY, recogition);
        editor.commit();
    }
    public boolean getRecogition() {
        // Recognition defaults to on, while translation below defaults to off.
        boolean result = preferences.getBoolean(RECOGIONTITON_KEY, true);
        return result;
    }

    public void setTranslation(boolean translation) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TRANSLATION_KEY, translation);
        editor.commit();
    }
    public boolean getTranslation() {
        boolean result = preferences.getBoolean(TRANSLATION_KEY, false);
        return result;
    }

    /**
     * 设置右边的语言id
     */
    public void setDstLanguageId(int languageId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DST_LANGUAGE_ID_KEY, languageId);
        editor.commit();
    }
    public int getDstLanguageId() {
        // The target id defaults to 3, so before anything is stored the source and target ids
        // differ.
        int dstLanguageId = preferences.getInt(DST_LANGUAGE_ID_KEY, 3);
        return dstLanguageId;
    }

}
