package app.novel.core.common.util;

import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.lanvitro.noenemy.RootApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's cache folders (internal and external) and their size, as shown and cleared on the
 * profile tab.
 */
public class CacheUtils {
    /**
     * Every cache folder of the app.
     */
    public static final int CACHE_ALL = 0;

    private static List<File> cacheDirs(int type) {
        List<File> dirs = new ArrayList<>();
        dirs.add(RootApp.instance.getCacheDir());
        File external = RootApp.instance.getExternalCacheDir();
        if (external != null) {
            dirs.add(external);
        }
        return dirs;
    }

    /**
     * The size of the cache folders as display text, e.g. "1.23 MB".
     */
    public static String getCacheSize(int type) {
        long size = 0;
        for (File dir : cacheDirs(type)) {
            size += sizeOf(dir);
        }
        return Formatter.formatFileSize(RootApp.instance, size);
    }

    /**
     * Deletes everything inside the cache folders; the folders stay.
     */
    public static void clearCache(int type) {
        for (File dir : cacheDirs(type)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /**
     * Drops the images held in memory, so nothing cleared from disk is shown from memory.
     */
    public static void trimCache(int type) {
        Glide.get(RootApp.instance).clearMemory();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
