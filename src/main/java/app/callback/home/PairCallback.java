package app.callback.home;

/**
 * Told of a tap on a rank, with its id and title.
 */
public interface PairCallback {
    void onRankSelected(String rankId, String title);
}
