/*
 * Shows a paged list of books for the category and sex passed to start, narrowed by a subcategory
 * tag row. initViews reads the extras and asks the presenter for the category types, and showTypes
 * then builds the subcategory tags and requests the first page. showBooks appends each page and
 * moves offset forward; pull-to-refresh, load-more, scrolling near the end and tag taps all call
 * presenter.loadBooks with the current sex, sortKey, cate and subCate. Two status views split the
 * errors: typeBookLoading covers the type list and loading covers the book list, each with its own
 * retry. A drag on the list collapses the expanded top panel and turns the arrow.
 */
package com.lanvitro.noenemy.ui.sorttype;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.util.AppUtils;
import app.callback.home.TypeBookCallback;
import app.novel.core.widget.refresh.RefreshLoadListener;
import app.sorttype.TypeBookPresenter;
import app.sorttype.TypeBookPresenterImpl;
import app.sorttype.TypeBookTagListener;
import app.sorttype.TypeBookView;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.network.bean.TypeBook;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;
import com.lanvitro.noenemy.network.bean.TypeData;
import com.lanvitro.noenemy.network.bean.TypeItem;
import com.lanvitro.noenemy.ui.adapter.list.TypeBookAdapter;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.view.ExpandLayout;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.pullrefresh.Footer.LoadingView;
import com.lanvitro.noenemy.view.pullrefresh.TwinklingRefreshLayout;
import com.lanvitro.noenemy.view.pullrefresh.header.SinaRefreshView;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.lanvitro.noenemy.view.tag.TagView;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

public class TypeBookActivity extends BaseActivity<TypeBookPresenterImpl> implements TypeBookView, TypeBookCallback, ExpandLayout.ExpandListener {
    /**
     * Category name from the KEY_CATE extra; it is the title, part of every loadBooks call and,
     * normalized, the key matched against item.lar in showTypes.
     */
    public String cate;
    /**
     * 0 selects the male type list (typeData.m) and the page_M event name; any other value selects
     * typeData.f and page_F.
     */
    public int sex;
    public TagContainer topTag;
    public TagContainer bottomTag;
    public TextView title;
    public RecyclerView bookList;
    public TypeBookAdapter bookAdapter;
    public TwinklingRefreshLayout refreshLayout;
    public LinearLayoutManager bookLayoutManager;
    public List<String> tagList = new ArrayList<>();
    public int pageSize = 20;
    /**
     * Number of books received since the last refresh, passed as the start of the next load-more
     * request; for example two pages of 20 leave it at 40.
     */
    public int offset = 0;
    /**
     * getSortLabel maps this key to an entry of R.array.allcates; the key is sent with every book
     * request.
     */
    public String sortKey = "renqi";
    /**
     * Index into R.array.allcates used only by showSortSummary.
     */
    public int sortIndex;
    /**
     * Empty means no subcategory, which is tag position 0.
     */
    public String subCate = "";

    /**
     * Used only in logged event labels; a tag tap overwrites it with subCate, so choosing position
     * 0 leaves it empty.
     */
    public String subCateName = "全部";
    public TextView choosType;
    public ImageView arrowExpand;
    public ExpandLayout topExpand;
    public Animation arrowAnimation;
    public MultipleStatusView loading;
    public MultipleStatusView typeBookLoading;
    /**
     * Raw screen Y from ACTION_DOWN, compared on ACTION_MOVE to detect a drag.
     */
    public int touchStartY;

    /**
     * The two extras written here are the ones initViews reads back; a missing KEY_SEX is read as
     * 0.
     */
    public static void start(Context context,String cate,int sex){
        Intent intent = new Intent(context,TypeBookActivity.class);
        intent.putExtra("KEY_CATE",cate);
        intent.putExtra("KEY_SEX",sex);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_typebook;
    }

    @Override
    public TypeBookPresenterImpl createPresenter() {
        return new TypeBookPresenterImpl();
    }

    @Override
    public void initViews() {
        // The view fields, typeBookLoading included, must already be set when this runs.
        cate = getIntent().getStringExtra("KEY_CATE");
        sex = getIntent().getIntExtra("KEY_SEX",0);
        typeBookLoading.showLoading();
        // The first book request waits for showTypes, because it needs the subcategory tags built
        // first.
        presenter.loadTypes();
    }

