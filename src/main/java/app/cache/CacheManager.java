package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk store of Serializable objects, one file per key under the app's cache directory. The
 * presenters show the stored copy of a screen first and refresh it from the server.
 */
public class CacheManager {

    public static CacheManager instance;
    public final File dir;

    public CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "objects");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored under key, or when the stored file can't be read back.
     */
    public synchronized Object get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Replaces what key held. A value that can't be written leaves no entry.
     */
    public synchronized void put(String key, Object value) {
        // The directory is made on each write, since clearing the app cache removes it.
        dir.mkdirs();
        File file = fileOf(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * Keys carry category names and other server text, so the file is named by the key's MD5.
     */
    public File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
