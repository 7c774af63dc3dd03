package com.fenrorex.record.util;

import android.content.Context;
import android.util.SparseArray;

import com.fenrorex.bridge.arouterservice.setting.SystemLanguageService;
import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

/**
 * Stand-in for the maker's record library: the languages of ConfigUtils' table as Language
 * objects, their subname in the device's UI language (SystemLanguageService).
 */
public class LanguageUtils {

    /** The language of an id, or null for an id the table does not have. */
    public static Language getLanguage(int languageId, Context context) {
        ConfigUtils.Flag flag = ConfigUtils.getFlag(context, languageId);
        if (flag == null) {
            return null;
        }
        String subname;
        switch (String.valueOf(SystemLanguageService.getSystemLanguage())) {
            case "0":
                subname = flag.subname_zh;
                break;
            case "1":
                subname = flag.subname_tw;
                break;
            case "2":
                subname = flag.subname_ja;
                break;
            case "4":
                subname = flag.subname_ko;
                break;
            case "6":
                subname = flag.subname_vi;
                break;
            default:
                subname = flag.subname_en;
                break;
        }
        return new Language(flag.id, flag.name, subname);
    }

    /** All languages of the table, keyed by id. */
    public static SparseArray<Language> getLanguages(Context context) {
        SparseArray<Language> languages = new SparseArray<>();
        for (int id : ConfigUtils.getLanguageIds()) {
            languages.put(id, getLanguage(id, context));
        }
        return languages;
    }
}
