package com.lanvitro.noenemy.ui.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.ui.finding.FindingFragment;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** Job: search books from the search screen (FindingActivity.start, as the search icons open it). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StandInCase {
    private FindingActivity screen;

    @Before
    public void open() throws Exception {
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        FindingActivity.start(AppHost.current);
        screen = (FindingActivity) AppHost.settle(1000);
    }

    private void send(String query) throws Exception {
        screen.searchInput.setText(query);
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.settle(800);
    }

    @Test
    public void hotWordsSuggestionsResultsAndDetail() throws Exception {
        // Two tabs of hot words, one per gender; the code puts the girls' tab first.
        assertEquals(screen.getString(R.string.girlhot), AppHost.texts(screen.tab, new ArrayList<>()).get(0));
        FindingFragment girls = (FindingFragment) screen.getSupportFragmentManager().getFragments().get(0);
        FindingFragment boys = (FindingFragment) screen.getSupportFragmentManager().getFragments().get(1);
        assertTrue(AppHost.texts(girls.tagview, new ArrayList<>()).contains("The Quiet Detective"));
        assertTrue(AppHost.texts(boys.tagview, new ArrayList<>()).contains("The Iron Lantern"));

        // Typing shows suggestions with the typed part highlighted; a suggestion shows its results.
        screen.searchInput.setText("drag");
        AppHost.settle(800);
        TextView suggestion = (TextView) AppHost.find(screen.thinking, "The Glass Dragon");
        Spanned text = (Spanned) suggestion.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("Drag", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        ((View) suggestion.getParent()).performClick();
        AppHost.settle(800);
        assertNotNull(AppHost.find(screen.searchBooks, "The Glass Dragon"));

        send("zzz");
        assertNotNull(AppHost.find(screen.loading, screen.getString(R.string.nobooks)));

        // A hot word searches too, and a result opens the book's detail.
        screen.cleanInput.performClick();
        AppHost.find(boys.tagview, "revenge").performClick();
        AppHost.settle(800);
        assertEquals("revenge", screen.searchInput.getText().toString());
        ((View) AppHost.find(screen.searchBooks, "Crown of Ash").getParent().getParent()).performClick();
        assertEquals("b003", ((PresentActivity) AppHost.settle(1500)).bookId);
    }

    @Test
    public void emptyQueryAndFailedSearch() throws Exception {
        // The search icon ignores an empty query; sending one asks the server, which finds nothing.
        screen.startquery.performClick();
        AppHost.settle(300);
        assertEquals(View.GONE, screen.loading.getVisibility());
        send("");
        assertNotNull(AppHost.find(screen.loading, screen.getString(R.string.nobooks)));
        // A failed search stops the spinner.
        server.stop();
        send("lantern");
        assertEquals(View.GONE, screen.loading.getVisibility());
    }
}
