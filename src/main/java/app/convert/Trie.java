/*
 * A character trie mapping string keys to values: insert creates any missing nodes along the key
 * and marks the last one terminal, replacing the value of a key inserted twice.
 */
package app.convert;

public class Trie<T> {

    public TrieNode<T> root = null;

    public Trie() {
        root = new TrieNode<>(' ');
    }

    public void insert(String key, T value) {
        if (key == null) {
            return;
        }
        char[] chars = key.toCharArray();
        if (chars.length < 1) {
            return;
        }
        TrieNode<T> node = root;
        TrieNode<T> child = null;
        for (int i = 0; i < chars.length;i++) {
            child = node.getChild(chars[i]);
            if (child == null) {
                child = new TrieNode<>(chars[i]);
                // Depth counts characters from the root at 0, so a terminal node's depth equals
                // its key length, which Converter uses as the match length.
                child.depth = node.depth + 1;
                node.children.put(chars[i], child);
            }
            node = child;
        }
        node.terminal = true;
        node.value = value;
    }
}
