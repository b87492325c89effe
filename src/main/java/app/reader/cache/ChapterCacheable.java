package app.reader.cache;

/**
 * Marker interface implemented by chapter-cache tasks.
 */
public interface ChapterCacheable {
}
