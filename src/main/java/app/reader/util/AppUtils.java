package app.reader.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import app.convert.ConverterFactory;
import app.core.AsyncUtils;
import app.data.BookReadTimeComparator;
import app.data.DatabaseManager;
import app.database.DaoSession;
import app.prefs.LanguageUtils;
import app.prefs.PrefStore;

import com.bumptech.glide.Glide;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.dao.RemoteChapterContentDao;
import com.lanvitro.noenemy.dao.RemoteChapterDao;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.umeng.analytics.MobclickAgent;
import com.wudixs.godrdsuinvin.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * App-wide static helpers: analytics events, toasts, device and network state, units, images,
 * text conversion and display formats, and the shelf (the NEW_USER_BOOK table) with the read
 * chapter of each book kept in the preferences.
 */
public class AppUtils {

    // ---- analytics ----

    /**
     * Sends event id with its key/value pairs (k1, v1, k2, v2, ...) to UMeng.
     */
    public static void logEvent(String id, String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        MobclickAgent.onEventObject(RootApp.instance, id, params);
    }

    // ---- toasts ----

    /**
     * Shows a short toast; from a background thread it is posted to the main thread.
     */
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(RootApp.instance, msg, Toast.LENGTH_SHORT).show();
        } else {
            AsyncUtils.runOnMainThread(() -> Toast.makeText(RootApp.instance, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(int resId) {
        showToast(RootApp.getStringById(resId));
    }

    // ---- device and network ----

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) RootApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * An id made once per install and kept in the preferences. The server keys this install's
     * shelf by it, and UpdateDialog copies it to the clipboard so that a later install can fetch
     * that shelf (see getOldSaveId).
     */
    public static String getDeviceId() {
        PrefStore store = PrefStore.getInstance();
        String id = store.getString("DEVICEID", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.editor.putString("DEVICEID", id);
            store.editor.commit();
        }
        return id;
    }

    private static PackageInfo packageInfo() {
        try {
            return RootApp.instance.getPackageManager().getPackageInfo(RootApp.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static String getVersionCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    // ---- units, colours, keyboard, images ----

    public static int dpToPx(int dp) {
        return (int) (dp * RootApp.instance.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                RootApp.instance.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * True for colours light enough to need dark status-bar icons.
     */
    public static boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).placeholder(R.mipmap.defaultimg).error(R.mipmap.defaultimg).into(view);
    }

    /**
     * Box blur, a horizontal and then a vertical pass with the given radius; src is left as it is.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pixels, tmp, w, h, radius, 1, w);
        boxPass(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One blur pass along lines of length len (lines count), step apart inside a line and
     * lineStep apart from line to line; edge pixels repeat past the ends.
     */
    private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + Math.min(i + radius + 1, len - 1) * step];
                int drop = in[base + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 255) - ((drop >> 16) & 255);
                g += ((add >> 8) & 255) - ((drop >> 8) & 255);
                b += (add & 255) - (drop & 255);
            }
        }
    }

    /**
     * The largest power-of-two sample size that keeps the decoded image at least reqWidth by
     * reqHeight; opts holds the bounds from an inJustDecodeBounds pass.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options opts) {
        int inSampleSize = 1;
        int halfWidth = opts.outWidth / 2;
        int halfHeight = opts.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    // ---- text ----

    /**
     * Converts text into the script of the current language (LanguageUtils.language) through the
     * app/convert tables.
     */
    public static String convert(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return ConverterFactory.getInstance().getConverter(LanguageUtils.language).convert(text);
    }

    /**
     * Deliberately no decoder: the server's hidden text is not decoded here, it is returned as it
     * came.
     */
    public static String decode(String text) {
        return text;
    }

    /**
     * Null becomes "", other values are trimmed.
     */
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * A regex matching the keyword literally, lower-cased like the text it is matched against.
     */
    public static String keywordPattern(String keyword) {
        return Pattern.quote(normalize(keyword).toLowerCase());
    }

    public static CharSequence safeText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Counts under 10000 as they are, larger ones in units of ten thousand with one decimal.
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f", count / 10000f) + convert("万");
    }

    /**
     * A score with one decimal.
     */
    public static String formatIndex(double index) {
        return String.format(Locale.US, "%.1f", index);
    }

    // ---- shelf and read progress ----

    private static DaoSession session() {
        return DatabaseManager.getDaoSession();
    }

    /**
     * All books on the shelf, pinned (topTime) first, then the most recently read.
     */
    public static List<NewUserBook> getBooks() {
        List<NewUserBook> books = session().newUserBookDao.loadAll();
        Collections.sort(books, new BookReadTimeComparator());
        return books;
    }

    /**
     * Callers refuse a new book while this is above 100.
     */
    public static int getShelfCount() {
        return (int) session().newUserBookDao.count();
    }

    public static boolean isInShelf(String id) {
        return session().newUserBookDao.load(id) != null;
    }

    /**
     * Stores the book; a book not yet on the shelf is added to it.
     */
    public static void saveBook(NewUserBook book) {
        session().newUserBookDao.insertOrReplace(book);
    }

    public static void saveBooks(List<NewUserBook> books) {
        session().newUserBookDao.insertOrReplaceInTx(books);
    }

    public static void removeFromShelf(NewUserBook book) {
        deleteBook(book._id);
    }

    public static void deleteBook(String id) {
        session().newUserBookDao.deleteByKey(id);
    }

    /**
     * The read chapter index of a book, kept for every book read, on the shelf or not.
     */
    public static void saveReadProgress(String id, int chapter) {
        PrefStore.getInstance().putInt("READCHAPTER" + id, chapter);
    }

    public static int readChapterIndex(String id) {
        return PrefStore.getInstance().getInt("READCHAPTER" + id, 0);
    }

    /**
     * Drops the book's stored chapter list and chapter contents.
     */
    public static void clearChapters(String id) {
        DaoSession session = session();
        session.remoteChapterDao.queryBuilder().where(RemoteChapterDao.Properties.Id.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.remoteChapterContentDao.queryBuilder().where(RemoteChapterContentDao.Properties.Id.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Entities still cached for the deleted rows must not be handed out again.
        session.remoteChapterDao.detachAll();
        session.remoteChapterContentDao.detachAll();
    }

    // ---- data of an earlier install ----

    /**
     * The clipboard text, where an earlier install may have left "dev_copy_qz_" + its id; "" when
     * the clipboard holds no text.
     */
    public static String getOldSaveId() {
        ClipboardManager cmb = (ClipboardManager) RootApp.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cmb == null ? null : cmb.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(RootApp.instance);
        return text == null ? "" : text.toString();
    }

    /**
     * True while another install's id is on the clipboard and its import was neither done nor
     * declined (COPYOTHERDATA).
     */
    public static boolean hasOldVersionData() {
        String old = getOldSaveId();
        return !PrefStore.getInstance().getBoolean("COPYOTHERDATA", false)
                && old.startsWith("dev_copy_qz_") && !old.contains(getDeviceId());
    }
}
