package app.callback.home;

/**
 * Told of a tap on a search suggestion, with its text.
 */
public interface ValueCallback {
    void onSuggestionSelected(String value);
}
