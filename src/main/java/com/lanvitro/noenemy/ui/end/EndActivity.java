/*
 * Screen shown when a book is finished: it shows the title passed to start and a non-scrolling
 * list of recommended books fetched through EndPagePresenter. initViews reads the title and
 * requests the books, initData logs the show event and fills the title, and showEndBooks fills the
 * list when results arrive. The adapter is created at most once, by whichever of initData and
 * showEndBooks runs first. Tapping a book opens its detail screen, and "more" opens the main
 * screen at position 1.
 */
package com.lanvitro.noenemy.ui.end;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;
import app.callback.home.HomeBookListener;
import app.ui.endpage.EndPageContract;
import app.ui.endpage.EndPagePresenter;
import app.ui.endpage.EndPageView;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.network.bean.EndBooks;
import com.lanvitro.noenemy.network.bean.HomeBook;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.adapter.list.WondfulAdapter;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class EndActivity extends BaseActivity<EndPageContract> implements EndPageView, HomeBookListener {
    public String title;
    public TextView tvTitle;
    public RecyclerView recyclerBooks;

    public WondfulAdapter adapter;
    public List<HomeBook> books;

    @Override
    public int getLayoutId() {
        return R.layout.activity_endbooks;
    }

    /**
     * The title travels under the KEYTITLE extra, which initViews reads back.
     */
    public static void start(Context context, String title) {
        final Intent intent = new Intent(context, EndActivity.class);
        intent.putExtra("KEYTITLE", title);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // The requested list depends on the saved setting: 0 when isSexMan is true, otherwise 1.
        title = getIntent().getStringExtra("KEYTITLE");
        ((EndPagePresenter) presenter).loadEndBooks(AppSettings.isSexMan() ? 0 : 1);
    }

    @Override
    public void initData() {
        AppUtils.logEvent("read_finish_show");
        // title may be null if the activity was started without the extra.
        tvTitle.setText(title);
        // Books shown from the cache in initViews already built the adapter.
        if (adapter == null) setupRecycler();
    }

    @Override
    public void onError() {
    }

    @Override
    public void setLightStatusBar(boolean dark) {
    }

    /**
     * The layout manager turns off vertical scrolling, so the list never scrolls on its own.
     */
    public final void setupRecycler() {
        adapter = new WondfulAdapter(this);
        recyclerBooks.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerBooks.setAdapter(adapter);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getmore:
                AppUtils.logEvent("read_finish_click", "more", "more");
                // Position 1 is passed straight through to MainActivity; this class does not
                // define what it selects.
                MainActivity.startWithPosition(this, 1);
                break;
        }
    }

    @Override
    public EndPagePresenter createPresenter() {
        return new EndPagePresenter();
    }

    @Override
    public void showEndBooks(EndBooks booklist) {
        // A null response or null data leaves the current list as it is.
        if (booklist != null && booklist.data != null) {
            this.books = booklist.data;
            if (adapter == null) {
                setupRecycler();
            }
            // The list is passed by reference, and the same list is also kept in the books field.
            adapter.setBooks(this.books);
        }
    }

    @Override
    public void onHomeBookClick(HomeBook homeBook, boolean fromTap) {
        // The fromTap flag is not used; every tap logs the novel id and opens PresentActivity for
        // that id.
        AppUtils.logEvent("read_finish_click", "novel_id", homeBook._id);
        PresentActivity.start(this, homeBook._id);
    }
}
