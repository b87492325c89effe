/*
 * Single-method callback that passes an int position to its implementer.
 */
package app.fastscroll;

public interface OnPositionChangedListener {

    void onPositionChanged(int position);
}
