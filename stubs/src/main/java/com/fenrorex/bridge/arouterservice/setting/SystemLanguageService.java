package com.fenrorex.bridge.arouterservice.setting;

import java.util.Locale;

/**
 * Stand-in for the maker's bridge library: the system language as the settings code
 * "0" zh, "1" zh-TW (also HK, MO and Hant), "2" ja, "3" en, "4" ko, "6" vi, read from the
 * device locale. Any other language is given as "3" (English).
 */
public class SystemLanguageService {

    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                String country = locale.getCountry();
                if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country)
                        || "MO".equals(country)) {
                    return "1";
                }
                return "0";
            case "ja":
                return "2";
            case "ko":
                return "4";
            case "vi":
                return "6";
            default:
                return "3";
        }
    }
}
