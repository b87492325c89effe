/*
 * Drives the search screen as the query text changes: clearing the text returns to the idle
 * layout, and typing shows the clear button and asks the presenter for suggestions.
 */
package ui.activity.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.search.SearchPresenterImpl;

import com.lanvitro.noenemy.ui.activity.FindingActivity;

public class SearchTextWatcher implements TextWatcher {
    public final FindingActivity activity;

    public SearchTextWatcher(FindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            // Empty text hides the loader and the thinking and searchBooks views.
            activity.loading.hide();
            activity.startquery.setVisibility(View.VISIBLE);
            activity.cleanInput.setVisibility(View.GONE);
            activity.thinking.setVisibility(View.GONE);
            activity.searchBooks.setVisibility(View.GONE);
        } else {
            activity.startquery.setVisibility(View.GONE);
            activity.cleanInput.setVisibility(View.VISIBLE);
            // fromSuggestion suppresses the suggestion request for one change: it is cleared after
            // every non-empty change, but not when the text becomes empty.
            if (!activity.fromSuggestion) {
                ((SearchPresenterImpl) activity.presenter).loadSuggestions(s.toString());
            }
            activity.fromSuggestion = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
