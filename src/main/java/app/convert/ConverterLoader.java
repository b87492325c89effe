/*
 * Builds a Converter from a UTF-8 classpath resource of "key=value" lines. Lines that are empty,
 * start with '#' or lack '=' are skipped. Pairs whose sides are both one character go into the
 * character map, and all others go into the phrase trie keyed by the source side. With reversed
 * set, the right side is the source. maxKeyLength ends as the longest phrase key, but never below
 * 2.
 */
package app.convert;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class ConverterLoader {

    public static final Charset utf8Charset = Charset.forName("UTF-8");


    public static String[] splitPair(String line, String separator) {
        int pos = line.indexOf(separator);
        if (pos < 0) {
            return new String[]{line};
        }
        // Splits only at the first separator, so "ab=cd=e" yields "ab" and "cd=e"; skipping pos +
        // 1 assumes a one-character separator.
        return new String[]{line.substring(0, pos), line.substring(pos + 1)};
    }

    public static Converter loadConverter(String fileName, boolean reversed) {

        Map<Character, Character> charMap = new HashMap<>(8192);
        Trie<String> phraseTree = new Trie<>();
        // Starting at 2 keeps the conversion read buffer at least two characters long.
        int maxKeyLength = 2;

        BufferedReader reader = null;
        try {
            // Mapping table is loaded from the classpath
            InputStream inputStream = ConverterLoader.class.getClassLoader().getResourceAsStream(fileName);

            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(inputStream), utf8Charset));

            String line;
            String[] pair;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                pair = splitPair(line, "=");
                if (pair.length < 2) {
                    continue;
                }
                if (reversed) {
                    if (pair[0].length() == 1 && pair[1].length() == 1) {
                        charMap.put(pair[1].charAt(0), pair[0].charAt(0));
                    } else {
                        maxKeyLength = Math.max(pair[1].length(), maxKeyLength);
                        phraseTree.insert(pair[1], pair[0]);
                    }
                } else {
                    if (pair[0].length() == 1 && pair[1].length() == 1) {
                        charMap.put(pair[0].charAt(0), pair[1].charAt(0));
                    } else {
                        maxKeyLength = Math.max(pair[0].length(), maxKeyLength);
                        phraseTree.insert(pair[0], pair[1]);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading is only printed, and the entries loaded before it still
            // make up the returned Converter.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The file name is passed as the language id.
        return new Converter(fileName, charMap, phraseTree, maxKeyLength);
    }

}
