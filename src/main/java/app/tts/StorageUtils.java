package app.tts;

import com.lanvitro.noenemy.RootApp;

import java.io.File;

/**
 * App storage folders for the voice pack and downloaded files.
 */
public class StorageUtils {
    /**
     * The app's private files folder.
     */
    public static String dataDir = RootApp.instance.getFilesDir().getAbsolutePath();
    /**
     * The app's own folder on external storage, or the private files folder when there is none.
     */
    public static String appDir = RootApp.instance.getExternalFilesDir(null) != null
            ? RootApp.instance.getExternalFilesDir(null).getAbsolutePath() : dataDir;

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
