/*
 * Opens the main screen's library tab and checks, for the male and female child pages, the
 * category list, four label groups and the ranking list, along with the screens their taps start.
 * texts() gathers a view's visible strings. opened() taps one string and reduces the next started
 * intent to its class name and the KEY_CATE and KEY_SEX extras, so one assertion covers both the
 * target and its arguments. The second test flips the stored sex, recreates the activity and finds
 * page 0 by the tag that FragmentPagerAdapter gives it.
 */
package com.lanvitro.noenemy.ui.booklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.prefs.AppSettings;

import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.adapter.CustomFragmentAdapter;
import com.lanvitro.noenemy.ui.rank.RankBookActivity;
import com.lanvitro.noenemy.ui.sorttype.TypeBookActivity;
import com.lanvitro.noenemy.ui.tags.TagBookActivity;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** The library tab: categories, four label grids and rankings per gender from sortby/home. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest extends StandInCase {

    public static List<String> texts(View view) {
        return AppHost.texts(view, new ArrayList<>());
    }

    /** The screen the tap on text started, as "class extra1 extra2". */
    public static String opened(MainActivity main, View list, String text) {
        // A tap that finds no matching text fails with that text as the message.
        assertTrue(text, AppHost.tap(list, text, false));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // KEY_SEX is 0 from the male page and 1 from the female page, as the Urban 0 and sweet 1
        // results show. A missing extra prints as null.
        return intent.getComponent().getClassName() + " " + intent.getExtras().get("KEY_CATE") + " " + intent.getExtras().get("KEY_SEX");
    }

    @Test
    public void eachGenderShowsCategoriesLabelsAndRanksThatOpenTheirLists() throws Exception {
        MainActivity main = openMain();
        // tabs index 2 is the library tab, and the fragment is looked up after the click selects
        // it.
        main.tabs[2].performClick();
        BookLibFragment lib = fragment(main, BookLibFragment.class);
        CustomFragmentAdapter pages = (CustomFragmentAdapter) lib.pager.getAdapter();
        BooklibSonFragment boys = (BooklibSonFragment) pages.getItem(0), girls = (BooklibSonFragment) pages.getItem(1);
        assertEquals(Arrays.asList("Fantasy", "Urban", "History"), texts(boys.bookTypes));
        assertEquals(Arrays.asList("Romance", "Mystery", "Campus"), texts(girls.bookTypes));
        assertEquals(TypeBookActivity.class.getName() + " Urban 0", opened(main, boys.bookTypes, "Urban"));

        // label2 to label5 each switch the male page's grid to their own group in turn. Once a
        // label group shows, the category list is hidden.
        TextView[] labels = {lib.label2, lib.label3, lib.label4, lib.label5};
        String[][] boysLabels = {{"cultivation", "sect"}, {"business", "city", "comeback"}, {"war", "strategy"},
                {"revenge", "dragon", "magic", "adventure"}};
        for (int i = 0; i < labels.length; i++) {
            click(labels[i]);
            assertEquals(Arrays.asList(boysLabels[i]), texts(boys.bookLabels));
        }
        assertEquals(View.GONE, boys.bookTypes.getVisibility());
        // The female page's grid matches the last label clicked.
        assertEquals(Arrays.asList("sweet", "city"), texts(girls.bookLabels));
        assertEquals(TagBookActivity.class.getName() + " sweet 1", opened(main, girls.bookLabels, "sweet"));

        // label6 shows the rankings. Rank taps pass the rank key, such as m_score for Top rated,
        // in KEY_CATE.
        click(lib.label6);
        assertTrue(texts(boys.bookRanks).containsAll(Arrays.asList("Most followed", "Top rated", "Finished", "Newest")));
        assertTrue(texts(girls.bookRanks).contains("Longest"));
        assertEquals(RankBookActivity.class.getName() + " m_score 0", opened(main, boys.bookRanks, "Top rated"));

        // label1 brings the categories back and hides the rankings.
        click(lib.label1);
        assertEquals(View.VISIBLE, boys.bookTypes.getVisibility());
        assertEquals(View.GONE, boys.bookRanks.getVisibility());
    }

    @Test
    public void afterASexChangeTheFirstPageShowsTheNewSexsCategories() throws Exception {
        openMain();
        // The sex change is stored before recreate, so the rebuilt fragments read the female
        // setting.
        AppSettings.setSexMan(false);
        mainController.get().recreate();
        AppHost.settle(1500);
        BookLibFragment lib = fragment(mainController.get(), BookLibFragment.class);
        // android:switcher:<pager id>:0 is FragmentPagerAdapter's tag for page 0, so this finds
        // the page attached to the recreated fragment manager.
        BooklibSonFragment first = (BooklibSonFragment) lib.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        assertEquals(Arrays.asList("Romance", "Mystery", "Campus"), texts(first.bookTypes));
    }
}
