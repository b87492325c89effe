package app.callback.home;

/**
 * Delivers a single string value to the listener.
 */
public interface ValueCallback {
    void onValueReceived(String value);
}
