package core.reader.app.widget.tablayout.listener;

/**
 * Told by SegmentTabLayout when a tab is tapped: onTabSelect for a new tab, onTabReselect for the
 * current one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