    @Override
    public void initData() {
        trackListShow();
        // Retry asks for books from offset 0 with loadMore false; offset 0 makes showBooks clear the
        // list before it shows the result.
        loading.setOnRetryClickListener(view -> {
            loading.showLoading();
            loading.setVisibility(View.VISIBLE);
            presenter.loadBooks(sex,sortKey,cate,subCate,0,pageSize,false);
        });
        typeBookLoading.setOnRetryClickListener(view -> {
            typeBookLoading.showLoading();
            typeBookLoading.setVisibility(View.VISIBLE);
            presenter.loadTypes();
        });
        title.setText(cate);
        bottomTag.setTags(getResources().getStringArray(R.array.allcates));
        bottomTag.selectTag(0);
        bottomTag.setOnTagClickListener(new TypeBookTagListener(this));
        bookAdapter = new TypeBookAdapter(this);
        bookList.setAdapter(bookAdapter);

        bookLayoutManager = new LinearLayoutManager(this);
        bookList.setLayoutManager(bookLayoutManager);
        SinaRefreshView headerView = new SinaRefreshView(this);
        refreshLayout.setHeaderView(headerView);

        LoadingView footerView = new LoadingView(this);
        refreshLayout.setBottomView(footerView);
        refreshLayout.setOnRefreshListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadBooks(sex, sortKey, cate, subCate, 0, pageSize, false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.loadBooks(sex, sortKey, cate, subCate, offset, pageSize, true);
            }
        });
        bookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = bookLayoutManager.findLastVisibleItemPosition();
                // Fires once the last visible row is within five of the end, e.g. with 20 items
                // when row 15 shows.
                if (lastVisiblePosition >= bookLayoutManager.getItemCount() - 5) {
                    //大于0表示正在向下滚动
                    if (dy > 0) {
                       // Skips the request while the presenter's loading flag is set, so steady
                       // scrolling does not fire duplicate page requests.
                       if(!presenter.loading){
                           presenter.loadBooks(sex, sortKey, cate, subCate, offset, pageSize, true);
                       }
                    }
                }
            }
        });
        bookList.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a move of more than 50 raw pixels while the panel is open collapses it,
                    // so small jitters keep it open.
                    if(Math.abs((int) event.getRawY() - touchStartY) > 50 && topExpand.isExpanded()) {
                        rotateArrow(true);
                        topExpand.collapse();
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the RecyclerView still handle the touch and scroll.
            return false;
        });
        topExpand.setListener(this);
        choosType.setText(getString(R.string.sort));
    }

    public void onButtonClick(View view) {
        if (view.getId() == R.id.back)
            finish();
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.arrowLayout:
                // The arrow direction comes from the state before toggle: an open panel turns it
                // with up true as it closes.
                rotateArrow(topExpand.isExpanded());
                topExpand.toggle();
                break;
        }
    }


    @Override
    public void showTypes(TypeData typeData) {
        typeBookLoading.showContent();
        // If either list is missing, the status view still shows content, but no tags are built
        // and no books are requested.
        if (typeData.m == null || typeData.f == null)
            return;
        tagList.clear();
        // Position 0 is always the all-categories entry, so tagList indices line up with topTag
        // positions.
        tagList.add(getString(R.string.all_cates));
        if (this.sex == 0) {
            for (TypeItem item : typeData.m)
                if (AppUtils.normalize(this.cate).equals(item.lar)) {
                    tagList.addAll(item.min);
                    break;
                }
        } else {
            for (TypeItem item : typeData.f)
                if (AppUtils.normalize(this.cate).equals(item.lar)) {
                    tagList.addAll(item.min);
                    break;
                }
        }
        // tagList keeps the raw values; only the displayed labels go through convert.
        List<String> newTagList = new ArrayList<>();
        for(int i = 0; i < tagList.size(); i++) {
            newTagList.add(AppUtils.convert(tagList.get(i)));
        }
        topTag.setTags(newTagList);
        topTag.selectTag(0);
        topTag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagSelected(int position, String text) {
                // Tag 0 maps to the empty subCate; other positions take the raw value from
                // tagList, not the converted label.
                subCate = position==0?"":tagList.get(position);
                subCateName = subCate;
                loading.showLoading();
                topTag.selectTag(position);
                presenter.loadBooks(sex,sortKey,cate,subCate,0,pageSize,false);
                // Logs after subCateName is updated, so the event carries the new subcategory.
                trackListShow();
            }

            @Override
            public void onTagClear(int position) { }

            @Override
            public void onTagHover(int position, String text) {}

            @Override
            public void onTagLongClick(int position, String text) {}
        });

        loading.showLoading();
        presenter.loadBooks(sex,sortKey,cate,subCate,0,pageSize,false);
    }

    /**
     * Maps 1, 2 and 3 to their keys; 0 and any other value fall back to the default key.
     */
    public final String sortKeyOf(int sortType) {
        switch (sortType) {
            case 1:
                return "haoshu";
            case 2:
                return "wanben";

            case 3:
                return "xinshu";
        }

        return "renqi";
    }

    @Override
    public void showBooks(TypeBookRoot page, boolean isRefresh) {
        // Both indicators stop before the null and empty checks, so a spinner also ends when a
        // page brings nothing.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        if (page == null)
            return;
        // An empty page leaves the shown list and offset unchanged.
        if (page.books == null || page.books.isEmpty())
            return;
        if (isRefresh) {
            // On refresh the count restarts, so a fresh page of 20 sets offset to 20, not 40.
            offset =0;
            books.clear();
            bookAdapter.clearBooks();
        }
        offset += page.books.size();
        books.addAll(page.books);
        if(books.isEmpty())
            loading.showEmpty();
        else {
            loading.showContent();
            // Hands the adapter the same books list each time, now holding every page loaded so
            // far.
            bookAdapter.setBooks(books);
            if (isRefresh) {
                bookList.scrollToPosition(0);
            }
        }
    }

    /**
     * Every book loaded since the last refresh, in page order.
     */
    public List<TypeBook> books = new ArrayList<>();

    public final String getSortLabel() {
        String[] allCate = getResources().getStringArray(R.array.allcates);
        // renqi gives index 0, haoshu 1, xinshu 3, and any other key 2, matching the numbers in
        // sortKeyOf.
        return "renqi".equals(sortKey)?allCate[0]:"xinshu".equals(sortKey)?allCate[3]:"haoshu".equals(sortKey)?allCate[1]:allCate[2];
    }

    @Override
    public void showEmpty() {
        loading.showEmpty();
    }

    public final void trackListShow() {
        // The label joins cate, the sort label and subCateName with underscores.
        String pageName = "page_"+(sex==0?"M":"F");
        AppUtils.logEvent( "sort_list_show",pageName,cate + "_" + getSortLabel() + "_" + subCateName);
    }

    @Override
    public void showLoadMoreError() {
        // Only stops the refresh and load-more indicators; the list and offset stay as they were.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onTypeBookClick(TypeBook typeBook) {
        String pageName = "page_" + (sex==0?"M":"F");
        // Logs the click with the book id and the same label as trackListShow before opening the
        // detail screen.
        AppUtils.logEvent("sort_list_click", "novel_id",typeBook._id,pageName,cate + "_" + getSortLabel() + "_" + subCateName);
        PresentActivity.start(this,typeBook._id);
    }

    @Override
    public void showError() {
        // Shows the no-network view when there is no connection, and the generic error view when
        // there is one.
        if (AppUtils.isNetworkAvailable()) {
            loading.showError();
        } else {
            loading.showNoNetwork();
        }
    }

    @Override
    public void showTypesError() {
        if (AppUtils.isNetworkAvailable()) {
            typeBookLoading.showError();
        } else {
            typeBookLoading.showNoNetwork();
        }
    }
    @Override
    public void showSortTitle() {
        choosType.setText(getString(R.string.sort));
    }
    @Override
    public void showSortSummary() {
        // Builds the sort label, then the subcategory, using the all-categories text when subCate
        // is empty and the converted label otherwise.
        String sortSummary = getString(R.string.sort) + "-" + getResources().getStringArray(R.array.allcates)[sortIndex] + " · "+getString(R.string.small)+"-" + (TextUtils.isEmpty(subCate)?getString(R.string.all_cates):AppUtils.convert(subCate));
        choosType.setText(sortSummary);
    }
    /**
     * up turns the arrow from 0 to 180 degrees and false turns it back, about its centre over 300
     * ms; fill-after keeps the final angle.
     */
    public final void rotateArrow(boolean up) {
        float start = 0f;
        float end = 180f;
        if (!up) {
            start = 180f;
            end = 0f;
        }
        arrowAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setDuration(300);
        arrowAnimation.setInterpolator(new LinearInterpolator());
        arrowAnimation.setFillAfter(true);
        arrowExpand.startAnimation(arrowAnimation);
    }
}
