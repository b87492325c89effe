package app.base;

/**
 * Marker for the screen a presenter reports to.
 */
public interface BaseView {
}
