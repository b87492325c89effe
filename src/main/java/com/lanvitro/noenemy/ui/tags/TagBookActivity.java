/*
 * Shows a paged list of books for the category passed in the starting intent, sorted by one of
 * four keys, with pull-to-refresh, pull-up loading and loading when a scroll nears the bottom.
 * initViews reads the category and sex extras, and initData, which needs them, wires the tag row,
 * adapter and listeners and asks the presenter for the first page. Every request goes through
 * loadBooks with the current sex, cate, order and pageSize, and the presenter answers through
 * showBooks, showLoadMoreError, showError or showEmpty. offset and books are shared between those
 * answers and the load-more triggers, so each new page starts where the last one ended. Tapping a
 * book logs an analytics event and opens PresentActivity.
 */
package com.lanvitro.noenemy.ui.tags;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.util.AppUtils;
import app.callback.home.TypeBookCallback;
import app.tagbook.TagBookPresenter;
import app.tagbook.TagBookPresenterImpl;
import app.tagbook.TagBookTagListener;
import app.tagbook.TagBookView;
import app.novel.core.widget.refresh.RefreshLoadListener;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.network.bean.TypeBook;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;
import com.lanvitro.noenemy.ui.adapter.list.TagBookAdapter;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.pullrefresh.Footer.LoadingView;
import com.lanvitro.noenemy.view.pullrefresh.TwinklingRefreshLayout;
import com.lanvitro.noenemy.view.pullrefresh.header.SinaRefreshView;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

public class TagBookActivity extends BaseActivity<TagBookPresenter> implements TagBookView, TypeBookCallback {

    /**
     * TagBookActivity_ViewBinding fills these views from the layout and sets them back to null in
     * unbind.
     */
    public TagContainer topTag;
    public TextView title;
    public RecyclerView bookList;
    public TwinklingRefreshLayout refreshLayout;
    public MultipleStatusView loading;

    public String cate;
    public int sex;
    /**
     * Page size for every request. order holds one of the keys returned by orderKeyAt.
     */
    public int pageSize = 20;
    /**
     * Holds the number of books received since the last refresh and is the start position of the
     * next load-more request, e.g. 40 after two full pages of 20.
     */
    public int offset = 0;
    /**
     * Starts as renqi, which matches tag 0 selected in initData and maps to tags[0] in
     * currentTagName.
     */
    public String order = "renqi";

    public TagBookAdapter bookAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Holds the rows of every page since the last refresh, and the whole list goes to the adapter
     * after each page.
     */
    public List<TypeBook> books = new ArrayList<>();

    @Override
    public TagBookPresenterImpl createPresenter() {
        return new TagBookPresenterImpl();
    }

    @Override
    public void initViews() {
        // cate stays null if the extra is missing, and sex defaults to 0, which the analytics code
        // reads as M.
        cate = getIntent().getStringExtra("KEY_CATE");
        sex = getIntent().getIntExtra("KEY_SEX", 0);
    }

    @Override
    public void initData() {
        // Logged before any load, so the label uses the initial order renqi; it needs cate and sex
        // from initViews.
        trackListShow();
        // Retry from the status view always asks for the first page, at offset 0, with the current
        // order.
        loading.setOnRetryClickListener(view -> {
            loading.showLoading();
            loading.setVisibility(View.VISIBLE);
            ((TagBookPresenterImpl) presenter).loadBooks(sex, cate, order, 0, pageSize, false);
        });

        title.setText(cate);
        topTag.setTags(getResources().getStringArray(R.array.allcates));
        // Selecting index 0 keeps the row in step with the initial order, which currentTagName
        // maps to tags[0].
        topTag.selectTag(0);
        topTag.setOnTagClickListener(new TagBookTagListener(this));
        bookAdapter = new TagBookAdapter(this);
        bookList.setAdapter(bookAdapter);
        layoutManager = new LinearLayoutManager(this);
        bookList.setLayoutManager(layoutManager);

        SinaRefreshView headerView = new SinaRefreshView(this);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
            // Pull-down asks for the first page again, at offset 0.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                ((TagBookPresenterImpl) presenter).loadBooks(sex, cate, order, 0, pageSize, false);
            }

