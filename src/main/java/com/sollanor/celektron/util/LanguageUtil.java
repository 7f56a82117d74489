package com.sollanor.celektron.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sollanor.celektron.application.App;

import java.util.Locale;

/**
 * The app language: the "language" preference (zh-CN, en, de, fr, it), or the system language
 * when none is saved.
 */
public class LanguageUtil {

    /**
     * The saved language code, or else the system language in lower case, with any Chinese
     * reported as "zh-CN".
     */
    public static String getCurrentLanguage() {
        String language = PrefUtil.getString(App.getApplication(), "language", "");
        if (TextUtils.isEmpty(language)) {
            language = App.getApplication().getResources().getConfiguration().locale.getLanguage().toLowerCase();
            if ("zh".equals(language)) {
                language = "zh-CN";
            }
        }
        return language;
    }

    /**
     * The server's number for the current language: 1 zh, 2 en, 3 de, 4 fr, 5 it; any other
     * language counts as English.
     */
    public static int getLanguageByType() {
        switch (getCurrentLanguage()) {
            case "zh-CN":
                return 1;
            case "de":
                return 3;
            case "fr":
                return 4;
            case "it":
                return 5;
            default:
                return 2;
        }
    }

    /**
     * The Locale for a saved language code; an empty or unknown code gives the system locale.
     */
    public static Locale getLocaleByLanguage(String language) {
        switch (language == null ? "" : language) {
            case "zh-CN":
                return Locale.SIMPLIFIED_CHINESE;
            case "en":
                return Locale.ENGLISH;
            case "de":
                return Locale.GERMAN;
            case "fr":
                return Locale.FRENCH;
            case "it":
                return Locale.ITALIAN;
            default:
                return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * Switches the context's resources to the given language code.
     */
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocaleByLanguage(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
