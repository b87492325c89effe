package app.callback.home;

/**
 * Called with the new keyword each time it changes.
 */
public interface KeywordCallback {
    void onKeywordChanged(String keyword);
}
