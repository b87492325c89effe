/*
 * Checks the home tab of the main screen against the server's data: one pager page per gender,
 * each with a banner, a friends-read list and a hot-books list. page reaches a page through the
 * pager's CustomFragmentAdapter, and the tests read lists with AppHost.texts and tap rows to check
 * the ID extra each detail launch carries. Other tests recreate the main screen after a sex
 * change, which puts the girls' page first. Another stops the server so that a page shows its
 * retry panel until a restarted server answers.
 */
package com.lanvitro.noenemy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.prefs.AppSettings;

import com.lanvitro.noenemy.network.bean.HomeTop;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.adapter.CustomFragmentAdapter;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.ui.web.WebActivity;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** The home tab: a page per gender with banner, "friends read" and hot books from load/home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends StandInCase {

    /**
     * The cast assumes that the item at that position is a HomeSonFragment; position 0 is the page
     * of the first tab.
     */
    public static HomeSonFragment page(HomeFragment home, int position) {
        return (HomeSonFragment) ((CustomFragmentAdapter) home.pager.getAdapter()).getItem(position);
    }

    @Test
    public void genderPagesShowTheServersBooksAndOpenTheirDetails() throws Exception {
        MainActivity main = openMain();
        // Tab index 1 is the home tab; the click moves mainPager to item 1, as checked below.
        main.tabs[1].performClick();
        HomeFragment home = fragment(main, HomeFragment.class);
        assertEquals(1, main.mainPager.getCurrentItem());
        // With the default settings, the boys' label comes first and the girls' label second.
        assertEquals(Arrays.asList(main.getString(R.string.manrecommend), main.getString(R.string.girlrecommend)),
                AppHost.texts(home.tab, new ArrayList<>()));

        HomeSonFragment boys = page(home, 0), girls = page(home, 1);
        // The three banner pages come from the server data; page 0 is a book banner and page 1 is
        // turned into a link further down.
        assertEquals(3, boys.banner.pageViews.size());
        List<String> boysTexts = AppHost.texts(boys.wondfulbooks, new ArrayList<>());
        assertTrue(boysTexts.toString(), boysTexts.containsAll(Arrays.asList("The Iron Lantern", "The Glass Dragon")));
        assertTrue(AppHost.texts(boys.friendsbooks, new ArrayList<>()).contains("Slow start, great ending."));
        assertTrue(AppHost.texts(girls.wondfulbooks, new ArrayList<>()).contains("Letters Under the Plum Tree"));
        assertTrue(AppHost.texts(girls.friendsbooks, new ArrayList<>()).contains("Sweet and smart, read it twice."));
        // The loading panel is hidden once the data has arrived.
        assertEquals(View.GONE, boys.loading.loadingPanel.getVisibility());

        assertTrue(AppHost.tap(boys.wondfulbooks, "The Glass Dragon", false));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check reads
        // only the launch from its own tap.
        assertEquals("b004", shadowOf(main).getNextStartedActivity().getStringExtra("ID"));
        // Selecting tab 1 also moves the pager, which keeps the tab strip and the pager in step.
        home.tab.getTabAt(1).select();
        assertEquals(1, home.pager.getCurrentItem());
        assertTrue(AppHost.tap(girls.friendsbooks, "The Quiet Detective", false));
        assertEquals("b102", shadowOf(main).getNextStartedActivity().getStringExtra("ID"));

        // A book banner opens its detail; a link banner (force 1) opens its address in the web page.
        boys.banner.pageViews.get(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PresentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b003", detail.getStringExtra("ID"));
        // The HomeTop bean behind banner page 1 is changed in place; the click reads force and url
        // when it happens, so no reload is needed.
        HomeTop link = (HomeTop) boys.banner.pages.get(1);
        link.force = 1;
        link.url = "https://site.example/event";
        boys.banner.pageViews.get(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://site.example/event", web.getStringExtra("url"));
    }

    @Test
    public void afterASexChangeTheFirstPageShowsTheNewSexsBooks() throws Exception {
        openMain().tabs[1].performClick();
        // The sex is changed in settings and the activity recreated; the 1500 ms wait lets the new
        // screen load its data.
        AppSettings.setSexMan(false);
        mainController.get().recreate();
        AppHost.settle(1500);
        HomeFragment home = fragment(mainController.get(), HomeFragment.class);
        assertEquals(Arrays.asList(home.getString(R.string.girlrecommend), home.getString(R.string.manrecommend)),
                AppHost.texts(home.tab, new ArrayList<>()));
        // FragmentPagerAdapter tags the page at position 0 of the pager with id R.id.pager this
        // way, so this is the first page the fragment manager holds after recreation.
        HomeSonFragment first = (HomeSonFragment) home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        assertTrue(AppHost.texts(first.wondfulbooks, new ArrayList<>()).contains("Letters Under the Plum Tree"));
    }

    @Test
    public void failedLoadShowsTheRetryAndRetryLoadsTheBooks() throws Exception {
        // Stopping the server before the main screen opens makes the first load fail.
        server.stop();
        MainActivity main = openMain();
        HomeSonFragment boys = page(fragment(main, HomeFragment.class), 0);
        assertEquals(View.VISIBLE, boys.loading.retryPanel.getVisibility());

        // A new server is started and handed to AppHost.pointAt before the retry tap, because the
        // stopped server no longer answers.
        server = startServer();
        AppHost.pointAt(server);
        boys.loading.retryPanel.performClick();
        AppHost.settle(1500);
        assertEquals(View.GONE, boys.loading.retryPanel.getVisibility());
        assertTrue(AppHost.texts(boys.wondfulbooks, new ArrayList<>()).contains("The Iron Lantern"));
    }
}
