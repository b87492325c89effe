package com.uc.crashsdk.a;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Small I/O helpers for b: error logging, quiet close, whole-file read and write.
 */
public final class g {

    public static void a(Throwable th) {
        Log.w("crashsdk", th);
    }

    /**
     * Closes quietly; null is accepted.
     */
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            a(th);
        }
    }

    /**
     * True for a null or empty path.
     */
    public static boolean a(String path) {
        return path == null || path.length() == 0;
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] e(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Throwable th) {
            a(th);
            return null;
        } finally {
            a(in);
        }
    }

    /**
     * Writes data as the whole file; true when nothing failed.
     */
    public static boolean a(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (Throwable th) {
            a(th);
            return false;
        } finally {
            a(out);
        }
    }
}
