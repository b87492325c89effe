/*
 * Encodes and decodes byte arrays with an eight-int XOR key and a two-byte checksum, stores
 * strings in files in that form using key a, and gzips files. b(byte[], int[]) XORs each byte with
 * the key entry at its index modulo 8 and appends two checksum bytes. a(byte[], int[]) strips
 * those bytes and checks them. a(String, String) writes encoded text to a file, and a(String)
 * reads it back and decodes it. Failures are passed to g.a and end in null, false or the unchanged
 * path rather than an exception.
 */
package com.uc.crashsdk.a;

import common.text.ParamBuilder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class b {
    // XOR keys, eight entries each
    public static final int[] a = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The codec methods accept only keys of exactly eight entries; any other length makes them
     * return null.
     */
    public static final int[] b = {0, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] c = {0, 0, 0, 0, 0, 0, 0, 0};

    // XOR-encodes the data and appends two checksum bytes.
    public static byte[] b(byte[] data, int[] key) {
        // A null array, or a key that is null or not eight entries long, gives null.
        if (data != null) {
            if (key != null && key.length == 8) {
                int length = data.length;
                try {
                    // Example: for data {1, 2, 4} the output is 5 bytes, and byte i is key[i % 8]
                    // ^ data[i] (index 9 would use key[1]). The checksum is the XOR of the raw
                    // bytes, 1^2^4 = 7, so the two trailing bytes are key[0]^7 and key[1]^7.
                    byte[] encoded = new byte[(length + 2)];
                    int checksum = 0;
                    for (int index = 0; index < length; index++) {
                        byte value = data[index];
                        encoded[index] = (byte) (key[index % 8] ^ value);
                        checksum ^= value;
                    }
                    encoded[length] = (byte) (key[0] ^ checksum);
                    encoded[length + 1] = (byte) (key[1] ^ checksum);
                    return encoded;
                } catch (Exception e) {
                    g.a(e);
                }
            }
        }
        return null;
    }

    // Reverses b(byte[], int[]); returns null when the checksum bytes do not match.
    public static byte[] a(byte[] data, int[] key) {
        int length = data.length;
        // Input shorter than two bytes cannot hold the checksum. Exactly two bytes decodes to an
        // empty array when they match key[0] and key[1] with a zero checksum.
        if (length < 2 || key == null || key.length != 8) {
            return null;
        }
        int size = length - 2;
        try {
            byte[] decoded = new byte[size];
            int checksum = 0;
            for (int index = 0; index < size; index++) {
                // Decoding XORs with the same key entries and rebuilds the checksum from the
                // decoded bytes, so a wrong key or altered data usually fails the check below.
                byte value = (byte) (data[index] ^ key[index % 8]);
                decoded[index] = value;
                checksum ^= value;
            }
            int expected = key[0] ^ checksum;
            // Both sides are masked to 8 bits, matching the byte truncation done when encoding.
            if (data[size] == ((byte) (expected & 255)) && data[size + 1] == ((byte) ((key[1] ^ checksum) & 255))) {
                return decoded;
            }
            return null;
        } catch (Exception e) {
            g.a(e);
            return null;
        }
    }

    public static boolean a(String path, String content) {
        FileOutputStream fileOutputStream;
        try {
            File file = new File(path);
            // Any existing file is deleted first, so the new content fully replaces the old.
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
        } catch (Throwable th) {
            g.a(th);
            fileOutputStream = null;
        }
        if (fileOutputStream == null) {
            return false;
        }
        // content.getBytes() uses the platform default charset, so a(String) must decode with the
        // same one.
        byte[] encoded = b(content.getBytes(), a);
        if (encoded == null) {
            g.a(fileOutputStream);
            return false;
        }
        boolean written = false;
        try {
            fileOutputStream.write(encoded);
            written = true;
        } catch (Throwable th) {
            g.a(th);
        }
        g.a(fileOutputStream);
        return written;
    }

    public static String a(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] data = new byte[((int) file.length())];
            fileInputStream.read(data);
            g.a(fileInputStream);
            fileInputStream = null;
            byte[] decoded = a(data, a);
            // An empty decoded result counts as missing, like a failed checksum, and gives null;
            // byte 10 is a newline.
            if (decoded != null && decoded.length > 0) {
                // a trailing newline is dropped
                String text = decoded[decoded.length - 1] == 10 ? new String(decoded, 0, decoded.length - 1) : new String(decoded);
                g.a((Closeable) null);
                return text;
            }
            g.a((Closeable) null);
            return null;
        } catch (Exception e) {
            g.a(e);
            g.a(fileInputStream);
            return null;
        } catch (Throwable th) {
            g.a(fileInputStream);
            throw th;
        }
    }

    // Gzips the file into path + suffix and returns the new path, or the original path on failure.
    public static String a(String path, String suffix, boolean compress) {
        // The path comes back unchanged when compress is false, when g.a(path) is true, or when
        // the file is missing, empty or larger than 3145728 bytes (3 MiB).
        if (!compress) {
            return path;
        }
        if (g.a(path)) {
            return path;
        }
        File file = new File(path);
        if (file.exists() && file.length() <= 3145728L) {
            byte[] data = g.e(file);
            if (data != null && data.length > 0) {
                String targetPath;
                boolean compressed;
                if (compress) {
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    GZIPOutputStream gzipOutputStream = null;
                    try {
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                        gzipOutputStream.write(data);
                        byteArrayOutputStream.flush();
                    } catch (Throwable th) {
                        g.a(th);
                    } finally {
                        g.a(byteArrayOutputStream);
                        g.a(gzipOutputStream);
                    }
                    boolean converted = true;
                    try {
                        data = byteArrayOutputStream.toByteArray();
                    } catch (Throwable th) {
                        g.a(th);
                        converted = false;
                    }
                    // A failed or empty gzip result falls back to the original path.
                    if (!converted || data == null || data.length <= 0) {
                        return path;
                    }
                    targetPath = ParamBuilder.build(path, suffix);
                    compressed = true;
                } else {
                    targetPath = path;
                    compressed = false;
                }
                if (compressed) {
                    String writePath;
                    boolean replaceOriginal;
                    // When the target equals the input file's name, the data goes to a ".tmp" path
                    // first, then replaces the input file by delete and rename.
                    if (targetPath.equals(file.getName())) {
                        writePath = ParamBuilder.build(targetPath, ".tmp");
                        replaceOriginal = true;
                    } else {
                        writePath = targetPath;
                        replaceOriginal = false;
                    }
                    File outputFile = new File(writePath);
                    boolean writeFile = g.a(outputFile, data);
                    if (writeFile && replaceOriginal) {
                        file.delete();
                        outputFile.renameTo(file);
                    }
                    // The target path is returned only when g.a reports the write as done;
                    // otherwise the original path is returned.
                    if (writeFile) {
                        return targetPath;
                    }
                }
            }
        }
        return path;
    }
}
