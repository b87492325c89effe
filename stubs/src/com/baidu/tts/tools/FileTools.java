package com.baidu.tts.tools;

import java.io.File;

/**
 * Stand-in for Baidu TTS' file helper (com.baidu.tts.tools.FileTools): deletes the file at a path.
 */
public class FileTools {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
