/*
 * Converts text by greedy longest match: it reads up to maxKeyLength characters, walks the phrase
 * trie for the longest stored phrase, writes its replacement and pushes the unmatched characters
 * back. When no phrase matches, exactly one character is consumed and passed through the
 * single-character map, or copied unchanged if it is unmapped.
 */
package app.convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public class Converter {
    public Map<Character, Character> charMap = null;
    public Trie<String> phraseTree = null;
    public int maxKeyLength = 2;

    public Converter(String languageId, Map<Character, Character> charMap, Trie<String> phraseTree, int maxKeyLength) {
        this.charMap = charMap;
        this.phraseTree = phraseTree;
        this.maxKeyLength = maxKeyLength;
    }


    public void convert(Reader input, Writer output) throws IOException {
        // The pushback buffer must hold maxKeyLength characters, because up to a whole read may be
        // unread.
        PushbackReader reader = new PushbackReader(new BufferedReader(input), maxKeyLength);
        char[] chars = new char[maxKeyLength];
        int j;
        while ((j = reader.read(chars)) != -1) {
            // Find the longest phrase in the trie matching the buffered prefix
            TrieNode<String> node = phraseTree.root;
            TrieNode<String> cand = null;
            int i = 0;
            while (i < j && (node = node.getChild(chars[i])) != null) {
                // Keeps the deepest terminal node, so with buffer "abc" and phrases "a" and "ab",
                // "ab" wins.
                if (node.terminal) cand = node;
                i++;
            }
            if (cand != null) {
                i = cand.depth;
                output.write(cand.value);
                // cand.depth is the matched length; for example, with j = 3 and depth 2, one
                // character goes back to be read again.
                reader.unread(chars, i, j - i);
            } else {
                reader.unread(chars, 0, j);
                char ch = (char) reader.read();
                Character mapped = charMap.get(ch);
                ch = (mapped == null) ? ch : mapped;
                output.write(ch);
            }
        }
    }

    public String convert(String input) {
        StringReader reader = new StringReader(input);
        StringWriter writer = new StringWriter();

        try {
            convert(reader, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

}
