/*
 * Static typed accessors over PrefStore. Each getter reads one preference key with a fixed
 * default, and each setter writes one key through the shared editor and commits at once. Keys are
 * plain strings, so a read and a write of the same setting must use the same spelling, as
 * "DATETODAY" does in isReadToday and setDateToday.
 */
package app.prefs;

public class AppSettings {
    public static boolean isDayMode() {
        return PrefStore.getInstance().getBoolean("DAYMODE", false);
    }

    public static int getServerMode() {
        // Returns -1 when no mode has ever been stored.
        return PrefStore.getInstance().getInt("SERVERMODE", -1);
    }

    public static int getTtsSpeed() {
        return PrefStore.getInstance().getInt("TTSSPEED", 5);
    }

    public static String getServerPkg() {
        return PrefStore.getInstance().getString("SERVERPKG", "com.wudixs.godrdsuinvin");
    }

    public static boolean isSexMan() {
        return PrefStore.getInstance().getBoolean("SEXMAN", true);
    }

    public static boolean isReadToday() {
        // True only when the stored string equals today in DateUtils.DATE_FORMAT ("yyyy-MM-dd"),
        // so the value must be saved in that same format, for example via
        // setDateToday(DateUtils.todayDate()).
        return DateUtils.todayDate().equals(PrefStore.getInstance().getString("DATETODAY", ""));
    }

    public static void setDateToday(String todayDate) {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putString("DATETODAY", todayDate);
        // commit writes synchronously on the calling thread; the editor is shared, so any other
        // pending edits on it are committed at the same time.
        prefStore.editor.commit();
    }

    public static void setSexMan(boolean man) {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putBoolean("SEXMAN", man);
        prefStore.editor.commit();
    }

    public static void setTodayRead(long readTime) {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putLong("TODAYREAD", readTime);
        prefStore.editor.commit();
    }

    public static void setChapingTime(long time) {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putLong("CHAPINGTIME", time);
        prefStore.editor.commit();
    }

    public static String getServerContent() {
        return PrefStore.getInstance().getString("SERVERCONTENT", "");
    }

    public static String getServerUrl() {
        return PrefStore.getInstance().getString("SERVERURL", "");
    }

    public static String getSaveId() {
        return PrefStore.getInstance().getString("SAVEID", "");
    }

    public static String getLanguage() {
        // Same key and default as LanguageUtils uses, so this returns what setLanguage last saved.
        return PrefStore.getInstance().getString("YUYAN", "zh_tw");
    }

    public static void setShareUrl(String url) {
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putString("SHAREURL", url);
        prefStore.editor.commit();
    }
}
