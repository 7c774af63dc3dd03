package com.fenrorex.t3recode.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrorex.travel3.common.initmanager.CommonInitManager;

public class PreferencesUtils {
    private static PreferencesUtils preferencesUtils = null;
    private static final String SP_FILE_NAME = "recode_module_sp_file";

    /**
     * The context argument is ignored and the application context is used, so the instance never
     * holds an Activity.
     */
    public static PreferencesUtils getInstances(Context context) {
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(CommonInitManager.Companion.getApplication());
        }
        return preferencesUtils;
    }

    private SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    private static final String STR_LANGUAGE_ID_KEY = "str_language_id";

    /**
     * 设置左边的语言
     */
    public void setStrLanguageId(int strLanguageId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(STR_LANGUAGE_ID_KEY, strLanguageId);
        // commit writes to disk synchronously, so the caller waits until the value is stored.
        editor.commit();
    }

    public int getStrLanguageId() {
        // Returns 0 when no left-side language has been saved yet.
        int strLanguageId = preferences.getInt(STR_LANGUAGE_ID_KEY, 0);
        return strLanguageId;
    }

    private static final String DST_LANGUAGE_ID_KEY = "dst_language_id";

    /**
     * 设置右边的语言id
     */
    public void setDstLanguageId(int dstLanguageId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DST_LANGUAGE_ID_KEY, dstLanguageId);
        editor.commit();
    }

    public int getDstLanguageId() {
        // Returns 3 when no right-side language has been saved, so the two sides start with
        // different defaults.
        int dstLanguageId = preferences.getInt(DST_LANGUAGE_ID_KEY, 3);
        return dstLanguageId;
    }

}
