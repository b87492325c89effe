/*
 * One trie node: its character, its depth from the root, its children keyed by character, and a
 * value that counts only when terminal is set.
 */
package app.convert;

import java.util.HashMap;
import java.util.Map;

public class TrieNode<T> {
    public int depth = 0;
    public char ch;
    public T value;
    public boolean terminal;
    public Map<Character, TrieNode<T>> children;

    public TrieNode (char ch) {
        this.ch = ch;
        this.children = new HashMap<>();
    }

    public TrieNode<T> getChild(char ch) {
        return this.children.get(ch);
    }

    @Override
    public String toString() {
        // Prints the character, then ":value" when a value is set.
        StringBuilder sb = new StringBuilder(String.valueOf(ch));
        if (this.value != null) {
            sb.append(":");
            sb.append(this.value);
        }
        return sb.toString();
    }
}
