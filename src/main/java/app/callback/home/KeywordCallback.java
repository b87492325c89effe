package app.callback.home;

/**
 * Told of a tap on a tag, with its text.
 */
public interface KeywordCallback {
    void onTagSelected(String keyword);
}
