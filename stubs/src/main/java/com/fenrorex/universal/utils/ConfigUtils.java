package com.fenrorex.universal.utils;

import android.content.Context;

import com.fenrorex.universal.R;

/**
 * Stand-in for the maker's universal library: the language table (ids 0-6) with each language's
 * own name, its name in each UI language and its flag image (stubs' mipmap stub_flag_*).
 * LanguageUtils builds its Language objects from the same table.
 */
public class ConfigUtils {

    /** One row of the table; flag is the image's android.resource:// URI. */
    public static class Flag {
        public final int id;
        public final String name;
        public final String flag;
        public final String subname_zh;
        public final String subname_tw;
        public final String subname_ja;
        public final String subname_en;
        public final String subname_ko;
        public final String subname_vi;

        Flag(int id, String name, String flag, String[] subnames) {
            this.id = id;
            this.name = name;
            this.flag = flag;
            subname_zh = subnames[0];
            subname_tw = subnames[1];
            subname_ja = subnames[2];
            subname_en = subnames[3];
            subname_ko = subnames[4];
            subname_vi = subnames[5];
        }
    }

    // id = index; own name, flag image, then the names in zh, zh-TW, ja, en, ko, vi
    private static final String[] NAMES = {"中文(简体)", "中文(繁體)", "日本語", "English", "한국어", "Français", "Tiếng Việt"};
    private static final int[] FLAGS = {R.mipmap.stub_flag_zh, R.mipmap.stub_flag_tw, R.mipmap.stub_flag_ja,
            R.mipmap.stub_flag_en, R.mipmap.stub_flag_ko, R.mipmap.stub_flag_fr, R.mipmap.stub_flag_vi};
    private static final String[][] SUBNAMES = {
            {"中文简体", "中文簡體", "中国語(簡体字)", "Chinese (Simplified)", "중국어(간체)", "Tiếng Trung (Giản thể)"},
            {"中文繁体", "中文繁體", "中国語(繁体字)", "Chinese (Traditional)", "중국어(번체)", "Tiếng Trung (Phồn thể)"},
            {"日语", "日語", "日本語", "Japanese", "일본어", "Tiếng Nhật"},
            {"英语", "英語", "英語", "English", "영어", "Tiếng Anh"},
            {"韩语", "韓語", "韓国語", "Korean", "한국어", "Tiếng Hàn"},
            {"法语", "法語", "フランス語", "French", "프랑스어", "Tiếng Pháp"},
            {"越南语", "越南語", "ベトナム語", "Vietnamese", "베트남어", "Tiếng Việt"},
    };

    /** The ids of the table, in order. */
    public static int[] getLanguageIds() {
        int[] ids = new int[NAMES.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        return ids;
    }

    /** The table row of a language id, or null for an id the table does not have. */
    public static Flag getFlag(Context context, int id) {
        if (id < 0 || id >= NAMES.length) {
            return null;
        }
        String uri = "android.resource://" + context.getPackageName() + "/" + FLAGS[id];
        return new Flag(id, NAMES[id], uri, SUBNAMES[id]);
    }
}
