/*
 * One gender's home feed: a banner carousel, a "shuyou" book list and a hot book list. initData
 * and the retry button show the loading state and ask the presenter to load data for gender. The
 * presenter answers through showPelreTor or showError. Book and banner taps log an event tagged
 * with the gender, then open the book page or a web page. The search view's clicks arrive through
 * click from the view binding.
 */
package com.lanvitro.noenemy.ui.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.home.HomeBookListener;
import app.callback.banner.BannerHolder;
import app.pelretor.PelreTorPresenter;
import app.pelretor.PelreTorView;
import app.pelretor.PelreTorPresenterImpl;
import app.common.core.view.banner.listener.BannerItemListener;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.base.BaseFragment;
import com.lanvitro.noenemy.network.bean.HomeBook;
import com.lanvitro.noenemy.network.bean.PelreTor;
import com.lanvitro.noenemy.network.bean.HomeTop;
import com.lanvitro.noenemy.ui.activity.FindingActivity;
import com.lanvitro.noenemy.ui.adapter.list.FriendsAdapter;
import com.lanvitro.noenemy.ui.adapter.list.WondfulAdapter;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.ui.web.WebActivity;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.banner.Banner;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class HomeSonFragment extends BaseFragment<PelreTorPresenter> implements PelreTorView, HomeBookListener, BannerItemListener {
    public Banner banner;
    public RecyclerView friendsbooks;
    public RecyclerView wondfulbooks;
    public MultipleStatusView loading;

    /**
     * Set by HomeFragment when it creates this fragment; read at every load and in every logged
     * event.
     */
    public int gender;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homeson;
    }

    @Override
    public void initViews(View view) {
        loading.showLoading();
        loading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.showLoading();
                ((PelreTorPresenterImpl) presenter).loadPelreTor(gender);
            }
        });
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public void showError() {
        // Offline failures show no-network; any other failure shows the error view, whose retry
        // reloads.
        if (AppUtils.isNetworkAvailable()) {
            loading.showError();
        } else {
            loading.showNoNetwork();
        }
    }

    @Override
    public PelreTorPresenterImpl createPresenter() {
        return new PelreTorPresenterImpl();
    }

    @Override
    public void initData() {
        loading.showLoading();
        ((PelreTorPresenterImpl) presenter).loadPelreTor(gender);
    }

    public WondfulAdapter wondfulAdapter;
    public FriendsAdapter friendsAdapter;

    @Override
    public void showPelreTor(PelreTor bean) {
        // If any list is missing, the error view with its retry is shown and nothing is built.
        if (bean.data == null || bean.data.hot == null || bean.data.banner == null || bean.data.shuyou == null) {
            showError();
            return;
        }
        // Returns before building anything when detached, because the layout managers below need a
        // Context.
        if (getContext() == null) return;
        List<HomeTop> tops = bean.data.banner;
        List<HomeBook> shuyouAll = bean.data.shuyou;
        List<HomeBook> hot = bean.data.hot;

        // Both adapters are rebuilt on each successful load and replace the earlier ones.
        friendsAdapter = new FriendsAdapter(this);
        friendsbooks.setAdapter(friendsAdapter);
        // Vertical scrolling is turned off in this list's own layout manager, so the list does not
        // scroll by itself.
        friendsbooks.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        friendsAdapter.setBooks(shuyouAll);

        wondfulAdapter = new WondfulAdapter(this);
        wondfulbooks.setAdapter(wondfulAdapter);
        wondfulbooks.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        wondfulAdapter.setBooks(hot);
        // The banner plays on its own, draws each HomeTop through BannerHolder, and reports item
        // taps to onBannerClick.
        banner
                .setAutoPlay(true)
                .setPages(tops, new BannerHolder())
                .start()
                .setOnBannerItemListener(this);
        // Content is shown only after both lists and the banner have been filled.
        loading.showContent();
    }

    @Override
    public void onHomeBookClick(HomeBook book, boolean isFriends) {
        // Example: gender 1 with a shuyou book logs "f_shuyou"; gender 0 with a hot book logs
        // "m_hot".
        AppUtils.logEvent("home_index_click_novel", "cs", gender == 0 ? "m_" + (isFriends ? "shuyou" : "hot") : "f_" + (isFriends ? "shuyou" : "hot"), "novel_id", book._id);
        PresentActivity.start(getActivity(), book._id);
    }

    @Override
    public void onBannerClick(List list, int position) {
        // The cast requires the banner's list to hold HomeTop items; a null entry is ignored.
        HomeTop bean = (HomeTop) list.get(position);
        if (bean == null) return;
        // url is logged as novel_id whether it holds a book id or a link.
        AppUtils.logEvent("home_index_click_novel", "cs", gender == 0 ? "m_turn" : "f_turn", "banner", "", "novel_id", bean.url);
        //0为书籍，其他为链接
        if (bean.force == 0)
            PresentActivity.start(getActivity(), bean.url);
        else {
            // Any force value other than 0 treats url as a web address.
            WebActivity.start(getActivity(), bean.url, null);
        }
    }

    /**
     * Only the searching view is handled; clicks from any other id are ignored.
     */
    public void click(View view) {
        if (view.getId() == R.id.searching) {
            // Gender 1 logs "f_search" and any other value logs "m_search".
            AppUtils.logEvent("home_index_click", "cs", (gender == 1 ? "f_" : "m_") + "search");

            FindingActivity.start(getContext());
        }
    }
}
