package app.reader.core.widget.tagcloud;

import java.util.List;

/**
 * The words of a TagCloudView. setData swaps them and tells the cloud, which rebuilds.
 */
public class TagAdapter {
    public List<String> data;
    /** Set by TagCloudView.setAdapter. */
    public Runnable observer;

    public TagAdapter(List<String> data) {
        this.data = data;
    }

    public void setData(List<String> data) {
        this.data = data;
        if (observer != null) observer.run();
    }
}