            // Pull-up continues from offset, the count of rows already received.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                ((TagBookPresenterImpl) presenter).loadBooks(sex, cate, order, offset, pageSize, true);
            }
        });

        bookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more once the last visible row is within five of the end while scrolling
                // down, e.g. with 20 rows reaching position 15 triggers it. The presenter's
                // loading flag is checked first so repeated scroll events do not send a second
                // request for the same offset.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                //判断是否滚动到底部
                if (lastVisibleItemPosition >= totalItemCount - 5 && dy > 0) {
                    //判断是否在加载更多数据
                    if (((TagBookPresenterImpl) presenter).loading) {
                        return;
                    }
                    //加载更多数据
                    ((TagBookPresenterImpl) presenter).loadBooks(sex, cate, order, offset, pageSize, true);
                }
            }
        });

        // First page request; the status view shows loading until an answer switches it.
        loading.showLoading();
        ((TagBookPresenterImpl) presenter).loadBooks(sex, cate, order, 0, pageSize, false);
    }

    /**
     * Maps a tag position to its sort key: 1 haoshu, 2 wanben, 3 xinshu, and 0 or any other value,
     * negatives included, gives renqi.
     */
    public final String orderKeyAt(int position) {
        switch (position) {
            case 1:
                return "haoshu";
            case 2:
                return "wanben";
            case 3:
                return "xinshu";
            default:
                return "renqi";
        }
    }

    /**
     * Inverse of orderKeyAt. renqi→0, haoshu→1, wanben→2, xinshu→3, and any other key also gives 2.
     * R.array.allcates must have at least 4 entries.
     */
    public final String currentTagName() {
        // Both analytics events call this, so their label reflects the sort order at the moment of
        // each event.
        String[] tags = getResources().getStringArray(R.array.allcates);
        return "renqi".equals(order) ? tags[0] : ("xinshu".equals(order) ? tags[3] :
                ("haoshu".equals(order) ? tags[1] : tags[2]));
    }

    public final void trackListShow() {
        // Any nonzero sex gives page_F, e.g. sex 0, cate "A" and order renqi give page_M and a
        // label of A_ followed by tags[0].
        String pageName = "page_" + (sex == 0 ? "M" : "F");
        String label = cate + "_" + currentTagName();
        AppUtils.logEvent("label_list_show", pageName, label);
    }

    /**
     * The view binding calls onButtonClick and then this method for the same back tap.
     */
    public void click(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    public void onButtonClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Both indicators are stopped first so the spinner ends even for a null or empty answer, which
     * returns without touching the rows, offset or status view.
     */
    @Override
    public void showBooks(TypeBookRoot typeBookRoot, boolean isRefresh) {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        if (typeBookRoot == null) return;

        if (typeBookRoot.books == null || typeBookRoot.books.isEmpty()) {
            return;
        }

        // A refresh drops the old rows and restarts offset before the new page is added.
        if (isRefresh) {
            offset = 0;
            books.clear();
            bookAdapter.clearBooks();
        }
        // For example, offset 20 plus a page of 20 becomes 40, the start of the next load-more.
        offset += typeBookRoot.books.size();
        books.addAll(typeBookRoot.books);

        if (books.isEmpty()) {
            loading.showEmpty();
        } else {
            loading.showContent();
            // The adapter gets the full accumulated list, not just the new page.
            bookAdapter.setBooks(books);
            // Only a refresh jumps back to the top, so a load-more keeps the scroll position.
            if (isRefresh) {
                bookList.scrollToPosition(0);
            }
        }
    }

    @Override
    public void showLoadMoreError() {
        // Only stops the indicators, and offset and rows stay, so the next load-more asks for the
        // same page again.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showError() {
        // Chooses between the generic error screen and the no-network screen by current
        // connectivity.
        if (AppUtils.isNetworkAvailable()) {
            loading.showError();
        } else {
            loading.showNoNetwork();
        }
    }

    @Override
    public void showEmpty() {
        loading.showEmpty();
    }

    /**
     * These extra keys must match the ones read in initViews.
     */
    public static void start(Context context, String cate, int sex) {
        Intent starter = new Intent(context, TagBookActivity.class);
        starter.putExtra("KEY_CATE", cate);
        starter.putExtra("KEY_SEX", sex);
        context.startActivity(starter);
    }

    @Override
    public void onTypeBookClick(TypeBook book) {
        // Uses the same page name and label as trackListShow, adds the book id, then opens
        // PresentActivity with that id.
        String pageName = "page_" + (sex == 0 ? "M" : "F");
        String label = cate + "_" + currentTagName();
        AppUtils.logEvent("label_list_click", "novel_id", book._id, pageName, label);

        PresentActivity.start(this, book._id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tagbook;
    }

}
