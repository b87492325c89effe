/*
 * Lists the book categories for one gender. The gender is set through setGender before the page
 * loads, since initData and every retry pass it to BookTypePresenterImpl. showBookTypes receives
 * the result, keeps it in bookTypeList and fills the type grid with the titles of entry 0. Offset
 * events from BookLibFragment then make selectLabel show one of three lists: that type grid, a
 * label grid for entries 1 to 4, or the rank list for entry 5. A tap on any list logs a click
 * event with currentTitle and opens a book-list activity for the same gender.
 */
package com.lanvitro.noenemy.ui.booklib;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booktype.BookTypePresenter;
import app.booktype.BookTypePresenterImpl;
import app.booktype.BookTypeView;
import app.callback.BookTypeCallback;
import app.callback.home.KeywordCallback;
import app.callback.home.PairCallback;
import app.reader.util.AppUtils;
import app.model.Offset;

import com.lanvitro.noenemy.base.BaseFragment;
import com.lanvitro.noenemy.network.bean.BookType;
import com.lanvitro.noenemy.network.bean.BookTypeBody;
import com.lanvitro.noenemy.network.bean.BookTypeList;
import com.lanvitro.noenemy.ui.adapter.list.BookLabelAdapter;
import com.lanvitro.noenemy.ui.adapter.list.BookRankAdapter;
import com.lanvitro.noenemy.ui.adapter.list.BookTypeAdapter;
import com.lanvitro.noenemy.ui.rank.RankBookActivity;
import com.lanvitro.noenemy.ui.sorttype.TypeBookActivity;
import com.lanvitro.noenemy.ui.tags.TagBookActivity;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BooklibSonFragment extends BaseFragment<BookTypePresenter>
        implements BookTypeView, BookTypeCallback, KeywordCallback, PairCallback {
    public RecyclerView bookTypes;
    public RecyclerView bookLabels;
    public RecyclerView bookRanks;
    public MultipleStatusView loading;
    /**
     * Null until showBookTypes runs; selectLabel ignores events until then.
     */
    public BookTypeList bookTypeList;
    public BookTypeAdapter bookTypeAdapter;
    public BookLabelAdapter bookLabelAdapter;
    public BookRankAdapter bookRankAdapter;
    /**
     * Title of the category on show, sent as the page parameter of click events.
     */
    public String currentTitle;

    // 0 for male, 1 for female
    public int gender;
    @Override
    public BookTypePresenterImpl createPresenter() {
        return new BookTypePresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_booklibson;
    }

    public void setGender(int g) {
        gender = g;
    }

    @Override
    public void initViews(View view) {
        currentTitle = getString(R.string.astype);
        // The retry view reloads with the same gender.
        loading.setOnRetryClickListener(v -> {
            loading.showLoading();
            ((BookTypePresenterImpl) presenter).loadBookTypes(gender);
        });
        // bookTypes gets its layout manager and adapter only in showBookTypes, after data arrives.
        bookLabels.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookLabelAdapter = new BookLabelAdapter(this);
        bookLabels.setAdapter(bookLabelAdapter);
        bookRanks.setLayoutManager(new LinearLayoutManager(getContext()));
        bookRankAdapter = new BookRankAdapter(this);
        bookRanks.setAdapter(bookRankAdapter);
    }

    @Override
    public void showError() {
        // Shows the no-network state instead of a generic error when the network is down.
        if (AppUtils.isNetworkAvailable()) {
            loading.showError();
        } else {
            loading.showNoNetwork();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered from creation to destruction, so a page receives label events even when it is
        // not the visible one.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        loading.showLoading();
        ((BookTypePresenterImpl) presenter).loadBookTypes(gender);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectLabel(Offset offset) {
        // Entries 0 to 5 are read below, so a list with fewer than six entries is ignored, and
        // values outside 0 to 5 change nothing.
        if (offset == null || bookTypeList == null || bookTypeList.data == null || bookTypeList.data.size() < 6) return;
        switch (offset.value) {
            // Entry 0 needs no refill here, because showBookTypes already filled bookTypes with
            // its titles.
            case 0:
                currentTitle = getString(R.string.astype);
                bookTypes.setVisibility(View.VISIBLE);
                bookLabels.setVisibility(View.GONE);
                bookRanks.setVisibility(View.GONE);
                break;
            case 1:
                currentTitle = getString(R.string.astype1);
                bookLabelAdapter.setLabels(bookTypeList.data.get(1).label);
                bookTypes.setVisibility(View.GONE);
                bookLabels.setVisibility(View.VISIBLE);
                bookRanks.setVisibility(View.GONE);
                break;
            case 2:
                currentTitle = getString(R.string.astype2);
                bookLabelAdapter.setLabels(bookTypeList.data.get(2).label);
                bookTypes.setVisibility(View.GONE);
                bookLabels.setVisibility(View.VISIBLE);
                bookRanks.setVisibility(View.GONE);
                break;
            // For example, Offset(3) sets the fourth title, loads the labels of entry 3 and leaves
            // only bookLabels visible.
            case 3:
                currentTitle = getString(R.string.astype3);
                bookLabelAdapter.setLabels(bookTypeList.data.get(3).label);
                bookTypes.setVisibility(View.GONE);
                bookLabels.setVisibility(View.VISIBLE);
                bookRanks.setVisibility(View.GONE);
                break;
            case 4:
                currentTitle = getString(R.string.astype4);
                bookLabelAdapter.setLabels(bookTypeList.data.get(4).label);
                bookTypes.setVisibility(View.GONE);
                bookLabels.setVisibility(View.VISIBLE);
                bookRanks.setVisibility(View.GONE);
                break;
            case 5:
                currentTitle = getString(R.string.astype5);
                // The last category uses the hotb field of entry 5 as its ranks, shown in the
                // linear list.
                bookRankAdapter.setRanks(bookTypeList.data.get(5).hotb);
                bookTypes.setVisibility(View.GONE);
                bookLabels.setVisibility(View.GONE);
                bookRanks.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onTagSelected(String keyword) {
        trackClick(keyword);
        TagBookActivity.start(getActivity(), keyword, gender);
    }

    public final void trackClick(String cs) {
        // Gender 0 logs "home_find_m_click" and any other value logs "home_find_f_click"; cs
        // carries the tapped item's text.
        String pageEvent = gender == 0 ? "home_find_m_click" : "home_find_f_click";
        AppUtils.logEvent(pageEvent,"page", currentTitle,"cs",cs);
    }

    @Override
    public void showBookTypes(BookTypeList vo) {
        bookTypeList = vo;
        // bookTypeList is kept even when incomplete, but with fewer than six entries this call
        // returns before showContent, so the loading state stays up.
        if (vo.data == null || vo.data.isEmpty() || bookTypeList.data.size() < 6) return;
        BookType firstType = vo.data.get(0);
        bookTypes.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookTypeAdapter = new BookTypeAdapter(this);
        bookTypes.setAdapter(bookTypeAdapter);
        bookTypeAdapter.setTypes(firstType.title);
        loading.showContent();
    }

    @Override
    public void onBookTypeSelected(BookTypeBody body) {
        // Each selection callback logs before starting its activity and passes gender, so the list
        // opens for the same audience.
        trackClick(body.tit);
        TypeBookActivity.start(getActivity(), body.tit, gender);
    }

    @Override
    public void onRankSelected(String rankId, String title) {
        trackClick(title);
        RankBookActivity.launch(getContext(),rankId,title,gender);
    }
}
