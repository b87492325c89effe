package com.novel.app.common.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a book from SuperActivity.launch to the reader's presenter: only the key travels in the
 * intent, the book waits here in memory.
 */
public class BookCache {

    public static BookCache instance;
    public final Map<String, Object> books = new HashMap<>();

    public static synchronized BookCache getInstance() {
        if (instance == null) {
            instance = new BookCache();
        }
        return instance;
    }

    public synchronized void put(String key, Object book) {
        books.put(key, book);
    }

    /**
     * null when nothing was put under key in this process.
     */
    public synchronized Object readBook(String key) {
        return books.get(key);
    }
}
