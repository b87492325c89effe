/*
 * Runs the search screen: two recommendation pages in a ViewPager kept in step with a segment tab,
 * a search box whose text goes to SearchPresenterImpl, and two lists, suggestions (thinking) and
 * results (searchBooks), that take turns being visible. Searches start from the keyboard action,
 * the startquery button, a picked suggestion or searchKeyword. The presenter answers through
 * showThinking, showFindings and onSearchFailed, which move the MultipleStatusView between
 * loading, content and empty states. initData attaches listeners to view fields that
 * FindingActivity_ViewBinding fills in. Page views and clicks are logged with an "F" or "M" label
 * that depends on isSexMan and the page index.
 */
package com.lanvitro.noenemy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.callback.home.FindingBookCallback;
import app.callback.home.ValueCallback;
import app.search.SearchPresenterImpl;
import app.ui.callback.SearchBaseListener;
import app.ui.callback.SearchCallback;
import ui.activity.listeners.SearchTextWatcher;
import app.reader.util.AppUtils;
import core.reader.app.widget.tablayout.listener.OnTabSelectListener;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.network.bean.FindingBook;
import com.lanvitro.noenemy.network.bean.FindingList;
import com.lanvitro.noenemy.network.bean.Thinking;
import com.lanvitro.noenemy.ui.adapter.CustomFragmentAdapter;
import com.lanvitro.noenemy.ui.adapter.list.SearchBooksAdapter;
import com.lanvitro.noenemy.ui.adapter.list.ThinkingAdapter;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.ui.finding.FindingFragment;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.tablayout.SegmentTabLayout;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

public class FindingActivity extends BaseActivity<SearchBaseListener> implements SearchCallback, ValueCallback, FindingBookCallback {

    public ViewPager pager;
    public SegmentTabLayout tab;

    public EditText searchInput;

    public ImageView cleanInput;
    public ImageView startquery;
    public RecyclerView searchBooks;
    public RecyclerView thinking;
    public MultipleStatusView loading;
    /**
     * Tab labels in pager order; the adapter and the tab layout both read this one list, so labels
     * share indexes with the fragments.
     */
    public List<String> titles = new ArrayList<>();

    /**
     * Set to true before the search text is replaced from code; nothing in this class sets it back
     * to false.
     */
    public boolean fromSuggestion;
    public ThinkingAdapter thinkingAdapter;
    public SearchBooksAdapter searchBooksAdapter;

