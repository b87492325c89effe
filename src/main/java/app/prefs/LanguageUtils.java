/*
 * Holds the current language code in a static field and switches it. setLanguage stores the code
 * under "YUYAN" and updates the context's resource configuration. Only "zh_cn" selects
 * Locale.SIMPLIFIED_CHINESE; any other code, "zh_tw" included, maps to Locale.TRADITIONAL_CHINESE.
 */
package app.prefs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Starts as "zh_tw" in each process and changes only through setLanguage; this class never
     * reads it back from preferences. HeaderInterceptor sends it as the language header.
     */
    public static String language = "zh_tw";

    public static boolean isTraditional() {
        return "zh_tw".equals(language);
    }

    public static void setLanguage(Context context, String language) {
        LanguageUtils.language = language;
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putString("YUYAN", language);
        prefStore.editor.commit();
        Locale locale = Locale.TRADITIONAL_CHINESE;
        if ("zh_cn".equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        final Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.setLocale(locale);
        res.updateConfiguration(config, dm);
    }
}
