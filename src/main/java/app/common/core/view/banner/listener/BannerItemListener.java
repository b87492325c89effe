package app.common.core.view.banner.listener;

import java.util.List;

/**
 * Told by Banner when a page is tapped; list is the one given to setPages.
 */
public interface BannerItemListener {
    void onBannerClick(List list, int position);
}
