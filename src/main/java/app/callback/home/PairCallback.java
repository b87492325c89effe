package app.callback.home;

/**
 * Delivers a keyword together with its smsg value.
 */
public interface PairCallback {
    void onPairReceived(String keyword, String smsg);
}
