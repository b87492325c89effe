/*
 * Shows the user's collected books in a three-column grid and lets them be opened, multi-selected
 * and deleted. It also offers to bring over older app data. CollectPresenter loads the books and
 * answers through onCollectLoaded or onCollectEmpty, which switch the MultipleStatusView between
 * loading, content, empty and error. Selection is driven by NamedFlag events on the default
 * EventBus, and the fragment replies with REFRESHCOUNT flags. It stays subscribed from onCreate to
 * onDestroy, re-renders from stored books on ChapterEvent, and repeats the old-data check on
 * ResumeEvent.
 */
package com.lanvitro.noenemy.ui.bookcollect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.reader.util.AppUtils;
import app.model.ChapterEvent;
import app.model.NamedFlag;
import code.main.app.event.ResumeEvent;
import app.prefs.PrefStore;
import app.core.AsyncUtils;
import app.collect.CollectDeleteAction;
import app.collect.CollectListener;
import app.collect.CollectPresenter;
import app.collect.CollectResetAction;
import app.collect.CollectView;
import app.ui.dialog.ConfirmDialog;
import app.callback.home.HomeBookCallback;

import com.lanvitro.noenemy.base.BaseFragment;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.activity.FindingActivity;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.adapter.list.CollectAdapter;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment showing user's collected books with edit/delete functionality. */
public class CollectFragment extends BaseFragment<CollectListener>
        implements CollectView, HomeBookCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These view fields are assigned by CollectFragment_ViewBinding.
     */
    public ImageView refresh;
    public ImageView searching;
    public TextView title;
    public RecyclerView collectBooks;
    public SwipeRefreshLayout refreshItem;
    public MultipleStatusView loading;

    /**
     * Replaced with a new instance on every onCollectLoaded, so a selection made before a reload
     * is not carried over. It is null until the first load, and operateBook ignores events until
     * then.
     */
    public CollectAdapter adapter;
    /**
     * Set when a ResumeEvent arrives. After that, initViews does not schedule its own old-data
     * check.
     */
    public boolean resumed;
    /**
     * When true, tapping a book toggles its selection instead of opening it.
     */
    public boolean checkMode;
    /**
     * Kept so a later check can see that the import prompt is already showing and not open a
     * second one.
     */
    public ConfirmDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public CollectPresenter createPresenter() {
        return new CollectPresenter();
    }

    @Override
    public void initViews(View view) {
        refreshItem.setOnRefreshListener(this);
        // Waits 200 ms before checking for older app data. The presenter null check guards the
        // delayed run.
        if (!resumed) AsyncUtils.mainHandler.postDelayed(() -> {
            if (presenter != null && AppUtils.hasOldVersionData()) {
                final PrefStore prefs = PrefStore.getInstance();
                // BEGINAPP defaults to true when unset, so a missing key takes the import branch.
                // Only an explicit false shows the confirmation dialog, whose action is a
                // CollectResetAction.
                if (!prefs.prefs.getBoolean("BEGINAPP", true)) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new ConfirmDialog(getContext());
                        dialog.showTitle(R.string.copytitle);
                        dialog.confirmButton.setText(R.string.copyconform);
                        dialog.descText.setText(R.string.copydesc);
                        dialog.setListener(new CollectResetAction(this));
                        dialog.show();
                    }
                } else {
                    // Shows the pull-to-refresh spinner while importOtherAppData runs.
                    refreshItem.setRefreshing(true);
                    ((CollectPresenter) presenter).importOtherAppData();
                }
            }
        }, 200L);
    }

    @Override
    public void initData() {
        // The loading state stays up until the presenter answers through onCollectLoaded or
        // onCollectEmpty. The retry handler, reached from the error state, starts the same load
        // again.
        loading.showLoading();
        loading.setOnRetryClickListener(view -> {
            loading.showLoading();
            ((CollectPresenter) presenter).loadBooks();
        });
        ((CollectPresenter) presenter).loadBooks();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here pairs with unregistration in onDestroy, so the three subscriber
        // methods receive events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                AppUtils.logEvent("home_favor_click", "cs", "refresh");
                refreshItem.setRefreshing(true);
                // The spinner shows at once, but the load starts one second later. The swipe path
                // in onRefresh loads immediately.
                AsyncUtils.mainHandler.postDelayed(() -> ((CollectPresenter) presenter).loadBooks(), 1000L);
                break;
            case R.id.searching:
                AppUtils.logEvent("home_favor_click", "cs", "search");
                FindingActivity.start(getContext());
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture, which shows its own spinner. The load callbacks turn that
        // spinner off.
        if (presenter != null) ((CollectPresenter) presenter).loadBooks();
    }

    @Override
    public void onCollectLoaded(List<NewUserBook> books) {
        refreshItem.setRefreshing(false);
        adapter = new CollectAdapter(this);
        collectBooks.setAdapter(adapter);
        // Three columns, with position 0 taking all three. Items 1–3 fill the second row, items
        // 4–6 the third, and so on.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // First item spans the full row
                return position == 0 ? 3 : 1;
            }
        });
        collectBooks.setLayoutManager(layoutManager);
        adapter.setBooks(books);
        loading.showContent();
    }

    @Override
    public void onBookLongClick() {
        setOperateVisible(true);
    }

    public final void setOperateVisible(boolean visible) {
        // The host must be a MainActivity, or the cast throws. A detached fragment returns without
        // doing anything.
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        activity.setOperateVisible(visible);
    }

    @Override
    public void onCollectEmpty() {
        // With no items, an available network shows the empty view. Otherwise the error view is
        // shown, and its retry calls loadBooks again.
        if (AppUtils.isNetworkAvailable()) {
            loading.showEmpty();
        } else {
            loading.showError();
        }
        refreshItem.setRefreshing(false);
    }

    /**
     * Read status of the deleted books is uploaded before the presenter reloads.
     */
    @Override
    public void onBooksDeleted(List<NewUserBook> books) {
        ((CollectPresenter) presenter).uploadReadStatus(books, true);
        ((CollectPresenter) presenter).reloadBooks();
    }

    @Override
    public void onBookClick(NewUserBook book, int position, View view) {
        // In check mode, the tap flips this book's check flag, updates that cell and broadcasts
        // the new count. Otherwise it logs the tap, marks the book read in memory and opens
        // SuperActivity.
        if (checkMode) {
            book.check = !book.check;
            adapter.setItemChecked(position, book.check);
            postRefreshCount();
        } else {
            AppUtils.logEvent("home_favor_click_novel", "novel_id", book._id);
            book.readed = true;
            SuperActivity.launch(getActivity(), book);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operateBook(NamedFlag flag) {
        // Events that arrive before the first load are dropped, because adapter is still null.
        if (adapter != null) {
            if ("CHECKBOOKS".equals(flag.name)) {
                // CHECKBOOKS selects or clears every item according to enabled.
                adapter.checkAll(flag.enabled);
                postRefreshCount();
            } else if ("VISIBLECHECK".equals(flag.name)) {
                // VISIBLECHECK toggles edit mode. The title switches, and the search and refresh
                // icons become INVISIBLE, so they keep their space in the layout.
                checkMode = flag.enabled;
                title.setText(getString(checkMode ? R.string.modifyall : R.string.title_collect));
                searching.setVisibility(checkMode ? View.INVISIBLE : View.VISIBLE);
                refresh.setVisibility(checkMode ? View.INVISIBLE : View.VISIBLE);
                adapter.setEditMode(flag.enabled);
                postRefreshCount();
            } else if ("REMOVE".equals(flag.name)) {
                // Show confirmation before deleting selected items
                if (adapter != null) {
                    // REMOVE opens a confirmation only when something is checked, and the
                    // CollectDeleteAction on it performs the delete. With nothing checked, a toast
                    // is shown instead.
                    final int count = adapter.getCheckedCount();
                    if (count > 0) {
                        final ConfirmDialog collectDialog = new ConfirmDialog(getActivity());
                        collectDialog.showTitle(R.string.cancelcollect);
                        collectDialog.descText.setText(R.string.cancelprompt);
                        collectDialog.setListener(new CollectDeleteAction(this));
                        collectDialog.show();
                    } else {
                        AppUtils.showToast(R.string.neverselectany);
                    }
                }
            }
            // Runs after every NamedFlag, including the REFRESHCOUNT flags this fragment posts
            // itself. Those match no branch and only trigger this redraw.
            adapter.notifyDataSetChanged();
        }
    }

    public final void postRefreshCount() {
        // Posts the current checked count as a REFRESHCOUNT flag. The adapter must already exist.
        final int count = adapter.getCheckedCount();
        EventBus.getDefault().post(new NamedFlag("REFRESHCOUNT", true, count));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectRefresh(ChapterEvent event) {
        // Because onCollectLoaded is called directly, an empty list still goes down the content
        // path rather than onCollectEmpty.
        if (presenter != null) {
            final CollectPresenter collectPresenter = (CollectPresenter) presenter;
            // Reloads from AppUtils.getBooks and renders through the view callback without
            // calling loadBooks.
            collectPresenter.books = AppUtils.getBooks();
            collectPresenter.view.onCollectLoaded(collectPresenter.books);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventResume(ResumeEvent event) {
        resumed = true;
        // Repeats the delayed old-data check from initViews on every ResumeEvent. The dialog field
        // keeps a prompt that is already showing from being stacked.
        AsyncUtils.mainHandler.postDelayed(() -> {
            if (presenter != null && AppUtils.hasOldVersionData()) {
                final PrefStore prefs = PrefStore.getInstance();
                if (!prefs.prefs.getBoolean("BEGINAPP", true)) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new ConfirmDialog(getContext());
                        dialog.showTitle(R.string.copytitle);
                        dialog.confirmButton.setText(R.string.copyconform);
                        dialog.descText.setText(R.string.copydesc);
                        dialog.setListener(new CollectResetAction(this));
                        dialog.show();
                    }
                } else {
                    refreshItem.setRefreshing(true);
                    ((CollectPresenter) presenter).importOtherAppData();
                }
            }
        }, 200L);

    }
}
