package app.novel.core.widget.refresh;

import com.lanvitro.noenemy.view.pullrefresh.TwinklingRefreshLayout;

/**
 * Told by TwinklingRefreshLayout when a pull down asks for a refresh or a pull up for more.
 */
public interface RefreshLoadListener {
    void onRefresh(TwinklingRefreshLayout refreshLayout);

    void onLoadMore(TwinklingRefreshLayout refreshLayout);
}
