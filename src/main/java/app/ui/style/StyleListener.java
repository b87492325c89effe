package app.ui.style;

/**
 * Listener type of ViewStyle.listener; no member of it is used.
 */
public interface StyleListener {
}