    /**
     * Updated only by onSuggestionSelected and searchKeyword, and sent as "key" when a result is
     * clicked.
     */
    public String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_finding;
    }

    @Override
    public void initViews() {
        // Starts with the plain content state, with neither spinner nor empty message.
        loading.showContent();
    }

    @Override
    public void initData() {
        // isSexMan sets the tab order. Titles and fragment genders swap together, so tab i and
        // fragment i always match.
        titles.add(getString(isSexMan ? R.string.manhot : R.string.girlhot));
        titles.add(getString(isSexMan ? R.string.girlhot : R.string.manhot));
        List<Fragment> fragments = new ArrayList<>();
        FindingFragment firstPage = new FindingFragment();
        // With isSexMan the first page gets gender 0 and the second gender 1; otherwise the
        // reverse.
        firstPage.setGender(isSexMan ? 0 : 1);
        FindingFragment secondPage = new FindingFragment();
        secondPage.setGender(isSexMan ? 1 : 0);
        fragments.add(firstPage);
        fragments.add(secondPage);
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
        // Tab labels come from the same titles list as the pager adapter, so tab index i names
        // page i.
        tab.setTabData(titles.toArray(new String[titles.size()]));
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, and onPageSelected below moves the tab back, so swipes
                // and taps keep the two in step.
                pager.setCurrentItem(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                trackPageShow(position);
                tab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // Send, Done or an Enter key-down starts a search with the trimmed text; returning true
        // consumes the event, and any other action falls through to default handling.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                AppUtils.hideKeyboard(searchInput);
                loading.showLoading();
                ((SearchPresenterImpl) presenter).loadSearchResults(searchInput.getText().toString().trim());
                return true;
            }
            return false;
        });
        // 弹出软键盘
        if (searchInput != null) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) searchInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // SHOW_FORCED asks the input method to show the keyboard even without a touch on
                // the field.
                inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            }
        }
        thinkingAdapter = new ThinkingAdapter(this);
        // Suggestions are laid out in two columns; results use a single vertical list.
        thinking.setLayoutManager(new GridLayoutManager(this, 2));
        thinking.setAdapter(thinkingAdapter);
        searchBooksAdapter = new SearchBooksAdapter(this);
        searchBooks.setLayoutManager(new LinearLayoutManager(this));
        searchBooks.setAdapter(searchBooksAdapter);
        // Logged by hand because onPageSelected does not fire for the page shown when the adapter
        // is first set.
        trackPageShow(0);
    }

    /**
     * 联想词点击
     */
    @Override
    public void onSuggestionSelected(String key) {
        keyword = key;
        if (null != pager) {
            // The label follows trackPageShow: with isSexMan false and pageIndex 0 the condition
            // is false, giving "M".
            int pageIndex = pager.getCurrentItem();
            // Label is "F" for page 0 with isSexMan or page 1 without it, the same mapping as
            // trackPageShow.
            AppUtils.logEvent("search_think_click", "page", (isSexMan ?
                    pageIndex == 0 : pageIndex != 0) ? "F" : "M", "key", key);
        }
        AppUtils.hideKeyboard(searchInput);
        // The flag is set before setText, so it is already true when the text watcher fires on the
        // new text.
        fromSuggestion = true;
        searchInput.setText(key);
        // Moves the cursor to the end of the filled-in keyword.
        searchInput.setSelection(key.length());
        loading.showLoading();
        ((SearchPresenterImpl) presenter).loadSearchResults(key);
    }

    public void click(View view) {
        // Called from the click listeners set up in FindingActivity_ViewBinding for the back,
        // cleanInput and startquery views.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cleanInput:
                // Clearing the text also drops any spinner or empty message.
                loading.showContent();
                searchInput.setText("");
                break;
            case R.id.startquery:
                String search = searchInput.getText().toString().trim();
                // Text that is empty or only whitespace trims to "" and starts no search.
                if (!TextUtils.isEmpty(search)) {
                    ((SearchPresenterImpl) presenter).loadSearchResults(search);
                }
                break;
        }
    }

    @Override
    public SearchPresenterImpl createPresenter() {
        return new SearchPresenterImpl();
    }

    /**
     * Same flow as onSuggestionSelected, without the click tracking.
     */
    public void searchKeyword(String keyword) {
        this.keyword = keyword;
        fromSuggestion = true;
        AppUtils.hideKeyboard(searchInput);
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
        loading.showLoading();
        ((SearchPresenterImpl) presenter).loadSearchResults(keyword);
    }

    @Override
    public void showThinking(Thinking thinking, String keyword) {
        // With no data the call returns early and leaves both lists as they were.
        if (null == thinking || null == thinking.data) return;
        // Suggestions take the place of the results list until showFindings swaps them back.
        this.thinking.setVisibility(View.VISIBLE);
        searchBooks.setVisibility(View.GONE);
        List<String> data = new ArrayList<>();
        for (int index = 0; index < thinking.data.size(); index++) {
            // Each entry goes through AppUtils.convert before the adapter gets it, alongside the
            // keyword.
            data.add(AppUtils.convert(thinking.data.get(index)));
        }
        thinkingAdapter.setData(data, keyword);
    }

    @Override
    public void showFindings(FindingList findingList, String keyword) {
        // Ends the loading state first, so the empty message or the list replaces the spinner.
        loading.showContent();
        // A null list, null books or zero books all lead to the empty message; for example, an
        // empty books list logs search_return_null with the keyword.
        if (null == findingList || null == findingList.books || findingList.books.isEmpty()) {
            loading.showEmpty(getString(R.string.nobooks));
            AppUtils.logEvent("search_return_null", "key", keyword);
        } else {
            // novel_num carries the book count as text, for example "12" for twelve results.
            AppUtils.logEvent("search_return_show", "key", keyword, "novel_num", String.valueOf(findingList.books.size()));
            searchBooks.setVisibility(View.VISIBLE);
            thinking.setVisibility(View.GONE);
            searchBooksAdapter.setBooks(findingList.books, keyword);
            // Jumps back to the first item so a new result set does not keep the scroll position
            // of the previous one.
            searchBooks.scrollToPosition(0);
        }
    }

    @Override
    public void onFindingBookClick(FindingBook book) {
        // Logs the book id, name and current keyword, then opens the book's detail screen by id.
        AppUtils.logEvent("search_return_click", "novel_id", book._id, "novel_name", book.bkName, "key", keyword);
        PresentActivity.start(this, book._id);
    }

    @Override
    public void onSearchFailed() {
        // Called when a search fails: the spinner stops.
        loading.showContent();
    }

    @Override
    public void onSearchFinish() {
    }

    public final void trackPageShow(int position){
        // With isSexMan true, position 0 is "F" and 1 is "M"; with it false the labels swap,
        // matching the gender order in initData.
        AppUtils.logEvent("search_index_show", "page", isSexMan ? (position == 0 ? "F" : "M") : (position == 0 ? "M" : "F"));
    }

    @Override
    public void onBackPressed() {
        // Back first clears non-blank text and stays on the screen; blank or whitespace-only text
        // lets the activity close on that press.
        if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            searchInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Launches the screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FindingActivity.class));
    }
}
